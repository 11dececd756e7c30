/*
 * Picks the next HLS segment or part to load for each selected variant, and builds key loads. The
 * constructor creates one data source for media and one for keys, and builds a starting track
 * selection from the variant formats. resolveSeekPosition turns a previous chunk or a load
 * position into a (media sequence, part index) pair, where part index -1 means a whole segment.
 * createMediaChunkIterators and findSegmentPosition map such pairs onto the playlist's segments
 * and trailing parts, using snapshots from the shared PlaylistMonitor. checkChunkStatus re-checks
 * a part chunk against the current playlist, getStats and countExcludedTracks count excluded URIs
 * and tracks, and createKeyChunk builds a key load only when the key cache has no entry for the
 * URI.
 */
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
import kotlin.collections.CollectionsKt;

/**
 * Chooses HLS chunks for the selected variants. Media loads use mediaDataSource, which carries the
 * transfer listener; key loads use encryptionDataSource.
 */
public final class HlsChunkProvider {
    /**
     * Kept parallel to formats: the constructor reads formats[index] for every index below
     * variants.length, and trackSelection.indexInGroup returns an index into this array.
     */
    public final VariantSource[] variants;
    public final TrackFormat[] formats;
    public final PlaylistMonitor playlistTracker;
    public final HlsExtractors extractorFactory;
    public final TimestampProvider timestampAdjusterProvider;
    public final List muxedCaptionFormats;
    public final PlaybackConfig playerId;
    public final ChunkDataSource encryptionDataSource;
    public final TrackGroupInfo trackGroup;
    public final ChunkDataSource mediaDataSource;
    public final KeyCache keyCache;
    public final MultivariantInfo masterPlaylist;
    public TrackSelectionState trackSelection;
    /**
     * Starts as MediaUtils.EMPTY_BYTES and is handed to every new KeyChunk as its keyData.
     */
    public byte[] scratchSpace;
    public StreamError fatalError;
    public Uri expectedPlaylistUrl;
    public long liveEdgeInPeriodTimeUs;
    /**
     * Read by resolveSeekPosition; while false, a previous chunk's start time replaces the
     * requested load position.
     */
    public boolean independentSegments;
    public Uri pendingUri;
    public boolean seenExpectedPlaylistError;

    public HlsChunkProvider(HlsExtractors extractorFactory, PlaylistMonitor playlistTracker, VariantSource[] variants, TrackFormat[] formats, SourceConfig dataSourceFactory, TransferObserver mediaTransferListener, TimestampProvider timestampAdjusterProvider, List muxedCaptionFormats, PlaybackConfig playerId) {
        this.extractorFactory = extractorFactory;
        this.playlistTracker = playlistTracker;
        this.variants = variants;
        this.formats = formats;
        this.timestampAdjusterProvider = timestampAdjusterProvider;
        this.muxedCaptionFormats = muxedCaptionFormats;
        this.playerId = playerId;
        this.masterPlaylist = playlistTracker.masterPlaylist;
        this.keyCache = new KeyCache();
        this.scratchSpace = MediaUtils.EMPTY_BYTES;
        this.liveEdgeInPeriodTimeUs = -9223372036854775807L;
        // create() is called twice on the same factory, once here for media and once below for
        // keys.
        ChunkDataSource mediaSource = ((DataSourceProvider) dataSourceFactory.factory).create();
        this.mediaDataSource = mediaSource;
        // Only the media source reports to the listener; key loads made through encryptionDataSource do
        // not.
        if (mediaTransferListener != null) {
            mediaSource.addListener(mediaTransferListener);
        }
        this.encryptionDataSource = ((DataSourceProvider) dataSourceFactory.factory).create();
        TrackGroupInfo trackGroup = new TrackGroupInfo("", formats);
        this.trackGroup = trackGroup;
        // Collects the indices of variants whose format does not have bit 0x4000 set in roleFlags;
        // only these form the starting selection. Example: roleFlags {0x4000, 0, 0} gives
        // selectedIndices {1, 2}.
        ArrayList trackIndices = new ArrayList();
        for (int index = 0; index < variants.length; index++) {
            if ((formats[index].roleFlags & 0x4000) == 0) {
                trackIndices.add(Integer.valueOf(index));
            }
        }
        int[] selectedIndices = CollectionsKt.toIntArray(trackIndices);
        InitialTrackSelection initialSelection = new InitialTrackSelection(0, trackGroup, selectedIndices);
        // Needs at least one variant without that bit, otherwise selectedIndices[0] is out of
        // bounds. The first remaining variant becomes the selected one.
        initialSelection.selectedIndex = initialSelection.indexOfFormat(trackGroup.formats[selectedIndices[0]]);
        this.trackSelection = initialSelection;
    }

    /**
     * segmentSequence must lie between mediaSequence and mediaSequence + segments.size(), since
     * any other offset fails in segments.get. Example: mediaSequence 100 with 3 segments. Sequence
     * 103 lands in the trailing parts, so part -1 becomes part 0 there. Sequence 101 with part 2,
     * when segment 101 has only 2 parts, moves to segment 102 as a whole segment (part -1).
     * Running past the last segment moves to the first trailing part at sequence + 1. The method
     * returns null when nothing is left.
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
            if (partIndex < segment.parts.size()) {
                return new SegmentPosition((PlaylistSegmentBase) segment.parts.get(partIndex), segmentSequence, partIndex);
            }
            int nextSegmentOffset = segmentOffset + 1;
            if (nextSegmentOffset < segments.size()) {
                return new SegmentPosition((PlaylistSegmentBase) segments.get(nextSegmentOffset), segmentSequence + 1, -1);
            }
            if (!parts.isEmpty()) {
                return new SegmentPosition((PlaylistSegmentBase) parts.get(0), segmentSequence + 1, 0);
            }
            return null;
        }
        if (partIndex == -1) {
            partIndex = 0;
        }
        if (partIndex >= parts.size()) {
            return null;
        }
        return new SegmentPosition((PlaylistSegmentBase) parts.get(partIndex), segmentSequence, partIndex);
    }

    /**
     * requireNonNull throws if the tracker has no bundle, or no variant, for playlistUri.
     */
    public final LoadStats getStats(Uri playlistUri) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        PlaylistBundle bundle = (PlaylistBundle) this.playlistTracker.playlistBundles.get(playlistUri);
        VariantSource variant = bundle != null ? bundle.variant : null;
        Objects.requireNonNull(variant);
        HashMap uriMap = variant.uriMap;
        int size = uriMap.size();
        // Iterates over a frozen copy of the URI values, so the map itself is not walked while
        // exclusion checks run.
        Iterator it = FrozenLists.copyOf(uriMap.values()).unmodifiableIterator();
        int excludedCount = 0;
        while (it.hasNext()) {
            if (this.playlistTracker.isUriExcluded((Uri) it.next(), elapsedRealtime)) {
                excludedCount++;
            }
        }
        int length = this.trackSelection.length();
        MultivariantInfo info = this.masterPlaylist;
        // This flag is true only when a multivariant playlist exists and reports independent
        // segments. It makes countExcludedTracks check URI exclusion instead of variant exclusion.
        boolean byUri = info != null && info.independentSegments;
        return new LoadStats(byUri, size, excludedCount, length, countExcludedTracks(elapsedRealtime, byUri));
    }

    public final ChunkIterator[] createMediaChunkIterators(HlsSegmentChunk previous, long loadPositionUs) {
        int previousTrackIndex;
        List list;
        if (previous == null) {
            previousTrackIndex = -1;
        } else {
            // The index of the previous chunk's format in trackGroup. Below it is compared with
            // variant indices, which relies on trackGroup being built from formats in the same
            // order as variants.
            previousTrackIndex = this.trackGroup.indexOf(previous.trackFormat);
        }
        int length = this.trackSelection.length();
        ChunkIterator[] iterators = new ChunkIterator[length];
        int trackIndex = 0;
        while (trackIndex < length) {
            int variantIndex = this.trackSelection.indexInGroup(trackIndex);
            Uri uri = this.variants[variantIndex].uri();
            PlaylistMonitor monitor = this.playlistTracker;
            // A track whose playlist snapshot is not valid gets ChunkIterator.EMPTY instead of a
            // timeline.
            if (!monitor.isSnapshotValid(uri)) {
                iterators[trackIndex] = ChunkIterator.EMPTY;
            } else {
                PlaylistSnapshot playlist = monitor.getPlaylistSnapshot(false, uri);
                Objects.requireNonNull(playlist);
                // The playlist's start time measured from the monitor's initial start time; every
                // segment time in the timeline is offset by it.
                long startOffsetUs = playlist.startTimeUs - monitor.initialStartTimeUs;
                Pair position = resolveSeekPosition(previous, variantIndex != previousTrackIndex, playlist, startOffsetUs, loadPositionUs);
                long chunkMediaSequence = ((Long) position.first).longValue();
                int partIndex = ((Integer) position.second).intValue();
                long mediaSequence = playlist.mediaSequence;
                int segmentIndex = (int) (chunkMediaSequence - mediaSequence);
                // An index equal to segments.size() is allowed and means loading starts in the
                // trailing parts. Negative or larger indices give an empty list.
                if (segmentIndex < 0 || playlist.segments.size() < segmentIndex) {
                    FrozenListIterator emptyIterator = FrozenList.EMPTY_ITERATOR;
                    list = RegularFrozenList.EMPTY;
                } else {
                    ArrayList segmentBases = new ArrayList();
                    if (segmentIndex < playlist.segments.size()) {
                        // When the start is a part inside a full segment, part 0 adds the whole
                        // segment and a later part adds only the remaining parts. A part past the
                        // end adds nothing. Example: part 1 of a 3-part segment adds parts 1 and
                        // 2. The index is then advanced so that segment is not added a second
                        // time.
                        if (partIndex != -1) {
                            SegmentEntry segment = (SegmentEntry) playlist.segments.get(segmentIndex);
                            if (partIndex == 0) {
                                segmentBases.add(segment);
                            } else if (partIndex < segment.parts.size()) {
                                List parts = segment.parts;
                                segmentBases.addAll(parts.subList(partIndex, parts.size()));
                            }
                            segmentIndex++;
                        }
                        segmentBases.addAll(playlist.segments.subList(segmentIndex, playlist.segments.size()));
                        // After any full segments are added, the trailing parts are always taken
                        // from their start.
                        partIndex = 0;
                    }
                    long partTargetDurationUs = playlist.partTargetDurationUs;
                    // Trailing parts are appended only when partTargetDurationUs differs from the
                    // sentinel value that liveEdgeInPeriodTimeUs starts with.
                    if (partTargetDurationUs != -9223372036854775807L) {
                        if (partIndex == -1) {
                            partIndex = 0;
                        }
                        if (partIndex < playlist.trailingParts.size()) {
                            segmentBases.addAll(playlist.trailingParts.subList(partIndex, playlist.trailingParts.size()));
                        }
                    }
                    list = Collections.unmodifiableList(segmentBases);
                }
                iterators[trackIndex] = new SegmentTimeline(startOffsetUs, list);
            }
            trackIndex++;
        }
        return iterators;
    }

    /**
     * Whole-segment chunks (part -1) and segments that have slid out of the playlist give 1. A
     * part index beyond the current list gives 2. A part that is no longer preload gives 1 when
     * its resolved URL matches the chunk's request URI and 2 otherwise. A part that is still
     * preload gives 0.
     */
    public final int checkChunkStatus(HlsSegmentChunk chunk) {
        if (chunk.partIndex == -1) {
            return 1;
        }
        PlaylistSnapshot playlist = this.playlistTracker.getPlaylistSnapshot(false, chunk.playlistUri);
        Objects.requireNonNull(playlist);
        int segmentIndex = (int) (chunk.chunkIndex - playlist.mediaSequence);
        if (segmentIndex < 0) {
            return 1;
        }
        // A segment still inside the playlist supplies its own parts; past the last segment the
        // trailing parts are used.
        List list = segmentIndex < playlist.segments.size() ? ((SegmentEntry) playlist.segments.get(segmentIndex)).parts : playlist.trailingParts;
        if (chunk.partIndex >= list.size()) {
            return 2;
        }
        SegmentPart part = (SegmentPart) list.get(chunk.partIndex);
        if (!part.isPreload) {
            return Objects.equals(Uri.parse(UriResolver.resolve(playlist.baseUri, part.url)), chunk.dataSpec.uri) ? 1 : 2;
        }
        return 0;
    }

    /**
     * A track counts once if its selection excludes it, or if the tracker excludes its URI (when
     * byUri is true) or its variant (when byUri is false).
     */
    public final int countExcludedTracks(long nowMs, boolean byUri) {
        int excludedCount = 0;
        for (int trackIndex = 0; trackIndex < this.trackSelection.length(); trackIndex++) {
            int variantIndex = this.trackSelection.indexInGroup(trackIndex);
            VariantSource variant = this.variants[variantIndex];
            PlaylistMonitor monitor = this.playlistTracker;
            if (byUri) {
                if (this.trackSelection.isTrackExcluded(trackIndex, nowMs) || monitor.isUriExcluded(variant.uri(), nowMs)) {
                    excludedCount++;
                }
            } else if (this.trackSelection.isTrackExcluded(trackIndex, nowMs) || monitor.isVariantExcluded(variant, nowMs)) {
                excludedCount++;
            }
        }
        return excludedCount;
    }

    /**
     * Returns (media sequence, part index), with part index -1 meaning a whole segment. Example
     * for a completed chunk on the same track: a whole segment moves to nextChunkIndex() with -1,
     * while part 2 stays on the same sequence with part 3. findSegmentPosition later carries an
     * overflowing part into the next segment. A chunk that has not completed is retried at its own
     * position.
     */
    public final Pair resolveSeekPosition(HlsSegmentChunk previous, boolean switchingTrack, PlaylistSnapshot playlist, long startOffsetUs, long loadPositionUs) {
        int partIndex = -1;
        if (previous != null && !switchingTrack) {
            if (!previous.loadCompleted) {
                return new Pair(Long.valueOf(previous.chunkIndex), Integer.valueOf(previous.partIndex));
            }
            int previousPartIndex = previous.partIndex;
            return new Pair(Long.valueOf(previousPartIndex == -1 ? previous.nextChunkIndex() : previous.chunkIndex), Integer.valueOf(previousPartIndex == -1 ? -1 : previousPartIndex + 1));
        }
        long playlistEndUs = playlist.durationUs + startOffsetUs;
        // Unless segments are independent, the previous chunk's start time overrides the
        // requested position.
        if (previous != null && !this.independentSegments) {
            loadPositionUs = previous.startTimeUs;
        }
        // For a live playlist, a position at or past its end starts after the last segment.
        // Example: mediaSequence 50 with 6 segments gives (56, -1).
        if (!playlist.hasEndTag && loadPositionUs >= playlistEndUs) {
            return new Pair(Long.valueOf(playlist.mediaSequence + playlist.segments.size()), Integer.valueOf(-1));
        }
        long targetUs = loadPositionUs - startOffsetUs;
        List segments = playlist.segments;
        List trailingParts = playlist.trailingParts;
        // The last argument is true unless the tracker is in low-latency mode with a previous
        // chunk.
        int segmentIndex = MediaUtils.binarySearchFloor(segments, Long.valueOf(targetUs), !this.playlistTracker.lowLatency || previous == null);
        long chunkIndex = segmentIndex + playlist.mediaSequence;
        // Outside low-latency mode, the result is always a whole segment.
        if (!this.playlistTracker.lowLatency) {
            return new Pair(Long.valueOf(chunkIndex), Integer.valueOf(-1));
        }
        // When the floor search finds no segment, the part search is skipped and partIndex stays
        // -1.
        if (segmentIndex >= 0) {
            List parts;
            if (segments.isEmpty()) {
                parts = trailingParts;
            } else {
                SegmentEntry segment = (SegmentEntry) segments.get(segmentIndex);
                // When the target falls inside the found segment, that segment's parts are
                // searched; past its end, the trailing parts are searched.
                parts = targetUs < segment.relativeStartTimeUs + segment.durationUs ? segment.parts : trailingParts;
            }
            // Only an independent part that covers the target position starts the load
            for (int index = 0; index < parts.size(); index++) {
                SegmentPart part = (SegmentPart) parts.get(index);
                if (targetUs < part.relativeStartTimeUs + part.durationUs) {
                    if (part.isIndependent) {
                        // A trailing part belongs to the sequence after the found segment, so the
                        // index moves up by one unless the playlist has no segments. When the
                        // covering part is not independent, the search stops with part -1 on the
                        // found segment.
                        chunkIndex += parts == trailingParts && !segments.isEmpty() ? 1L : 0L;
                        partIndex = index;
                    }
                    break;
                }
            }
        }
        return new Pair(Long.valueOf(chunkIndex), Integer.valueOf(partIndex));
    }

    public final KeyChunk createKeyChunk(Uri uri, int selectedTrackIndex, boolean initSegment) {
        // A null key URI means there is no key to load.
        if (uri == null) {
            return null;
        }
        // On a cache hit no chunk is returned, because the key is already held.
        AbstractMap map = (LruMap) this.keyCache.map;
        byte[] cachedKey = (byte[]) map.remove(uri);
        if (cachedKey != null) {
            // Re-insert to refresh the entry's position in the cache
            map.put(uri, cachedKey);
            return null;
        }
        DataRequest request = new DataRequest(uri, 1, null, Collections.emptyMap(), 0L, -1L, null, 1);
        // selectedTrackIndex must index formats.
        TrackFormat format = this.formats[selectedTrackIndex];
        int reason = this.trackSelection.selectionReason();
        Object data = this.trackSelection.selectionData();
        byte[] keyData = this.scratchSpace;
        ChunkDataSource dataSource = this.encryptionDataSource;
        // A null scratchSpace falls back to the shared empty array, so keyData is never null.
        if (keyData == null) {
            keyData = MediaUtils.EMPTY_BYTES;
        }
        // Key chunks are loaded through encryptionDataSource, not mediaDataSource.
        KeyChunk keyChunk = new KeyChunk(dataSource, request, 3, format, reason, data, -9223372036854775807L, -9223372036854775807L, null);
        keyChunk.keyData = keyData;
        return keyChunk;
    }
}
