package unnamed;

import java.util.List;

/**
 * Forwards every call to the wrapped selection but reports formats and the group from
 * trackSelectionGroup. Indexes from the wrapped selection are therefore looked up in this group.
 */
public final class ForwardingTrackSelection implements TrackSelection {
    public final TrackSelection trackSelection;
    public final TrackGroup trackSelectionGroup;

    public ForwardingTrackSelection(TrackSelection trackSelection, TrackGroup trackGroup) {
        this.trackSelection = trackSelection;
        this.trackSelectionGroup = trackGroup;
    }

    @Override // unnamed.TrackSelection
    public final boolean shouldCancelChunkLoad(long j, Chunk chunk, List<? extends MediaChunk> list) {
        return this.trackSelection.shouldCancelChunkLoad(j, chunk, list);
    }

    @Override // unnamed.TrackSelection
    public final void onPlayWhenReadyChanged(boolean z) {
        this.trackSelection.onPlayWhenReadyChanged(z);
    }

    @Override // unnamed.TrackSelection
    public final boolean blacklist(int i, long j) {
        return this.trackSelection.blacklist(i, j);
    }

    @Override // unnamed.TrackSelection
    public final Format getFormat(int i) {
        // Maps selection index i to a group index and reads that format. A group index outside
        // formats throws.
        return this.trackSelectionGroup.formats[this.trackSelection.getIndexInTrackGroup(i)];
    }

    @Override // unnamed.TrackSelection
    public final void enable() {
        this.trackSelection.enable();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal only when their wrapped selections are equal and their groups are
        // equal.
        if (!equalsSuper(obj) || !(obj instanceof ForwardingTrackSelection)) {
            return false;
        }
        ForwardingTrackSelection forwardingTrackSelection = (ForwardingTrackSelection) obj;
        return this.trackSelectionGroup.equals(forwardingTrackSelection.trackSelectionGroup);
    }

    public final boolean equalsSuper(Object obj) {
        // The same instance is equal without comparing fields.
        if (this != obj) {
            return (obj instanceof ForwardingTrackSelection) && this.trackSelection.equals(((ForwardingTrackSelection) obj).trackSelection);
        }
        return true;
    }

    @Override // unnamed.TrackSelection
    public final int getIndexInTrackGroup(int i) {
        return this.trackSelection.getIndexInTrackGroup(i);
    }

    @Override // unnamed.TrackSelection
    public final void updateSelectedTrack(long j, long j2, long j3, List list, MediaChunk[] mediaChunkArr) {
        this.trackSelection.updateSelectedTrack(j, j2, j3, list, mediaChunkArr);
    }

    @Override // unnamed.TrackSelection
    public final int getFormatIndexEvaluateQueue(long j, List<? extends MediaChunk> list) {
        return this.trackSelection.getFormatIndexEvaluateQueue(j, list);
    }

    @Override
    public final int hashCode() {
        // Combines the wrapped selection's hash and the group's hash as 31 * a + b, using the same
        // two fields as equals.
        int hashCode = this.trackSelection.hashCode() * 31;
        return this.trackSelectionGroup.hashCode() + hashCode;
    }

    @Override // unnamed.TrackSelection
    public final void disable() {
        this.trackSelection.disable();
    }

    @Override // unnamed.TrackSelection
    public final int getSelectedIndexInTrackGroup() {
        return this.trackSelection.getSelectedIndexInTrackGroup();
    }

    @Override // unnamed.TrackSelection
    public final TrackGroup getTrackGroup() {
        // Returns this wrapper's group, not the wrapped selection's.
        return this.trackSelectionGroup;
    }

    @Override // unnamed.TrackSelection
    public final Format getSelectedFormat() {
        return this.trackSelectionGroup.formats[this.trackSelection.getSelectedIndexInTrackGroup()];
    }

    @Override // unnamed.TrackSelection
    public final int length() {
        return this.trackSelection.length();
    }

    @Override // unnamed.TrackSelection
    public final int getSelectedIndex() {
        return this.trackSelection.getSelectedIndex();
    }

    @Override // unnamed.TrackSelection
    public final int getSelectionReason() {
        return this.trackSelection.getSelectionReason();
    }

    @Override // unnamed.TrackSelection
    public final int indexOf(Format format) {
        // Converts a format to its position in this group, then to the wrapped selection's index
        // for that position.
        int indexOf = this.trackSelectionGroup.indexOf(format);
        return this.trackSelection.indexOf(indexOf);
    }

    @Override // unnamed.TrackSelection
    public final boolean isBlacklisted(int i, long j) {
        return this.trackSelection.isBlacklisted(i, j);
    }

    @Override // unnamed.TrackSelection
    public final void onPlaybackSpeed(float f) {
        this.trackSelection.onPlaybackSpeed(f);
    }

    @Override // unnamed.TrackSelection
    public final Object getSelectionData() {
        return this.trackSelection.getSelectionData();
    }

    @Override // unnamed.TrackSelection
    public final void onDiscontinuity() {
        this.trackSelection.onDiscontinuity();
    }

    @Override // unnamed.TrackSelection
    public final void onRebuffer() {
        this.trackSelection.onRebuffer();
    }

    @Override // unnamed.TrackSelection
    public final void onReset() {
        this.trackSelection.onReset();
    }

    @Override // unnamed.TrackSelection
    public final int indexOf(int i) {
        return this.trackSelection.indexOf(i);
    }
}
