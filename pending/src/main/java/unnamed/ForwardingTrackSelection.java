/*
 * Wraps a TrackSelection together with a TrackGroup and passes nearly every call straight to the
 * wrapped selection. The stored group takes the place of the selection's own group. Formats are
 * read from the stored group at the group indices that the wrapped selection reports.
 * indexOf(Format) first finds the format's position in the stored group, then asks the wrapped
 * selection for that group index. Equality and hashing use both the wrapped selection and the
 * group.
 */
package unnamed;

import java.util.List;

public final class ForwardingTrackSelection implements TrackSelection {
    public final TrackSelection trackSelection;
    public final TrackGroup trackSelectionGroup;

    public ForwardingTrackSelection(TrackSelection trackSelection, TrackGroup trackGroup) {
        this.trackSelection = trackSelection;
        this.trackSelectionGroup = trackGroup;
    }

    @Override // unnamed.TrackSelection
    public final boolean shouldCancelChunkLoad(long playbackPositionUs, Chunk chunk, List<? extends MediaChunk> queue) {
        return this.trackSelection.shouldCancelChunkLoad(playbackPositionUs, chunk, queue);
    }

    @Override // unnamed.TrackSelection
    public final void onPlayWhenReadyChanged(boolean playWhenReady) {
        this.trackSelection.onPlayWhenReadyChanged(playWhenReady);
    }

    @Override // unnamed.TrackSelection
    public final boolean blacklist(int index, long exclusionDurationMs) {
        return this.trackSelection.blacklist(index, exclusionDurationMs);
    }

    @Override // unnamed.TrackSelection
    public final Format getFormat(int index) {
        // Maps the selection index to a group index and reads that format. A group index outside
        // formats throws.
        return this.trackSelectionGroup.formats[this.trackSelection.getIndexInTrackGroup(index)];
    }

    @Override // unnamed.TrackSelection
    public final void enable() {
        this.trackSelection.enable();
    }

    @Override
    public final boolean equals(Object obj) {
        // Two wrappers are equal only when equalsSuper accepts them and their groups are also
        // equal; an identical object passes both checks.
        if (!equalsSuper(obj) || !(obj instanceof ForwardingTrackSelection)) {
            return false;
        }
        ForwardingTrackSelection forwardingTrackSelection = (ForwardingTrackSelection) obj;
        return this.trackSelectionGroup.equals(forwardingTrackSelection.trackSelectionGroup);
    }

    /**
     * Returns true for the same object. Otherwise it requires another ForwardingTrackSelection
     * whose wrapped selection is equal to this one's. Groups are not compared here; equals adds
     * that check.
     */
    public final boolean equalsSuper(Object obj) {
        if (this != obj) {
            return (obj instanceof ForwardingTrackSelection) && this.trackSelection.equals(((ForwardingTrackSelection) obj).trackSelection);
        }
        return true;
    }

    @Override // unnamed.TrackSelection
    public final int getIndexInTrackGroup(int index) {
        return this.trackSelection.getIndexInTrackGroup(index);
    }

    @Override // unnamed.TrackSelection
    public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunk[] mediaChunkIterators) {
        this.trackSelection.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
    }

    @Override // unnamed.TrackSelection
    public final int getFormatIndexEvaluateQueue(long playbackPositionUs, List<? extends MediaChunk> queue) {
        return this.trackSelection.getFormatIndexEvaluateQueue(playbackPositionUs, queue);
    }

    @Override
    public final int hashCode() {
        // Computes 31 times the selection's hash plus the group's hash, e.g. hashes 2 and 5 give
        // 67. Both fields take part, matching the two fields that equals compares.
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
        // Returns the group this wrapper was built with, not one taken from the wrapped selection.
        return this.trackSelectionGroup;
    }

    @Override // unnamed.TrackSelection
    public final Format getSelectedFormat() {
        // Uses the same mapping as getFormat, but for the currently selected group index; an index
        // outside formats throws.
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
        // The group position is passed on unchanged, so a format absent from the group is resolved
        // by the wrapped selection with whatever TrackGroup.indexOf returned.
        int indexOf = this.trackSelectionGroup.indexOf(format);
        return this.trackSelection.indexOf(indexOf);
    }

    @Override // unnamed.TrackSelection
    public final boolean isBlacklisted(int index, long nowMs) {
        return this.trackSelection.isBlacklisted(index, nowMs);
    }

    @Override // unnamed.TrackSelection
    public final void onPlaybackSpeed(float playbackSpeed) {
        this.trackSelection.onPlaybackSpeed(playbackSpeed);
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
    public final int indexOf(int indexInTrackGroup) {
        return this.trackSelection.indexOf(indexInTrackGroup);
    }
}
