package unnamed;

import java.util.List;

public final class SegmentTimeline extends TimelineBase {

    public final long offset;

    public final List segments;

    public SegmentTimeline(long offset, List segments) {
        // The index range is 0 to size - 1, so no segments give an upper bound of -1.
        super(0L, segments.size() - 1);
        this.offset = offset;
        this.segments = segments;
    }

    @Override
    public final long getEndTime() {
        // The index is checked before the segments are read.
        checkIndex();
        int segmentIndex = (int) this.index;
        Segment segment = (Segment) this.segments.get(segmentIndex);
        // Times are relative to offset. For example, an offset of 1000, a segment offset of 200
        // and a duration of 50 give an end time of 1250.
        return this.offset + segment.offset + segment.duration;
    }

    @Override
    public final long getStartTime() {
        checkIndex();
        return this.offset + ((Segment) this.segments.get((int) this.index)).offset;
    }
}
