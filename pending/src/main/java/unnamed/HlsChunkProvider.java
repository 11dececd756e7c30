package unnamed;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Pair;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Chooses HLS chunks for the selected variants. Media loads use nextMediaChunks, which carries the
 * transfer listener; key loads use prevMediaChunks.
 */
public final class HlsChunkProvider {
    public final VariantSource[] variants;
    public final TrackFormat[] formats;
    public final PlaylistMonitor trackerSource;
    public final HlsExtractors playlistTracker;
    public final TimestampProvider timeline;
    public final List trackList;
    public final PlaybackConfig selector;
    public final ChunkDataSource prevMediaChunks;
    public final TrackGroupInfo playlistIndex;
    public final ChunkDataSource nextMediaChunks;
    public final KeyCache keyCache;
    public final MultivariantInfo masterPlaylist;
    public TrackSelectionState trackSelection;
    public byte[] encryptionKey;
    public StreamError playlistState;
    public Uri currentUri;
    public long lastSeekUs;
    public boolean forceRefresh;
    public Uri pendingUri;
    public boolean hasLastChunk;

    public HlsChunkProvider(HlsExtractors playlistTracker, PlaylistMonitor trackerSource, VariantSource[] variants, TrackFormat[] formats, SourceConfig incrementData, TransferObserver tableLoad, TimestampProvider timeline, List trackList, PlaybackConfig selector) {
        this.playlistTracker = playlistTracker;
        this.trackerSource = trackerSource;
        this.variants = variants;
        this.formats = formats;
        this.timeline = timeline;
        this.trackList = trackList;
        this.selector = selector;
        this.masterPlaylist = trackerSource.masterPlaylist;
        this.keyCache = new KeyCache();
        this.encryptionKey = MediaUtils.EMPTY_BYTES;
        // Long.MIN_VALUE + 1. The code compares partTargetDurationUs and key chunk times against
        // this same value.
        this.lastSeekUs = -9223372036854775807L;
        ChunkDataSource mediaSource = ((DataSourceProvider) incrementData.factory).create();
        this.nextMediaChunks = mediaSource;
        // Only the media source reports to the listener; key loads made through prevMediaChunks do
        // not.
        if (tableLoad != null) {
            mediaSource.addListener(tableLoad);
        }
        this.prevMediaChunks = ((DataSourceProvider) incrementData.factory).create();
        TrackGroupInfo trackGroup = new TrackGroupInfo("", formats);
        this.playlistIndex = trackGroup;
        ArrayList trackIndices = new ArrayList();
        // formats must be at least as long as variants. A variant whose format has role bit 0x4000
        // set is left out of the initial selection.
        for (int i = 0; i < variants.length; i++) {
            if ((formats[i].roleFlags & 0x4000) == 0) {
                trackIndices.add(Integer.valueOf(i));
            }
        }
        // At least one variant must remain, or selectedIndices[0] below throws.
        int[] selectedIndices = CollectionUtils.toIntArray(trackIndices);
        InitialTrackSelection initialSelection = new InitialTrackSelection(0, trackGroup, selectedIndices);
        initialSelection.selectedIndex = initialSelection.indexOfFormat(trackGroup.formats[selectedIndices[0]]);
        this.trackSelection = initialSelection;
    }

    /**
     * Requires mediaSequence <= segmentSequence <= mediaSequence + segments.size(). With
     * mediaSequence 100 and 3 segments, sequence 103 addresses the trailing parts.
     */
    public static SegmentPosition findSegmentPosition(PlaylistSnapshot playlist, long segmentSequence, int partIndex) {
        int segmentOffset = (int) (segmentSequence - playlist.mediaSequence);
        List parts = playlist.trailingParts;
        List segments = playlist.segments;
        if (segmentOffset != segments.size()) {
            SegmentEntry segment = (SegmentEntry) segments.get(segmentOffset);
            if (partIndex == -1) {
                return new SegmentPosition(segment, segmentSequence, -1);
            }
            // A part index past this segment's parts moves on to the next whole segment, or else
            // to the first trailing part. If neither exists, the result is null.
            if (partIndex < segment.parts.size()) {
                return new SegmentPosition((PlaylistSegmentBase) segment.parts.get(partIndex), segmentSequence, partIndex);
            }
            int segmentOffset2 = segmentOffset + 1;
            if (segmentOffset2 < segments.size()) {
                return new SegmentPosition((PlaylistSegmentBase) segments.get(segmentOffset2), segmentSequence + 1, -1);
            }
            if (!parts.isEmpty()) {
                return new SegmentPosition((PlaylistSegmentBase) parts.get(0), segmentSequence + 1, 0);
            }
            return null;
        }
        // Past the full segments, a whole-segment request (-1) maps to the first trailing part.
        if (partIndex == -1) {
            partIndex = 0;
        }
        if (partIndex >= parts.size()) {
            return null;
        }
        return new SegmentPosition((PlaylistSegmentBase) parts.get(partIndex), segmentSequence, partIndex);
    }

    public final LoadStats getStats(Uri playlistUri) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        PlaylistBundle bundle = (PlaylistBundle) this.trackerSource.playlistBundles.get(playlistUri);
        VariantSource variant = bundle != null ? bundle.variant : null;
        // The URI must have a bundle with a variant, or this throws.
        Objects.requireNonNull(variant);
        HashMap uriMap = variant.uriMap;
        int size = uriMap.size();
        // Iterates over a copy of the URI values, so changes to uriMap during the loop are not
        // seen.
        Iterator it = FrozenLists.copyOf(uriMap.values()).unmodifiableIterator();
        int excludedCount = 0;
        while (it.hasNext()) {
            if (this.trackerSource.isUriExcluded((Uri) it.next(), elapsedRealtime)) {
                excludedCount++;
            }
        }
        int length = this.trackSelection.length();
        MultivariantInfo info = this.masterPlaylist;
        boolean byUri = info != null && info.independentSegments;
        return new LoadStats(byUri, size, excludedCount, length, countExcludedTracks(elapsedRealtime, byUri));
    }

    public final ChunkIterator[] createMediaChunkIterators(HlsSegmentChunk previous, long loadPositionUs) {
        int previousTrackIndex;
        List list;
        // Without a previous chunk, no track matches -1, so every track is treated as switching.
        if (previous == null) {
            previousTrackIndex = -1;
        } else {
            previousTrackIndex = this.playlistIndex.indexOf(previous.trackFormat);
        }
        int length = this.trackSelection.length();
        ChunkIterator[] iterators = new ChunkIterator[length];
        int i2 = 0;
        while (i2 < length) {
            int f = this.trackSelection.indexInGroup(i2);
            Uri uri = this.variants[f].uri();
            PlaylistMonitor monitor = this.trackerSource;
            // A track whose snapshot is not valid yields an empty iterator, keeping one iterator
            // per selected track.
            if (!monitor.isSnapshotValid(uri)) {
                iterators[i2] = ChunkIterator.EMPTY;
            } else {
                PlaylistSnapshot playlist = monitor.getPlaylistSnapshot(false, uri);
                Objects.requireNonNull(playlist);
                long startOffsetUs = playlist.startTimeUs - monitor.initialStartTimeUs;
                Pair position = resolveSeekPosition(previous, f != previousTrackIndex, playlist, startOffsetUs, loadPositionUs);
                long longValue = ((Long) position.first).longValue();
                int intValue = ((Integer) position.second).intValue();
                long mediaSequence = playlist.mediaSequence;
                int i3 = (int) (longValue - mediaSequence);
                // A position before the window, or more than one past its last segment, yields an
                // empty list. Exactly one past the end keeps only trailing parts.
                if (i3 < 0 || playlist.segments.size() < i3) {
                    FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
                    list = RegularFrozenList.EMPTY;
                } else {
                    ArrayList arrayList = new ArrayList();
                    if (i3 < playlist.segments.size()) {
                        if (intValue != -1) {
                            SegmentEntry segment = (SegmentEntry) playlist.segments.get(i3);
                            // Part 0 means the whole segment. A later part adds that segment's
                            // remaining parts, then moves past the segment.
                            if (intValue == 0) {
                                arrayList.add(segment);
                            } else if (intValue < segment.parts.size()) {
                                List list2 = segment.parts;
                                arrayList.addAll(list2.subList(intValue, list2.size()));
                            }
                            i3++;
                        }
                        arrayList.addAll(playlist.segments.subList(i3, playlist.segments.size()));
                        // After the full segments, trailing parts are taken from the first one.
                        intValue = 0;
                    }
                    long partTargetDurationUs = playlist.partTargetDurationUs;
                    // Trailing parts are added only when the playlist sets a part target duration.
                    if (partTargetDurationUs != -9223372036854775807L) {
                        if (intValue == -1) {
                            intValue = 0;
                        }
                        if (intValue < playlist.trailingParts.size()) {
                            arrayList.addAll(playlist.trailingParts.subList(intValue, playlist.trailingParts.size()));
                        }
                    }
                    list = Collections.unmodifiableList(arrayList);
                }
                iterators[i2] = new SegmentTimeline(startOffsetUs, list);
            }
            i2++;
        }
        return iterators;
    }

    public final int checkChunkStatus(HlsSegmentChunk chunk) {
        // Returns 0 while the matching part is still a preload hint, and 2 when the part is gone
        // or its resolved URI differs from the chunk's. Otherwise, including whole segments and
        // chunks that fell out of the window, it returns 1.
        if (chunk.partIndex == -1) {
            return 1;
        }
        PlaylistSnapshot playlist = this.trackerSource.getPlaylistSnapshot(false, chunk.playlistUri);
        Objects.requireNonNull(playlist);
        int i = (int) (chunk.chunkIndex - playlist.mediaSequence);
        if (i < 0) {
            return 1;
        }
        List list = i < playlist.segments.size() ? ((SegmentEntry) playlist.segments.get(i)).parts : playlist.trailingParts;
        if (chunk.partIndex >= list.size()) {
            return 2;
        }
        SegmentPart part = (SegmentPart) list.get(chunk.partIndex);
        if (!part.isPreload) {
            return Objects.equals(Uri.parse(UriResolver.resolve(playlist.baseUri, part.url)), chunk.dataSpec.uri) ? 1 : 2;
        }
        return 0;
    }

    public final int countExcludedTracks(long nowMs, boolean byUri) {
        int i = 0;
        for (int i2 = 0; i2 < this.trackSelection.length(); i2++) {
            int f = this.trackSelection.indexInGroup(i2);
            VariantSource variant = this.variants[f];
            PlaylistMonitor monitor = this.trackerSource;
            // byUri counts exclusion per URI; otherwise it counts per variant.
            if (byUri) {
                if (this.trackSelection.isTrackExcluded(i2, nowMs) || monitor.isUriExcluded(variant.uri(), nowMs)) {
                    i++;
                }
            } else if (this.trackSelection.isTrackExcluded(i2, nowMs) || monitor.isVariantExcluded(variant, nowMs)) {
                i++;
            }
        }
        return i;
    }

    public final Pair resolveSeekPosition(HlsSegmentChunk previous, boolean switchingTrack, PlaylistSnapshot playlist, long startOffsetUs, long loadPositionUs) {
        int partIndex = -1;
        // On the same track, an unfinished chunk is loaded again. A finished whole segment moves
        // to the next chunk; a finished part moves to the next part index, which may run past the
        // segment.
        if (previous != null && !switchingTrack) {
            if (!previous.loadCompleted) {
                return new Pair(Long.valueOf(previous.chunkIndex), Integer.valueOf(previous.partIndex));
            }
            int i = previous.partIndex;
            return new Pair(Long.valueOf(i == -1 ? previous.nextChunkIndex() : previous.chunkIndex), Integer.valueOf(i == -1 ? -1 : i + 1));
        }
        long playlistEndUs = playlist.durationUs + startOffsetUs;
        // Unless a refresh is forced, the previous chunk's start time overrides the requested
        // position.
        if (previous != null && !this.forceRefresh) {
            loadPositionUs = previous.startTimeUs;
        }
        // A live playlist played to its end waits for the next sequence. With mediaSequence 100
        // and 5 segments, that is 105, with no part.
        if (!playlist.hasEndTag && loadPositionUs >= playlistEndUs) {
            return new Pair(Long.valueOf(playlist.mediaSequence + playlist.segments.size()), Integer.valueOf(-1));
        }
        long targetUs = loadPositionUs - startOffsetUs;
        List segments = playlist.segments;
        List trailingParts = playlist.trailingParts;
        int d = MediaUtils.binarySearchFloor(segments, Long.valueOf(targetUs), !this.trackerSource.lowLatency || previous == null);
        long chunkIndex = d + playlist.mediaSequence;
        // Without low latency, only whole segments are returned (part -1).
        if (!this.trackerSource.lowLatency) {
            return new Pair(Long.valueOf(chunkIndex), Integer.valueOf(-1));
        }
        if (d >= 0) {
            List parts;
            if (segments.isEmpty()) {
                parts = trailingParts;
            } else {
                SegmentEntry segment = (SegmentEntry) segments.get(d);
                parts = targetUs < segment.relativeStartTimeUs + segment.durationUs ? segment.parts : trailingParts;
            }
            // Only an independent part that covers the target position starts the load
            for (int i3 = 0; i3 < parts.size(); i3++) {
                SegmentPart part = (SegmentPart) parts.get(i3);
                if (targetUs < part.relativeStartTimeUs + part.durationUs) {
                    if (part.isIndependent) {
                        // Trailing parts belong to the segment after the last full one, hence +1
                        // when full segments exist.
                        chunkIndex += parts == trailingParts && !segments.isEmpty() ? 1L : 0L;
                        partIndex = i3;
                    }
                    // The search stops at the first covering part even if it is not independent,
                    // leaving part -1.
                    break;
                }
            }
        }
        return new Pair(Long.valueOf(chunkIndex), Integer.valueOf(partIndex));
    }

    public final KeyChunk createKeyChunk(Uri uri, int i, boolean initSegment) {
        // No key URI means no key load.
        if (uri == null) {
            return null;
        }
        AbstractMap map = (LruMap) this.keyCache.map;
        byte[] cachedKey = (byte[]) map.remove(uri);
        if (cachedKey != null) {
            // Re-insert to refresh the entry's position in the cache
            map.put(uri, cachedKey);
            // A cached key needs no load, so null is returned.
            return null;
        }
        DataRequest request = new DataRequest(uri, 1, null, Collections.emptyMap(), 0L, -1L, null, 1);
        // i must index formats.
        TrackFormat format = this.formats[i];
        int reason = this.trackSelection.selectionReason();
        Object data = this.trackSelection.selectionData();
        byte[] bArr = this.encryptionKey;
        ChunkDataSource dataSource = this.prevMediaChunks;
        if (bArr == null) {
            bArr = MediaUtils.EMPTY_BYTES;
        }
        KeyChunk keyChunk = new KeyChunk(dataSource, request, 3, format, reason, data, -9223372036854775807L, -9223372036854775807L, null);
        keyChunk.keyData = bArr;
        return keyChunk;
    }
}
