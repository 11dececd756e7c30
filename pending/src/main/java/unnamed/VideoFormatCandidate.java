/*
 * Scores one video format of a track group against track-selection parameters and the renderer's
 * support flags, storing every score as a final field in the constructor. The format itself comes
 * from the base class. compareCandidates ranks two candidates field by field. getSupportLevel
 * reports a level of 0, 1 or 2 derived from support and size limits. isDuplicateOf groups
 * candidates that share a resolved MIME type and the same hardware and tunneling flags.
 */
package unnamed;

import java.util.Objects;

public final class VideoFormatCandidate extends CandidateBase {

    public final TrackParameters params;
    public final boolean allowAll;

    public final String mimeType;
    public final int codecRank;

    public final boolean isHdr;
    public final boolean isSupported;
    public final boolean isHighFrameRate;
    public final boolean withinMaxSize;
    public final boolean withinMinSize;

    public final int languageIndex;
    public final int languageScore;
    public final int roleScore;
    public final int trackScore;
    public final int frameRateScore;
    public final int pixelCount;
    public final int bitrate;
    public final int preferredMimeIndex;
    public final boolean hardwareAccelerated;

    public final boolean isDefaultTrack;
    public final boolean hardwareOnly;
    public final boolean tunneled;
    public final int supportLevel;

    public VideoFormatCandidate(int trackIndex, TrackGroup trackGroup, int elementIndex, TrackParameters params, int formatSupport,
                                String selectedAudioLanguage, int requiredAdaptiveSupport, boolean isSuitableForViewport) {
        super(trackIndex, trackGroup, elementIndex);
        this.params = params;

        boolean allowMixedSupport = params.allowMixedSupport;
        ImmutableList preferredMimeTypes = params.preferredMimeTypes;
        ImmutableList preferredLanguages = params.preferredLanguages;

        // requiredFlags is 24 when mixed support is allowed and 16 otherwise. It feeds only the
        // last test of supportLevel, where any overlap with formatSupport is enough.
        int requiredFlags = allowMixedSupport ? 24 : 16;

        // allowAll stays false, so isDuplicateOf always depends on MIME type equality.
        allowAll = false;

        // A value of -1 or -1.0f means unknown and passes its check. The whole result is false
        // unless isSuitableForViewport is true.
        withinMaxSize = isSuitableForViewport && (format.width == -1 || format.width <= params.maxWidth)
                && (format.height == -1 || format.height <= params.maxHeight)
                && (format.frameRate == -1.0f || format.frameRate <= params.maxFrameRate)
                && (format.bitrate == -1 || format.bitrate <= params.maxBitrate);

        // Every lower bound here is zero, so each check rejects only negative values other than
        // -1.
        withinMinSize = isSuitableForViewport && (format.width == -1 || format.width >= 0)
                && (format.height == -1 || format.height >= 0)
                && (format.frameRate == -1.0f || format.frameRate >= 0.0f)
                && (format.bitrate == -1 || format.bitrate >= 0);

        isSupported = RendererSupport.isSupported(formatSupport, false);
        // A known frame rate of at least 10 sets isHighFrameRate; the unknown value -1.0f never
        // does.
        isHighFrameRate = format.frameRate != -1.0f && format.frameRate >= 10.0f;
        bitrate = format.bitrate;
        // Example: 1920 by 1080 gives 2073600. If either dimension is -1, the count is -1.
        pixelCount = (format.width == -1 || format.height == -1) ? -1 : format.width * format.height;

        int bestLanguageIndex = Integer.MAX_VALUE;
        int bestLanguageScore = 0;
        // Only the first preferred language with a positive match counts. With preferences en then
        // fr scoring 0 and 3, languageIndex is 1 and languageScore is 3. No match leaves
        // Integer.MAX_VALUE and 0.
        for (int i = 0; i < preferredLanguages.size(); i++) {
            int score = FormatSupport.matchLanguage(format, (String) preferredLanguages.get(i), false);
            if (score > 0) {
                bestLanguageIndex = i;
                bestLanguageScore = score;
                break;
            }
        }
        languageIndex = bestLanguageIndex;
        languageScore = bestLanguageScore;

        int roleScoreTemp;
        if (format.flags != 0) {
            RoleFlags preferredRoleFlags = FormatSupport.roleFlags;
            int bitCount = Integer.bitCount(0 & format.flags);
            roleScoreTemp = (bitCount == 0 && (format.flags & 0) != 0) ? Integer.MAX_VALUE : bitCount;
        } else {
            roleScoreTemp = 0;
        }
        roleScore = roleScoreTemp;

        isDefaultTrack = format.flags == 0 || (format.flags & 1) != 0;
        trackScore = FormatSupport.matchLanguage(format, selectedAudioLanguage, FormatSupport.normalizeLanguage(selectedAudioLanguage) == null);

        String resolvedMimeType = format.mimeType;
        // When the formatSupport bits under mask 384 equal 256, the codec-derived MIME type
        // replaces the format's own unless MimeUtil returns null. The resolved type then drives
        // preferredMimeIndex, codecRank and duplicate checks.
        if ((formatSupport & 384) == 256) {
            String adjusted = MimeUtil.codecMimeType(format);
            if (adjusted != null) {
                resolvedMimeType = adjusted;
            }
        }

        // A null resolved type matches no preference and leaves Integer.MAX_VALUE.
        int bestMimeIndex = Integer.MAX_VALUE;
        for (int i = 0; i < preferredMimeTypes.size(); i++) {
            if (resolvedMimeType != null && resolvedMimeType.equals(preferredMimeTypes.get(i))) {
                bestMimeIndex = i;
                break;
            }
        }
        preferredMimeIndex = bestMimeIndex;
        frameRateScore = FormatSupport.matchRoles(format, params.rolePreference);
        // hardwareAccelerated is true for a masked value of either 128 or 256, while hardwareOnly
        // and the HDR check below accept only 128.
        hardwareAccelerated = (formatSupport & 384) == 128 || (formatSupport & 384) == 256;

        int isHardware = (formatSupport & 384) == 128 ? 1 : 0;
        hardwareOnly = isHardware == 1;
        tunneled = (formatSupport & 64) == 64;

        mimeType = resolvedMimeType;
        int codecRankTemp = 0;
        // Only the five listed MIME types get a rank, from 5 down to 1. Any other type, or null,
        // ranks 0.
        if (mimeType != null) {
            switch (mimeType) {
                case "video/dolby-vision":
                    codecRankTemp = 5;
                    break;

                case "video/av01":
                    codecRankTemp = 4;
                    break;

                case "video/hevc":
                    codecRankTemp = 3;
                    break;

                case "video/x-vnd.on2.vp9":
                    codecRankTemp = 2;
                    break;

                case "video/avc":
                    codecRankTemp = 1;
                    break;

                default:
                    break;
            }
        }
        codecRank = codecRankTemp;

        boolean isHdrTemp = false;
        // HDR needs the masked value 128 and color info whose transfer is 7 or 6. Missing color
        // info leaves isHdr false.
        if (isHardware == 1) {
            ColorInfo colorInfo = format.colorInfo;
            if (colorInfo != null) {
                if (colorInfo.colorTransfer == 7 || colorInfo.colorTransfer == 6) {
                    isHdrTemp = true;
                }
            } else {
                ColorInfo defaultColorInfo = ColorInfo.h;
            }
        }
        isHdr = isHdrTemp;

        // matchRequired is false when bit 0x4000 of the format flags is set, or when the renderer
        // support check fails under params.allowExceedingCapabilities.
        boolean matchRequired = (format.flags & 0x4000) == 0 && RendererSupport.isSupported(formatSupport, params.allowExceedingCapabilities);
        if (matchRequired && (withinMaxSize || params.allowExceedingConstraints)) {
            // Level 2 needs plain support, both size checks, a known bitrate and a requiredFlags
            // bit in formatSupport. Failing any one of these gives 1, so a format that passes
            // everything except having bitrate -1 gets level 1.
            supportLevel = !RendererSupport.isSupported(formatSupport, false) || !withinMinSize || !withinMaxSize || format.bitrate == -1 || (requiredFlags & formatSupport) == 0 ? 1 : 2;
        } else {
            // Level 0 also results when the format exceeds the max limits and
            // params.allowExceedingConstraints is false.
            supportLevel = 0;
        }
    }

    @Override
    public final int getSupportLevel() {
        return supportLevel;
    }

    @Override
    public final boolean isDuplicateOf(CandidateBase other) {
        // other must be a VideoFormatCandidate, or the cast throws ClassCastException.
        VideoFormatCandidate candidate = (VideoFormatCandidate) other;
        if (this.allowAll || Objects.equals(this.mimeType, candidate.mimeType)) {

            params.getClass();
            return hardwareAccelerated == candidate.hardwareAccelerated && tunneled == candidate.tunneled;
        }
        return false;
    }

    /**
     * Steps are chained in the order written. Booleans go through compareFalseFirst. The two index
     * fields and frameRateScore go through Ordering.n, and the other ints use plain comparison.
     */
    public static int compareCandidates(VideoFormatCandidate candidate1, VideoFormatCandidate candidate2) {
        ComparisonChain chain = ComparisonChain.ACTIVE.compareFalseFirst(candidate1.isSupported, candidate2.isSupported).compare(candidate1.languageIndex, candidate2.languageIndex, Ordering.n).compare(candidate1.languageScore, candidate2.languageScore).compare(candidate1.roleScore, candidate2.roleScore).compare(candidate1.frameRateScore, candidate2.frameRateScore, Ordering.n).compareFalseFirst(candidate1.isDefaultTrack, candidate2.isDefaultTrack).compare(candidate1.trackScore, candidate2.trackScore).compareFalseFirst(candidate1.isHighFrameRate, candidate2.isHighFrameRate).compareFalseFirst(candidate1.withinMaxSize, candidate2.withinMaxSize).compareFalseFirst(candidate1.withinMinSize, candidate2.withinMinSize);
        chain = chain.compare(candidate1.preferredMimeIndex, candidate2.preferredMimeIndex, Ordering.n);
        chain = chain.compareFalseFirst(candidate1.hardwareAccelerated, candidate2.hardwareAccelerated);
        chain = chain.compareFalseFirst(candidate1.tunneled, candidate2.tunneled);
        return chain.result();
    }
}
