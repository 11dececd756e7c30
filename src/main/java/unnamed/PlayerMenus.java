/*
 * Builds the player's settings menus as composable UI: a main menu, track lists, a sleep-timer
 * list, a track-info panel and the bottom sheet that hosts them. Each screen reads state from a
 * PlaybackViewModel and its player holder, then emits rows through the shared building blocks
 * header, menuItem, checkableRow, infoRow and sectionTitle. Every function opens a restart group,
 * folds its inputs into a bit mask of changed parameters, and either runs its body or skips to the
 * group end. It then hands the returned scope a block built from its original arguments and flags.
 * Click handlers are held as remembered values and rebuilt only when an input they capture
 * changes.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.text.StringsKt;
import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;

import com.fenrevel.mobile.R;

import androidx.compose.material3.Typography;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.ui.text.TextStyle;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.ExoPlayer;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.UnmodifiableIterator;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only static composable functions and one constant list; nothing is ever instantiated.
 */
public abstract class PlayerMenus {
    /**
     * Fixed playback speed choices in ascending order, from half speed up to double speed.
     */
    public static final java.util.List playbackSpeeds;

    static {
        // Six boxed Float values wrapped as a fixed-size list backed by the array.
        playbackSpeeds = ArraysKt.asList(new Float[]{Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1f), Float.valueOf(1.25f), Float.valueOf(1.5f), Float.valueOf(2f)});
    }

    /**
     * Shows a header with a back action, then one checkable row per option, marking the option
     * whose key equals the current selection. Each element of options must be an IndexedItem whose
     * first value is the option key and whose second value is a String label; any other element
     * type fails the casts.
     */
    public static final void optionGroup(
            String title,
            ArrayList options,
            Object selected,
            Callback onBack,
            Lambda1 onSelect,
            Composer composer,
            int flags) {
        composer.startRestartGroup(1608987927);
        // Each parameter gets a three-bit slot starting at bit 1 (title 0xe, options 0x70,
        // selected 0x380, onBack 0x1c00, onSelect 0xe000). In each slot, 4 means the value changed
        // and 2 means it compared equal. For example, if only selected changed, its slot holds 256
        // while the other slots hold 2, 16, 1024 and 8192.
        int dirty = flags | (composer.changed(title) ? 4 : 2) | (composer.changed(options) ? 32 : 16)
                | (composer.changed(selected) ? 256 : 128) | (composer.changedInstance(onBack) ? 2048 : 1024)
                | (composer.changedInstance(onSelect) ? 16384 : 8192);
        // The mask keeps bit 0 and the "equal" bit of every slot. The comparison is false only
        // when all five inputs compared equal, since 2+16+128+1024+8192 = 9362 = 0x2492. That lets
        // the composer skip the body.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            // Forwards the title slot unchanged and moves the onBack slot from bits 10 to 12 down
            // to bits 4 to 6, header's second slot. Shifting 0x1c00 right by 6 gives 0x70.
            header(title, onBack, composer, dirty & 0xe | dirty >> 6 & 0x70);
            int size = options.size();
            int index = 0;
            while (index < size) {
                Object item = options.get(index);
                index++;
                IndexedItem option = (IndexedItem) item;
                Object kind = option.first;
                String label = (String) option.second;
                // Uses a null-tolerant equality, so a null selected value marks an option whose
                // key is also null.
                boolean isSelected = Intrinsics.areEqual(kind, selected);
                // The click is rebuilt when onSelect reported a change (its slot equals 16384) or
                // the option key is a different instance. Otherwise the remembered action from the
                // last pass is reused.
                boolean changed = (0xe000 & dirty) == 16384 | composer.changedInstance(kind);
                Object onClick = composer.rememberedValue();
                // On the first composition rememberedValue returns the empty sentinel, so a fresh
                // action is always created then.
                if (changed || onClick == Composer.Companion.getEmpty()) {
                    onClick = new BoundAction(onSelect, kind, (byte) 19);
                    composer.updateRememberedValue(onClick);
                }
                // Passes flags 0, so checkableRow compares every argument itself.
                checkableRow(label, isSelected, (Callback) onClick, composer, 0);
            }
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when nothing can trigger a rerun; the block is attached
        // only when a scope exists.
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // Built from the raw flags, not the dirty mask, so a rerun recomputes change bits from
            // scratch. The same block class serves mainMenu with a different final tag.
            scope.block = new MainMenuLambda(title, options, selected, onBack, onSelect, flags, (byte) 5);
        }
    }

    /**
     * Emits a full-width row holding a 44-unit clickable back button with an icon, followed by the
     * title in the titleMedium style. The back icon carries the player_back string as its
     * description.
     */
    public static final void header(String title, Callback onBack, Composer composer, int flags) {
        composer.startRestartGroup(-1375083808);
        int dirty;
        // When the caller already filled the title slot (bits 1 to 2 non-zero), that information
        // is trusted and no comparison is made. The same rule applies to onBack in the next
        // statement.
        if ((flags & 6) == 0) {
            dirty = flags | (composer.changed(title) ? 4 : 2);
        } else {
            dirty = flags;
        }
        int dirty2 = (flags & 0x30) == 0 ? dirty | (composer.changedInstance(onBack) ? 32 : 16) : dirty;
        // Skips only when bit 0 is clear and both slots hold "equal" (2 + 16 = 18).
        if (composer.shouldExecute(dirty2 & 1, (dirty2 & 0x13) != 18)) {
            ModifierRoot base = ModifierRoot.INSTANCE;
            // Fills the width and pads the row before the node is created; the numbers passed
            // after the modifier are in dp.
            UiModifier rowModifier = Effects.padding(Sizes.fillWidth(base, 1.0F), 12.0F, 0.0F, 24.0F, 8.0F, 2);
            VerticalAlign centerVertically = LayoutKeys.alignCenterVertically;
            RowPolicy rowPolicy = RowPolicies.measurePolicy(Arrangements.start, centerVertically, composer, 48);
            // Captured before startNode so the layout node receives the key hash of its position
            // in the composition.
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            // Opens a layout node. During first insertion a new node is made with the factory; on
            // later passes the existing node is reused. Every node opened here must be closed by
            // end(true) after its children.
            composer.startNode();
            boolean inserting = composer.getInserting();
            // Held in a local so the nested back-button node below uses the same factory.
            Function0 nodeFactory = NodeConstructors.Constructor;
            if (inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Function2 setMeasurePolicy = LayoutKeys.SetMeasurePolicy;
            // Applies the measure policy, composition locals, key hash and modifier to the node,
            // in that order. updateHash runs before the modifier is set.
            StringResources.set(setMeasurePolicy, composer, rowPolicy);
            Function2 setLocalMap = LayoutKeys.SetResolvedCompositionLocals;
            StringResources.set(setLocalMap, composer, localMap);
            Integer boxedKeyHash = keyHash;
            Function2 setKeyHash = LayoutKeys.SetCompositeKeyHash;
            StringResources.set(setKeyHash, composer, boxedKeyHash);
            StringResources.updateHash(composer);
            Function2 setModifier = LayoutKeys.SetModifier;
            StringResources.set(setModifier, composer, materialized);
            // Back button: a clickable box around the back icon
            UiModifier buttonModifier = Clickables.clickable(Sizes.size(base, 44.0F), onBack);
            BoxPolicy boxPolicy = BoxLayouts.measurePolicy(BoxLayouts.center, false);
            int buttonKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap buttonLocalMap = composer.getCurrentCompositionLocalMap();
            UiModifier buttonMaterialized = ModifierMaterializer.materialize(composer, buttonModifier);
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            StringResources.set(setMeasurePolicy, composer, boxPolicy);
            StringResources.set(setLocalMap, composer, buttonLocalMap);
            // Same key-hash application as for the row above, done for the back-button box through
            // a helper.
            ComposeHelpers.setKeyHash(buttonKeyHash, composer, setKeyHash, composer);
            StringResources.set(setModifier, composer, buttonMaterialized);
            // Icon of size 22 tinted with the surface text colour inside the 44 box, so the touch
            // area is larger than the drawn icon.
            IconView.Icon(ImageLoaders.painterResource(R.drawable.ic_back, composer, 0), StringResources.stringResource(R.string.player_back, composer), Sizes.size(base, 22.0F), ColorKeys.onSurface, composer, 392);
            // Closes the back-button box node; the title text that follows becomes a sibling
            // inside the row.
            composer.end(true);
            // Passes only the title slot (dirty2 & 0xe) on to the text call, because title is its
            // first parameter.
            Texts.text(title, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(MaterialLocals.LocalTypography)).getTitleMedium(), composer, dirty2 & 0xe, 0,
                    131070);
            // Closes the row node opened at the start of the body.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block keeps the caller's original flags, so a rerun repeats the same
            // trust decisions for each slot.
            scope.block = new HeaderRestart(title, onBack, flags);
        }
    }

    /**
     * Shows a header and a fixed sequence of label/value rows describing the current media:
     * resolution, frame rate, video codec, audio details, bitrate and, when known, bandwidth. The
     * values come from the latest FormatState collected from the player holder's info stream; the
     * info object is read without a null check.
     */
    public static final void trackInfo(PlaybackViewModel viewModel, Callback onBack, Composer composer, int flags) {
        composer.startRestartGroup(-1311572007);
        int dirty = (composer.changedInstance(viewModel) ? 4 : 2) | flags | (composer.changedInstance(onBack) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // Collecting subscribes this composition to the stream, so a new FormatState reruns
            // the body with fresh values.
            MediaInfo info = ((FormatState) StateCollectors.collect(viewModel.playerHolder.info, composer).getValue()).info;
            // Only the onBack slot (0x70) is forwarded; the title here is a fresh resource string,
            // so its slot is left for header to compare.
            header(StringResources.stringResource(R.string.pm_info, composer), onBack, composer, dirty & 0x70);
            String resolutionTitle = StringResources.stringResource(R.string.pm_info_resolution, composer);
            int width = info.width;
            long bandwidth = info.bandwidth;
            int height = info.height;
            // Builds two parts and drops empty ones. For example, 1920 by 1080 gives "1920×1080"
            // and "FHD", joined as "1920×1080 · FHD". With width 0 and height 720 only "HD"
            // remains; with height 0 both parts are empty and the row shows a dash.
            Iterable resolutionParts = ArraysKt.asList(new String[]{width > 0 ? width + "\u00d7" + height : "",
                    height <= 0 ? "" : height >= 2000 ? "4K" : height >= 1000 ? "FHD" : height >= 700 ? "HD" : "SD"});
            ArrayList resolution = new ArrayList<>();
            for (Object part : resolutionParts) {
                if (((String) part).length() > 0) {
                    resolution.add(part);
                }
            }
            infoRow(resolutionTitle, ListChunker.joinToString(resolution, " \u00b7 ", null, null, null, 62), composer, 0);
            String frameRateTitle = StringResources.stringResource(R.string.pm_info_frame_rate, composer);
            float frameRate = info.frameRate;
            // Two decimals using the default locale's number format, for example 23.976 becomes
            // "23.98 fps". A zero or negative rate gives an empty value.
            infoRow(frameRateTitle, frameRate > 0.0F ? String.format("%.2f fps", Arrays.copyOf(new Object[]{Float.valueOf(frameRate)}, 1)) : "", composer, 0);
            String videoTitle = StringResources.stringResource(R.string.pm_info_video, composer);
            String videoCodec = info.videoCodec;
            String video;
            // Null and blank codec strings both end as the empty string, which infoRow shows as a
            // dash.
            if (videoCodec != null) {
                video = StringsKt.trim(videoCodec).toString();
            } else {
                video = null;
            }
            if (video == null) {
                video = "";
            }
            if (video.length() == 0) {
                video = "";
            } else {
                // Matching uses a root-locale lowercase copy, so locale-specific case rules cannot
                // change the prefix tests. A codec string that matches no branch keeps its
                // trimmed, original-case text.
                String lower = video.toLowerCase(Locale.ROOT);
                // Tests run in a fixed order: AVC, HEVC, Dolby Vision, VP9, VP8, AV1, MPEG-2, then
                // MPEG-4. Each test accepts either a codec-string prefix or a full MIME type.
                boolean isAvc1 = StringsKt.startsWith(lower, "avc1", false);
                String profile = "Main";
                if (!isAvc1 && !StringsKt.startsWith(lower, "avc3", false)) {
                    // A plain MIME type carries no profile, so it yields the bare name without
                    // one.
                    if (lower.equals("video/avc")) {
                        video = "H.264";
                    } else if (!StringsKt.startsWith(lower, "hvc1", false) && !StringsKt.startsWith(lower, "hev1", false)) {
                        if (lower.equals("video/hevc")) {
                            video = "H.265";
                        } else if (!StringsKt.startsWith(lower, "dvh1", false) && !StringsKt.startsWith(lower, "dvhe", false)
                                && !lower.equals("video/dolby-vision")) {
                            if (!StringsKt.startsWith(lower, "vp09", false) && !lower.equals("video/x-vnd.on2.vp9")) {
                                if (!StringsKt.startsWith(lower, "vp08", false) && !lower.equals("video/x-vnd.on2.vp8")) {
                                    if (!StringsKt.startsWith(lower, "av01", false) && !lower.equals("video/av01")) {
                                        if (!lower.equals("video/mpeg2") && !StringsKt.startsWith(lower, "mp2v", false)) {
                                            if (lower.equals("video/mp4v-es") || StringsKt.startsWith(lower, "mp4v", false)) {
                                                video = "MPEG-4";
                                            }
                                        } else {
                                            video = "MPEG-2";
                                        }
                                    } else {
                                        video = "AV1";
                                    }
                                } else {
                                    video = "VP8";
                                }
                            } else {
                                video = "VP9";
                            }
                        } else {
                            video = "Dolby Vision";
                        }
                    } else {
                        // HEVC codec string: the profile id follows the first dot
                        String afterDot = StringsKt.substringAfter(lower, '.', "");
                        // Takes the text between the first and second dot and strips trailing a, b
                        // or c letters. For "hvc1.2.4.l153.b0" the id is "2", giving "H.265 Main
                        // 10"; "hev1.1.6.l93.b0" gives "H.265 Main".
                        String profileId = StringsKt.trimEnd(StringsKt.substringBefore(afterDot, '.', afterDot), 'a', 'b', 'c');
                        // Id "1" keeps the preset "Main", "2" gives "Main 10", and any other id
                        // gives null, which filterNotNull drops, leaving just "H.265".
                        if (!Intrinsics.areEqual(profileId, "1")) {
                            if (Intrinsics.areEqual(profileId, "2")) {
                                profile = "Main 10";
                            } else {
                                profile = null;
                            }
                        }
                        video = ListChunker.joinToString(ArraysKt.filterNotNull(new String[]{"H.265", profile}), " ", null, null, null, 62);
                    }
                } else {
                    // AVC codec string: the first two hex digits after the dot are the profile
                    String profileIdc = StringsKt.take(StringsKt.substringAfter(lower, '.', ""), 2);
                    // The hash code only narrows the candidates; every branch confirms with
                    // equals, so two strings sharing a hash cannot pick the wrong profile.
                    int hashCode = profileIdc.hashCode();
                    if (hashCode != 1662) {
                        if (hashCode != 1699) {
                            if (hashCode != 1712) {
                                if (hashCode != 1726) {
                                    if (hashCode != 1775) {
                                        // Recognised ids are "42", "58", "4d", "64", "6e" and
                                        // "7a". "4d" leaves the preset "Main" untouched, and all
                                        // other inputs become null.
                                        if (hashCode == 1802 && profileIdc.equals("7a")) {
                                            profile = "High 4:2:2";
                                        } else {
                                            profile = null;
                                        }
                                    } else if (profileIdc.equals("6e")) {
                                        profile = "High 10";
                                    } else {
                                        profile = null;
                                    }
                                } else if (profileIdc.equals("64")) {
                                    profile = "High";
                                } else {
                                    profile = null;
                                }
                            } else if (!profileIdc.equals("4d")) {
                                profile = null;
                            }
                        } else if (profileIdc.equals("58")) {
                            profile = "Extended";
                        } else {
                            profile = null;
                        }
                    } else if (profileIdc.equals("42")) {
                        profile = "Baseline";
                    } else {
                        profile = null;
                    }
                    // For example "avc1.640028" takes "64" and yields "H.264 High", while an
                    // unknown id yields just "H.264".
                    video = ListChunker.joinToString(ArraysKt.filterNotNull(new String[]{"H.264", profile}), " ", null, null, null, 62);
                }
            }
            infoRow(videoTitle, video, composer, 0);
            String audioTitle = StringResources.stringResource(R.string.pm_info_audio, composer);
            String audioCodec = info.audioCodec;
            String audioMime;
            if (audioCodec != null) {
                audioMime = StringsKt.trim(audioCodec).toString();
            } else {
                audioMime = null;
            }
            if (audioMime == null) {
                audioMime = "";
            }
            String audio;
            if (audioMime.length() == 0) {
                audio = "";
            } else {
                // Matched against a root-lowercase copy, so "AUDIO/AAC" and "audio/aac" both map
                // to "AAC".
                String lower = audioMime.toLowerCase(Locale.ROOT);
                switch (lower) {
                    case "audio/eac3-joc":
                        audio = "Dolby Atmos";
                        break;
                    case "audio/vnd.dts":
                        audio = "DTS";
                        break;
                    case "audio/vorbis":
                        audio = "Vorbis";
                        break;
                    case "audio/vnd.dts.uhd":
                        audio = "DTS-HD";
                        break;
                    case "audio/mpeg-l1":
                        audio = "MPEG audio";
                        break;
                    case "audio/mpeg-l2":
                        audio = "MPEG audio";
                        break;
                    case "audio/mp4a-latm":
                        audio = "AAC";
                        break;
                    case "audio/aac":
                        audio = "AAC";
                        break;
                    case "audio/ac3":
                        audio = "Dolby Digital";
                        break;
                    case "audio/ac4":
                        audio = "Dolby AC-4";
                        break;
                    case "audio/raw":
                        audio = "PCM";
                        break;
                    case "audio/eac3":
                        audio = "Dolby Digital Plus";
                        break;
                    case "audio/flac":
                        audio = "FLAC";
                        break;
                    case "audio/mpeg":
                        audio = "MP3";
                        break;
                    case "audio/opus":
                        audio = "Opus";
                        break;
                    case "audio/vnd.dts.hd":
                        audio = "DTS-HD";
                        break;
                    case "audio/true-hd":
                        audio = "Dolby TrueHD";
                        break;
                    default:
                        // Unknown types show the trimmed original text minus a lowercase "audio/"
                        // prefix, for example "audio/x-custom" becomes "x-custom". The prefix
                        // removal is case-sensitive.
                        audio = StringsKt.removePrefix(audioMime, "audio/");
                        break;
                }
            }
            int channels = info.channelCount;
            // Counts other than 1, 2, 6 and 8 are spelled out, for example 4 gives "4 channels";
            // zero or negative counts give an empty part.
            String channelLayout = channels <= 0 ? ""
                    : channels == 1 ? "Mono" : channels == 2 ? "Stereo" : channels == 6 ? "5.1" : channels == 8 ? "7.1" : channels + " channels";
            String languageTag = info.language;
            // The display locale for language names and for the capitalisation below is read once
            // per pass.
            Locale locale = Locale.getDefault();
            String language;
            if (languageTag != null) {
                language = StringsKt.trim(languageTag).toString();
            } else {
                language = null;
            }
            if (language == null) {
                language = "";
            }
            // "und" is treated as no language, matched case-insensitively.
            if (language.length() == 0 || language.equalsIgnoreCase("und")) {
                language = "";
            } else {
                // Turns a tag such as "fr" into a name in the current locale. The tag is kept as
                // typed when the lookup returns an empty name or the tag itself.
                String displayLanguage = Locale.forLanguageTag(language).getDisplayLanguage(locale);
                if (displayLanguage.length() != 0 && !displayLanguage.equalsIgnoreCase(language)) {
                    if (displayLanguage.length() > 0) {
                        // Capitalize the first letter of the display name
                        StringBuilder builder = new StringBuilder();
                        // Only the first character is changed; the rest of the display name is
                        // appended as returned by Locale.
                        char first = displayLanguage.charAt(0);
                        String upper = String.valueOf(first).toUpperCase(locale);
                        // An uppercase form longer than one character keeps its first letter and
                        // lowercases the rest, so a first character whose uppercase is "SS"
                        // becomes "Ss". One specific character is excluded and keeps its full
                        // uppercase form.
                        if (upper.length() > 1) {
                            if (first != '\u0149') {
                                char upperFirst = upper.charAt(0);
                                String rest = upper.substring(1).toLowerCase(Locale.ROOT);
                                upper = upperFirst + rest;
                            }
                        } else {
                            // When the locale's uppercase equals the root uppercase, the
                            // title-case form is used instead, which differs for digraph letters.
                            // A locale-specific uppercase, such as Turkish dotted capital I, is
                            // kept as is.
                            String rootUpper = String.valueOf(first).toUpperCase(Locale.ROOT);
                            if (upper.equals(rootUpper)) {
                                upper = String.valueOf(Character.toTitleCase(first));
                            }
                        }
                        language = builder.append((Object) upper).append(displayLanguage.substring(1)).toString();
                    } else {
                        language = displayLanguage;
                    }
                }
            }
            // Empty parts are dropped before joining, so a track with only a codec shows just that
            // codec name without separators.
            Iterable audioParts = ArraysKt.asList(new String[]{audio, channelLayout, language});
            ArrayList audioDetails = new ArrayList<>();
            for (Object part : audioParts) {
                if (((String) part).length() > 0) {
                    audioDetails.add(part);
                }
            }
            infoRow(audioTitle, ListChunker.joinToString(audioDetails, " \u00b7 ", null, null, null, 62), composer, 0);
            String bitrateTitle = StringResources.stringResource(R.string.pm_info_bitrate, composer);
            int bitrate = info.bitrate;
            long bitsPerSecond;
            // A declared bitrate wins; the estimated value is used only when the declared one is
            // zero or negative.
            if (bitrate > 0) {
                bitsPerSecond = bitrate;
            } else {
                bitsPerSecond = info.estimatedBitrate;
            }
            // Divides by one million with one decimal, for example 5,400,000 gives "5.4 Mbps"; a
            // non-positive value gives an empty row value.
            infoRow(bitrateTitle, bitsPerSecond > 0L ? String.format("%.1f Mbps", Arrays.copyOf(new Object[]{Double.valueOf(bitsPerSecond / 1E06)}, 1)) : "",
                    composer, 0);
            // The bandwidth row exists only for positive bandwidth. Each branch opens its own
            // replace group so rows after it keep stable positions when the row appears or
            // disappears.
            if (bandwidth > 0L) {
                composer.startReplaceGroup(-1995251931);
                infoRow(StringResources.stringResource(R.string.pm_info_bandwidth, composer),
                        String.format("%.1f Mbps", Arrays.copyOf(new Object[]{Double.valueOf(bandwidth / 1E06)}, 1)), composer, 0);
            } else {
                composer.startReplaceGroup(-1723163927);
            }
            // Closes whichever replace group was opened by the branch above.
            composer.end(false);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // Shares its block class with sleepTimerOptions, which passes tag 1 instead of 0.
            scope.block = new TrackInfoLambda(viewModel, onBack, flags, (byte) 0);
        }
    }

    /**
     * One padded, full-width row: the title in a 130-wide column in the secondary text colour,
     * then the value, both in bodyMedium. An empty value is shown as an em dash, so callers pass
     * "" for unknown data.
     */
    public static final void infoRow(String title, String value, Composer composer, int flags) {
        composer.startRestartGroup(-2141383318);
        int dirty = flags | (composer.changed(title) ? 4 : 2) | (composer.changed(value) ? 32 : 16);
        // Two slots: title (bits 1 to 3) and value (bits 4 to 6). Skipping needs both to report
        // equal, 2 + 16 = 18.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            ModifierRoot base = ModifierRoot.INSTANCE;
            // Horizontal padding 24 and vertical 10; the children align to the top, so a wrapped
            // value does not shift the title.
            UiModifier rowModifier = Effects.padding(Sizes.fillWidth(base, 1.0F), 24.0F, 10.0F);
            RowPolicy rowPolicy = RowPolicies.measurePolicy(Arrangements.start, LayoutKeys.alignTop, composer, 0);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(NodeConstructors.Constructor);
            } else {
                composer.useNode();
            }
            StringResources.set(LayoutKeys.SetMeasurePolicy, composer, rowPolicy);
            StringResources.set(LayoutKeys.SetResolvedCompositionLocals, composer, localMap);
            Integer boxedKeyHash = keyHash;
            StringResources.set(LayoutKeys.SetCompositeKeyHash, composer, boxedKeyHash);
            StringResources.updateHash(composer);
            StringResources.set(LayoutKeys.SetModifier, composer, materialized);
            CompositionLocal typographyKey = MaterialLocals.LocalTypography;
            TextStyle bodyStyle = ((Typography) composer.consume(typographyKey)).getBodyMedium();
            long titleColor = ColorKeys.secondaryText;
            // Adds 0x30 to mark the modifier slot as already settled, so the text call does not
            // compare the fixed width modifier.
            Texts.text(title, Sizes.width(base, 130.0F), titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, dirty & 0xe | 0x30, 0,
                    131064);
            Texts.text(value.length() == 0 ? "\u2014" : value, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    ((Typography) composer.consume(typographyKey)).getBodyMedium(), composer, 0, 0, 131070);
            // Closes the row node; the two texts are its only children.
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new InfoRowRestart((byte) 0, flags, title, value);
        }
    }

    /**
     * Main menu listing audio, subtitles, optional quality, picture size, optional speed, sleep
     * timer and info entries, each opening a sub-page through onNavigate. These are followed by
     * picture-in-picture, optional multiview and an open-externally action. Content, scale mode
     * and sleep-timer end are collected as states. A remembered clock state feeds the
     * remaining-time label. Track lists are read once per change of the playing content.
     */
    public static final void mainMenu(PlaybackViewModel viewModel, Lambda1 onNavigate, Callback onPip, Callback onOpenExternal, Callback onMultiview, Composer composer, int flags) {
        composer.startRestartGroup(1644336521);
        // Slots: viewModel 0xe, onNavigate 0x70, onPip 0x380, onOpenExternal 0x1c00, onMultiview
        // 0xe000. Each callback is compared by instance.
        int dirty = flags | (composer.changedInstance(viewModel) ? 4 : 2) | (composer.changedInstance(onNavigate) ? 32 : 16)
                | (composer.changedInstance(onPip) ? 256 : 128) | (composer.changedInstance(onOpenExternal) ? 2048 : 1024)
                | (composer.changedInstance(onMultiview) ? 16384 : 8192);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x2493) != 9362)) {
            // Read from the composition locals; it is captured by the open-externally action
            // below.
            Context context = (Context) composer.consume(Locals.LocalContext);
            PlayerHolder playerHolder = viewModel.playerHolder;
            State nowPlayingState = StateCollectors.collect(viewModel.getContent(), composer);
            State scaleModeState = StateCollectors.collect(viewModel.getScaleMode(), composer);
            State sleepEndState = StateCollectors.collect(viewModel.getSleepTimerEnd(), composer);
            // The first pass stores a mutable state seeded with the current wall-clock time; later
            // passes reuse the same state object.
            Object nowRemembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (nowRemembered == empty) {
                nowRemembered = ComposeHelpers.mutableStateOf(System.currentTimeMillis());
                composer.updateRememberedValue(nowRemembered);
            }
            MutableState nowMs = (MutableState) nowRemembered;
            // The effect block is remembered once and receives the clock state, so the now value
            // read below is whatever that block last wrote.
            Object tickerRemembered = composer.rememberedValue();
            if (tickerRemembered == empty) {
                tickerRemembered = new CoroutineLambda(nowMs, null, (byte) 1);
                composer.updateRememberedValue(tickerRemembered);
            }
            // Keyed on Unit, so the effect starts once when the menu enters the composition and is
            // not restarted by later passes.
            Effects.LaunchedEffect((Function2) tickerRemembered, composer, Unit.INSTANCE);
            long now = ((Number) nowMs.getValue()).longValue();
            NowPlaying nowPlaying = (NowPlaying) nowPlayingState.getValue();
            // Speed is offered only while content is present and reports speed support.
            boolean showSpeed = nowPlaying != null && nowPlaying.supportsSpeed();
            // The track snapshot below is rebuilt when the content value changes. A track change
            // within the same content leaves the remembered snapshot in place.
            boolean nowPlayingChanged = composer.changed((NowPlaying) nowPlayingState.getValue());
            Object tracksRemembered = composer.rememberedValue();
            if (nowPlayingChanged || tracksRemembered == empty) {
                // Track types 1, 3 and 2 are the media3 audio, text and video track types.
                tracksRemembered = new TrackLists(playerHolder.tracks(1), playerHolder.tracks(3), playerHolder.tracks(2));
                composer.updateRememberedValue(tracksRemembered);
            }
            TrackLists tracks = (TrackLists) tracksRemembered;
            sectionTitle(StringResources.stringResource(R.string.pm_title, composer), composer, 0);
            String audioTitle = StringResources.stringResource(R.string.pm_audio, composer);
            ArrayList audio = tracks.audio;
            ArrayList video = tracks.video;
            ArrayList subtitles = tracks.subtitles;
            int audioCount = audio.size();
            int audioIndex = 0;
            Object audioItem;
            // Finds the first selected entry, or null when none is selected or the list is empty.
            do {
                if (audioIndex >= audioCount) {
                    audioItem = null;
                    break;
                }
                audioItem = audio.get(audioIndex);
                audioIndex++;
            } while (!((TrackEntry) audioItem).selected);
            TrackEntry selectedAudio = (TrackEntry) audioItem;
            String audioValue;
            if (selectedAudio != null) {
                audioValue = selectedAudio.label;
            } else {
                audioValue = null;
            }
            // No selected track means "None" when there are no audio tracks at all, and "Auto"
            // when tracks exist but none is selected.
            if (audioValue == null) {
                composer.startReplaceGroup(-340544933);
                if (tracks.audio.isEmpty()) {
                    audioValue = ComposeGroups.stringResourceWithComposer(composer, -1306178801, R.string.pm_none, composer, false);
                } else {
                    audioValue = ComposeGroups.stringResourceWithComposer(composer, -1306177585, R.string.pm_auto, composer, false);
                }
            } else {
                composer.startReplaceGroup(-340546514);
            }
            composer.end(false);
            // The onNavigate slot; a value of 32 means it reported a change, so each navigation
            // action is rebuilt with the new callback.
            int navigateDirty = dirty & 0x70;
            // Each entry passes a different tag to PlayerMenuAction: 0 audio, 1 subtitles, 2
            // quality, 3 size, 4 speed, 5 sleep, 6 info.
            boolean audioChanged = navigateDirty == 32;
            Object audioClick = composer.rememberedValue();
            if (audioChanged || audioClick == empty) {
                audioClick = new PlayerMenuAction(onNavigate, (byte) 0);
                composer.updateRememberedValue(audioClick);
            }
            // Passing 8 as the second flags word selects the default for showChevron, so these
            // entries show a chevron even though false is passed.
            menuItem(R.drawable.ic_audio_track, audioTitle, audioValue, false, (Callback) audioClick, composer, 0, 8);
            String subtitlesTitle = StringResources.stringResource(R.string.pm_subtitles, composer);
            int subtitleCount = subtitles.size();
            int subtitleIndex = 0;
            Object subtitleItem;
            do {
                if (subtitleIndex >= subtitleCount) {
                    subtitleItem = null;
                    break;
                }
                subtitleItem = subtitles.get(subtitleIndex);
                subtitleIndex++;
            } while (!((TrackEntry) subtitleItem).selected);
            TrackEntry selectedSubtitle = (TrackEntry) subtitleItem;
            // With no subtitle tracks the value is "None"; with tracks but none selected it is
            // "Off", unlike audio, which shows "Auto".
            String subtitlesValue = selectedSubtitle != null ? selectedSubtitle.label
                    : subtitles.isEmpty() ? ComposeGroups.stringResourceWithComposer(composer, -340538743, R.string.pm_none, composer, false)
                    : ComposeGroups.stringResourceWithComposer(composer, -340537528, R.string.pm_off, composer, false);
            boolean subtitlesChanged = navigateDirty == 32;
            Object subtitlesClick = composer.rememberedValue();
            if (subtitlesChanged || subtitlesClick == empty) {
                subtitlesClick = new PlayerMenuAction(onNavigate, (byte) 1);
                composer.updateRememberedValue(subtitlesClick);
            }
            menuItem(R.drawable.ic_subtitles, subtitlesTitle, subtitlesValue, false, (Callback) subtitlesClick, composer, 0, 8);
            // A quality choice only appears with two or more video tracks; a single rendition has
            // nothing to pick.
            if (video.size() > 1) {
                composer.startReplaceGroup(-340534473);
                String qualityTitle = StringResources.stringResource(R.string.pm_quality, composer);
                int videoCount = video.size();
                int videoIndex = 0;
                Object videoItem;
                do {
                    if (videoIndex >= videoCount) {
                        videoItem = null;
                        break;
                    }
                    videoItem = video.get(videoIndex);
                    videoIndex++;
                } while (!((TrackEntry) videoItem).selected);
                TrackEntry selectedVideo = (TrackEntry) videoItem;
                String qualityValue;
                if (selectedVideo != null) {
                    qualityValue = selectedVideo.label;
                } else {
                    qualityValue = null;
                }
                // An unselected video track list means adaptive selection, shown as "Auto".
                if (qualityValue == null) {
                    qualityValue = ComposeGroups.stringResourceWithComposer(composer, -340530903, R.string.pm_auto, composer, false);
                } else {
                    composer.startReplaceGroup(-340532484);
                    composer.end(false);
                }
                boolean qualityChanged = navigateDirty == 32;
                Object qualityClick = composer.rememberedValue();
                if (qualityChanged || qualityClick == empty) {
                    qualityClick = new PlayerMenuAction(onNavigate, (byte) 2);
                    composer.updateRememberedValue(qualityClick);
                }
                menuItem(R.drawable.ic_quality, qualityTitle, qualityValue, false, (Callback) qualityClick, composer, 0, 8);
            } else {
                composer.startReplaceGroup(-1966466855);
            }
            composer.end(false);
            String sizeTitle = StringResources.stringResource(R.string.pm_size, composer);
            // Maps scale-mode ordinals 0 to 3 to the fit, fill, zoom and stretch labels.
            int ordinal = ((ScaleMode) scaleModeState.getValue()).ordinal();
            int sizeRes;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            // Any other ordinal goes to Unreachable.fail and leaves the function
                            // without building the rest of the menu.
                            Unreachable.fail();
                            return;
                        }
                        sizeRes = R.string.pm_size_stretch;
                    } else {
                        sizeRes = R.string.pm_size_zoom;
                    }
                } else {
                    sizeRes = R.string.pm_size_fill;
                }
            } else {
                sizeRes = R.string.pm_size_fit;
            }
            String sizeValue = StringResources.stringResource(sizeRes, composer);
            boolean sizeChanged = navigateDirty == 32;
            Object sizeClick = composer.rememberedValue();
            if (sizeChanged || sizeClick == empty) {
                sizeClick = new PlayerMenuAction(onNavigate, (byte) 3);
                composer.updateRememberedValue(sizeClick);
            }
            menuItem(R.drawable.ic_aspect, sizeTitle, sizeValue, false, (Callback) sizeClick, composer, 0, 8);
            if (showSpeed) {
                composer.startReplaceGroup(-340524493);
                String speedTitle = StringResources.stringResource(R.string.pm_speed, composer);
                ExoPlayer player = playerHolder.getPlayer();
                float speed = player.getPlaybackParameters().speed;
                // Normal speed reads "Normal"; otherwise a trailing ".0" is dropped and a
                // multiplication sign added, so 2.0 gives "2×" and 0.75 gives "0.75×".
                String speedLabel = speed == 1.0F ? "Normal" : StringsKt.removeSuffix(String.valueOf(speed), ".0").concat("\u00d7");
                boolean speedChanged = navigateDirty == 32;
                Object speedClick = composer.rememberedValue();
                if (speedChanged || speedClick == empty) {
                    speedClick = new PlayerMenuAction(onNavigate, (byte) 4);
                    composer.updateRememberedValue(speedClick);
                }
                menuItem(R.drawable.ic_speed, speedTitle, speedLabel, false, (Callback) speedClick, composer, 0, 8);
            } else {
                composer.startReplaceGroup(-1966192071);
            }
            composer.end(false);
            String sleepTitle = StringResources.stringResource(R.string.pm_sleep, composer);
            // A null end time means no timer is running.
            Number sleepEnd = (Long) sleepEndState.getValue();
            String sleepValue;
            if (sleepEnd == null) {
                composer.startReplaceGroup(-1966114727);
                composer.end(false);
                sleepValue = null;
            } else {
                composer.startReplaceGroup(-1966114726);
                // Remaining whole minutes, rounded up, at least one
                long minutesLeft = (sleepEnd.longValue() - now + 59999L) / 60000L;
                sleepValue = StringResources.stringResource(R.string.pm_sleep_left, new Object[]{minutesLeft < 1L ? 1L : minutesLeft}, composer);
                composer.end(false);
            }
            // No running timer shows the "Off" label.
            if (sleepValue == null) {
                sleepValue = ComposeGroups.stringResourceWithComposer(composer, -340514616, R.string.pm_off, composer, false);
            } else {
                composer.startReplaceGroup(-340517964);
                composer.end(false);
            }
            boolean sleepChanged = navigateDirty == 32;
            Object sleepClick = composer.rememberedValue();
            if (sleepChanged || sleepClick == empty) {
                sleepClick = new PlayerMenuAction(onNavigate, (byte) 5);
                composer.updateRememberedValue(sleepClick);
            }
            menuItem(R.drawable.ic_timer, sleepTitle, sleepValue, false, (Callback) sleepClick, composer, 0, 8);
            String infoTitle = StringResources.stringResource(R.string.pm_info, composer);
            boolean infoChanged = navigateDirty == 32;
            Object infoClick = composer.rememberedValue();
            if (infoChanged || infoClick == empty) {
                infoClick = new PlayerMenuAction(onNavigate, (byte) 6);
                composer.updateRememberedValue(infoClick);
            }
            // Flags 384 mark the value slot as settled, since null is always passed; with second
            // flags 8 the info entry gets a chevron.
            menuItem(R.drawable.ic_info, infoTitle, null, false, (Callback) infoClick, composer, 384, 8);
            // Moves the onPip slot (bits 7 to 9) up by 6 into menuItem's onClick slot (bits 13 to
            // 15). 0xd80 marks the value and chevron slots as settled. The second flags word is 0
            // and false is passed, so no chevron.
            menuItem(R.drawable.ic_pip, StringResources.stringResource(R.string.pm_pip, composer), null, false, onPip, composer, dirty << 6 & 0xe000 | 0xd80, 0);
            // Multiview needs both a callback and current content tied to a channel. Both missing
            // cases open the same replace group, since neither emits a row.
            if (onMultiview != null) {
                NowPlaying current = (NowPlaying) nowPlayingState.getValue();
                if ((current != null ? current.channel : null) != null) {
                    composer.startReplaceGroup(-340504965);
                    // onMultiview already sits in the 0xe000 slot, which is also menuItem's
                    // onClick slot, so no shift is needed.
                    menuItem(R.drawable.ic_multiview, StringResources.stringResource(R.string.pm_multiview, composer), null, false, onMultiview, composer,
                            dirty & 0xe000 | 0xd80, 0);
                } else {
                    composer.startReplaceGroup(-1965609767);
                }
            } else {
                composer.startReplaceGroup(-1965609767);
            }
            composer.end(false);
            String externalTitle = StringResources.stringResource(R.string.pm_external, composer);
            // True when onOpenExternal reported a change; its slot value 2048 is 4 shifted into
            // bits 10 to 12.
            boolean externalChanged = (dirty & 0x1c00) == 2048;
            // The action captures the callback, context and view model, so it is rebuilt when any
            // of the three differs.
            boolean openChanged = composer.changedInstance(context) | externalChanged | ((dirty & 0xe) == 4 || composer.changedInstance(viewModel));
            Object openClick = composer.rememberedValue();
            if (openChanged || openClick == empty) {
                openClick = new ResumableBlock(onOpenExternal, context, viewModel, (byte) 17);
                composer.updateRememberedValue(openClick);
            }
            // Flags 3456 (0xd80) settle the value and chevron slots, leaving onClick to be
            // compared inside menuItem.
            menuItem(R.drawable.ic_open_external, externalTitle, null, false, (Callback) openClick, composer, 3456, 0);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // Built from the raw flags; the final tag 4 separates this use of the block class from
            // optionGroup's tag 5.
            scope.block = new MainMenuLambda(viewModel, onNavigate, onPip, onOpenExternal, onMultiview, flags, (byte) 4);
        }
    }

    /**
     * A clickable, full-width row with the title on the left. When selected, the title takes the
     * accent colour and a check icon is drawn at the end. Callers pass 48 in flags to mark
     * selected as a fixed value they need not have compared.
     */
    public static final void checkableRow(String title, boolean selected, Callback onClick, Composer composer, int flags) {
        composer.startRestartGroup(1492832852);
        int dirty = flags | (composer.changed(title) ? 4 : 2);
        // The selected slot is compared only when the caller left it empty; title and onClick are
        // always compared.
        int dirty2 = ((flags & 0x30) == 0 ? dirty | (composer.changed(selected) ? 32 : 16) : dirty) | (composer.changedInstance(onClick) ? 256 : 128);
        // Mask 0x93 covers bit 0 and the "equal" bits of the three slots; 146 = 2 + 16 + 128 means
        // all three compared equal.
        if (composer.shouldExecute(dirty2 & 1, (dirty2 & 0x93) != 146)) {
            ModifierRoot base = ModifierRoot.INSTANCE;
            UiModifier rowModifier = Effects.padding(Clickables.clickable(Sizes.fillWidth(base, 1.0F), onClick), 24.0F, 14.0F);
            VerticalAlign centerVertically = LayoutKeys.alignCenterVertically;
            // Space-between arrangement plus a weight of 1 on the text keeps the check icon pinned
            // to the end.
            RowPolicy rowPolicy = RowPolicies.measurePolicy(Arrangements.spaceBetween, centerVertically, composer, 54);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(NodeConstructors.Constructor);
            } else {
                composer.useNode();
            }
            StringResources.set(LayoutKeys.SetMeasurePolicy, composer, rowPolicy);
            StringResources.set(LayoutKeys.SetResolvedCompositionLocals, composer, localMap);
            Integer boxedKeyHash = keyHash;
            StringResources.set(LayoutKeys.SetCompositeKeyHash, composer, boxedKeyHash);
            StringResources.updateHash(composer);
            StringResources.set(LayoutKeys.SetModifier, composer, materialized);
            TextStyle labelStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getLabelLarge();
            // accent() is a call, while onSurface is a field; the colour is looked up on each pass
            // that runs the body.
            long textColor = selected ? ColorKeys.accent() : ColorKeys.onSurface;
            Texts.text(title, new WeightModifier(1.0F, true), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, dirty2 & 0xe, 0, 131064);
            // A separate replace group per branch keeps the icon's position stable when selection
            // toggles.
            if (selected) {
                composer.startReplaceGroup(-181219149);
                IconView.Icon(ImageLoaders.painterResource(R.drawable.ic_check, composer, 0), null, Sizes.size(base, 20.0F), ColorKeys.accent(), composer, 440);
            } else {
                composer.startReplaceGroup(-1322738870);
            }
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new CheckableRowRestart(title, selected, onClick, flags);
        }
    }

    /**
     * Shows a modal bottom sheet whose content is a remembered composable lambda that receives the
     * view model, a saveable current-page state and the three callbacks. The page state survives
     * recreation through rememberSaveable.
     */
    public static final void bottomSheet(
            PlaybackViewModel viewModel,
            Callback onDismiss,
            Callback onMainMenu,
            Callback onMultiviewToggle,
            Composer composer,
            int flags) {
        composer.startRestartGroup(-1994365149);
        int dirty;
        if ((flags & 6) == 0) {
            // Bit 8 of the slot chooses an instance comparison over an equality comparison for the
            // view model.
            dirty = (((flags & 8) == 0 ? composer.changed(viewModel) : composer.changedInstance(viewModel)) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }
        if ((flags & 0x30) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 32 : 16;
        }
        if ((flags & 0x180) == 0) {
            dirty |= composer.changedInstance(onMainMenu) ? 256 : 128;
        }
        // onMultiviewToggle may be null; the slot compares it by instance like the other
        // callbacks.
        int dirty2 = (flags & 0xc00) == 0 ? dirty | (composer.changedInstance(onMultiviewToggle) ? 2048 : 1024) : dirty;
        // Mask 0x493 covers bit 0 and the "equal" bits of the four slots; 1170 = 2 + 16 + 128 +
        // 1024.
        if (composer.shouldExecute(dirty2 & 1, (dirty2 & 0x493) != 1170)) {
            // The sheet state is remembered inside the call, so reruns of this function keep the
            // same controller.
            SheetController sheetState = ModalDefaults.rememberModalState(null, composer, 6, 2);
            Object[] inputs = new Object[0];
            Object factory = composer.rememberedValue();
            if (factory == Composer.Companion.getEmpty()) {
                factory = new StateFactory((byte) 23);
                composer.updateRememberedValue(factory);
            }
            // No input keys, so the page state is created once and then restored instead of
            // rebuilt. The factory object is remembered so the same instance is passed every time.
            MutableState currentPage = (MutableState) SaveableState.rememberSaveable(inputs, (Callback) factory, composer);
            // dirty2 >> 3 & 0xe moves the onDismiss slot (bits 4 to 6) into the first slot, where
            // the sheet takes its dismiss callback.
            ModalDefaults.ModalBottomSheet(onDismiss, null, sheetState, 0.0F, false, null, ColorKeys.surface, ColorKeys.onSurface, 0L, null, null, null,
                    Lambdas.rememberComposableLambda(1635684741, new ScreenContentLambda(viewModel, currentPage, onDismiss, onMainMenu, onMultiviewToggle), composer), composer, dirty2 >> 3 & 0xe, 3072, 7994);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FormatValues(viewModel, onDismiss, onMainMenu, onMultiviewToggle, flags);
        }
    }

    /**
     * A clickable, full-width row: icon, a flexible label, an optional value text and an optional
     * chevron. Setting bit 8 in flags2 means "use the default", which turns the chevron on
     * regardless of the showChevron argument.
     */
    public static final void menuItem(int icon, String label, String value, boolean showChevron, Callback onClick, Composer composer, int flags, int flags2) {
        composer.startRestartGroup(-2097363336);
        int dirty;
        if ((flags & 6) == 0) {
            dirty = (composer.changed(icon) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }
        if ((flags & 0x30) == 0) {
            dirty |= composer.changed(label) ? 32 : 16;
        }
        if ((flags & 0x180) == 0) {
            dirty |= composer.changed(value) ? 256 : 128;
        }
        // With the default bit set, the chevron slot is marked settled (0xc00) instead of being
        // compared, because the value will be replaced anyway.
        int chevronDefault = flags2 & 8;
        if (chevronDefault != 0) {
            dirty |= 0xc00;
        } else if ((flags & 0xc00) == 0) {
            dirty |= composer.changed(showChevron) ? 2048 : 1024;
        }
        // onClick is the fifth slot (0xe000) and is compared by instance unless the caller already
        // settled it.
        int dirty2 = (flags & 0x6000) == 0 ? dirty | (composer.changedInstance(onClick) ? 16384 : 8192) : dirty;
        if (composer.shouldExecute(dirty2 & 1, (dirty2 & 0x2493) != 9362)) {
            // The default is applied only inside the executing branch, so a skipped pass keeps the
            // previous output.
            if (chevronDefault != 0) {
                showChevron = true;
            }
            ModifierRoot base = ModifierRoot.INSTANCE;
            UiModifier rowModifier = Effects.padding(Clickables.clickable(Sizes.fillWidth(base, 1.0F), onClick), 24.0F, 14.0F);
            VerticalAlign centerVertically = LayoutKeys.alignCenterVertically;
            RowPolicy rowPolicy = RowPolicies.measurePolicy(Arrangements.start, centerVertically, composer, 48);
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, rowModifier);
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(NodeConstructors.Constructor);
            } else {
                composer.useNode();
            }
            StringResources.set(LayoutKeys.SetMeasurePolicy, composer, rowPolicy);
            StringResources.set(LayoutKeys.SetResolvedCompositionLocals, composer, localMap);
            Integer boxedKeyHash = keyHash;
            StringResources.set(LayoutKeys.SetCompositeKeyHash, composer, boxedKeyHash);
            StringResources.updateHash(composer);
            StringResources.set(LayoutKeys.SetModifier, composer, materialized);
            // The icon slot (dirty2 & 0xe) is passed on so the painter lookup can skip its own
            // comparison for an unchanged resource id.
            IconView.Icon(ImageLoaders.painterResource(icon, composer, dirty2 & 0xe), null, Sizes.size(base, 22.0F), ColorKeys.secondaryText, composer, 440);
            CommonUtils.Spacer(composer, Sizes.width(base, 18.0F));
            CompositionLocal typographyKey = MaterialLocals.LocalTypography;
            TextStyle labelStyle = ((Typography) composer.consume(typographyKey)).getLabelLarge();
            Texts.text(label, new WeightModifier(1.0F, true), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, dirty2 >> 3 & 0xe, 0,
                    131068);
            // A null value emits no text node at all, which lets the label take the full remaining
            // width.
            if (value != null) {
                composer.startReplaceGroup(-2107333347);
                TextStyle bodyStyle = ((Typography) composer.consume(typographyKey)).getBodyMedium();
                long valueColor = ColorKeys.tertiaryText;
                // The value is capped at width 130 with 12 padding on its left, so a long value
                // cannot push the label off the row.
                Texts.text(value, Sizes.width(Effects.padding(base, 12.0F, 0.0F, 0.0F, 0.0F, 14), 130.0F), valueColor, 0L, null, null, 0L, new TextAlignment(6), 0L,
                        2, false, 1, 0, bodyStyle, composer, dirty2 >> 6 & 0xe | 0x30, 24960, 109560);
            } else {
                composer.startReplaceGroup(-2107101746);
            }
            composer.end(false);
            // Chevron drawn after the value, size 16 with 6 padding on its left.
            if (showChevron) {
                composer.startReplaceGroup(70577126);
                IconView.Icon(ImageLoaders.painterResource(R.drawable.ic_chevron, composer, 0), null, Sizes.size(Effects.padding(base, 6.0F, 0.0F, 0.0F, 0.0F, 14), 16.0F),
                        ColorKeys.tertiaryText, composer, 440);
            } else {
                composer.startReplaceGroup(-2106966834);
            }
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new MenuItemRestart(icon, label, value, showChevron, onClick, flags, flags2);
        }
    }

    /**
     * Sleep-timer page: a header, an "Off" row checked when no timer is running, fixed-length rows
     * for 15 to 120 minutes, and a "programme end" row. The programme-end row appears only for
     * live channel content that is not catch-up and has a current programme. Each row's action
     * gets the view model and onBack.
     */
    public static final void sleepTimerOptions(PlaybackViewModel viewModel, Callback onBack, Composer composer, int flags) {
        composer.startRestartGroup(556912614);
        int dirty = (composer.changedInstance(viewModel) ? 4 : 2) | flags | (composer.changedInstance(onBack) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            State sleepEndState = StateCollectors.collect(viewModel.getSleepTimerEnd(), composer);
            State nowPlayingState = StateCollectors.collect(viewModel.getContent(), composer);
            String title = StringResources.stringResource(R.string.pm_sleep, composer);
            int backDirty = dirty & 0x70;
            header(title, onBack, composer, backDirty);
            String offLabel = StringResources.stringResource(R.string.pm_off, composer);
            // Only the "Off" row reflects state; a running timer does not mark any minute row as
            // selected.
            boolean isOff = (Long) sleepEndState.getValue() == null;
            int viewModelDirty = dirty & 0xe;
            // Rebuilt when the view model or onBack changed. backDirty == 32 means onBack reported
            // a change.
            boolean offChanged = (viewModelDirty == 4 || composer.changedInstance(viewModel)) | backDirty == 32;
            Object offClick = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (offChanged || offClick == empty) {
                offClick = new SleepOffLambda(viewModel, onBack, (byte) 0);
                composer.updateRememberedValue(offClick);
            }
            // Flags 0 let checkableRow compare the selected flag, since isOff can change.
            checkableRow(offLabel, isOff, (Callback) offClick, composer, 0);
            composer.startReplaceGroup(-1677878610);
            // The loop opens one replace group, and each row remembers its own action by position;
            // the six-entry list is fixed, so positions never shift.
            Iterator minuteOptions = ArraysKt.asList(new Integer[]{15, 30, 45, 60, 90, 120}).iterator();
            while (minuteOptions.hasNext()) {
                Object[] formatArgs = new Object[1];
                int minutes = ((Number) minuteOptions.next()).intValue();
                formatArgs[0] = minutes;
                String label = StringResources.stringResource(R.string.pm_minutes, formatArgs, composer);
                // Also keyed on the minute count, so each row's action holds the right value.
                boolean changed = (viewModelDirty == 4 || composer.changedInstance(viewModel)) | composer.changed(minutes) | backDirty == 32;
                Object click = composer.rememberedValue();
                if (changed || click == empty) {
                    click = new SleepMinutesLambda((byte) 4, minutes, viewModel, onBack);
                    composer.updateRememberedValue(click);
                }
                // Flags 48 mark selected as a fixed value, since these rows always pass false.
                checkableRow(label, false, (Callback) click, composer, 48);
            }
            composer.end(false);
            NowPlaying nowPlaying = (NowPlaying) nowPlayingState.getValue();
            // Reads the content state three times; all three branches that emit nothing open the
            // same replace group so the slot table stays aligned.
            if ((nowPlaying != null ? nowPlaying.channel : null) != null) {
                NowPlaying current = (NowPlaying) nowPlayingState.getValue();
                if ((current != null ? current.catchupProgram : null) == null) {
                    NowPlaying latest = (NowPlaying) nowPlayingState.getValue();
                    if ((latest != null ? latest.program : null) != null) {
                        composer.startReplaceGroup(-1677872949);
                        String label = StringResources.stringResource(R.string.pm_sleep_programme_end, composer);
                        boolean changed = (viewModelDirty == 4 || composer.changedInstance(viewModel)) | backDirty == 32;
                        Object click = composer.rememberedValue();
                        if (changed || click == empty) {
                            click = new SleepOffLambda(viewModel, onBack, (byte) 1);
                            composer.updateRememberedValue(click);
                        }
                        checkableRow(label, false, (Callback) click, composer, 48);
                    } else {
                        composer.startReplaceGroup(-474356804);
                    }
                } else {
                    composer.startReplaceGroup(-474356804);
                }
            } else {
                composer.startReplaceGroup(-474356804);
            }
            composer.end(false);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            // Same block class as trackInfo, with tag 1 instead of 0.
            scope.block = new TrackInfoLambda(viewModel, onBack, flags, (byte) 1);
        }
    }

    /**
     * A single title line in titleMedium, padded 24 on the left and right and 8 below.
     */
    public static final void sectionTitle(String title, Composer composer, int flags) {
        composer.startRestartGroup(590408453);
        int dirty = flags | (composer.changed(title) ? 4 : 2);
        // A single slot, so skipping needs only the title's "equal" bit (value 2) with bit 0
        // clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            TextStyle titleStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getTitleMedium();
            Texts.text(title, Effects.padding(ModifierRoot.INSTANCE, 24.0F, 0.0F, 24.0F, 8.0F, 2), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer,
                    dirty & 0xe | 0x30, 0, 131068);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdate scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new SectionTitleRestart(title, flags, (byte) 5);
        }
    }

    /**
     * Lists the tracks of one media3 track type under a header, with an optional "Off" row, an
     * optional "Auto" row and one checkable row per track. A selector object remembered for the
     * life of this composition is shared by every row action. A change in its revision re-reads
     * the track list from the player holder.
     */
    public static final void trackList(
            PlaybackViewModel viewModel,
            int trackType,
            int titleRes,
            Integer offLabelRes,
            Integer autoLabelRes,
            Callback onBack,
            Composer composer,
            int flags,
            int flags2) {
        composer.startRestartGroup(917085887);
        int dirty = (composer.changedInstance(viewModel) ? 4 : 2) | flags | (composer.changed(titleRes) ? 256 : 128);
        if ((flags & 0xc00) == 0) {
            dirty |= composer.changed(offLabelRes) ? 2048 : 1024;
        }
        // Bit 0x10 of flags2 requests the default for autoLabelRes, which makes it null, so no
        // "Auto" row is shown whatever value was passed.
        int autoDefault = flags2 & 0x10;
        int dirty2;
        Integer autoLabel;
        if (autoDefault != 0) {
            dirty2 = dirty | 0x6000;
            autoLabel = autoLabelRes;
        } else {
            autoLabel = autoLabelRes;
            dirty2 = dirty | (composer.changed(autoLabelRes) ? 16384 : 8192);
        }
        int dirty3 = dirty2 | (composer.changedInstance(onBack) ? 131072 : 65536);
        ScopeUpdate scope;
        TrackListLambda restart;
        // Mask 0x12493 tests bit 0 and the "equal" bits of six slots; 74898 is the value when all
        // of them compared equal.
        if (composer.shouldExecute(dirty3 & 1, (0x12493 & dirty3) != 74898)) {
            // The default is applied only when the body runs, and the restart block receives the
            // resolved value.
            if (autoDefault != 0) {
                autoLabel = null;
            }
            // Created once with revision 0 and never replaced, so the actions below and the key
            // check share one object.
            Object selectorRemembered = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (selectorRemembered == empty) {
                selectorRemembered = new PlaybackSelector(0);
                composer.updateRememberedValue(selectorRemembered);
            }
            PlaybackSelector selector = (PlaybackSelector) selectorRemembered;
            // A new revision replaces the remembered list with a fresh read for this track type.
            boolean revisionChanged = composer.changed(selector.revision());
            Object tracksRemembered = composer.rememberedValue();
            if (revisionChanged || tracksRemembered == empty) {
                tracksRemembered = viewModel.playerHolder.tracks(trackType);
                composer.updateRememberedValue(tracksRemembered);
            }
            List tracks = (List) tracksRemembered;
            // onBack is the sixth slot at bits 16 to 18; shifting right by 12 moves it to header's
            // second slot, 0x70.
            header(StringResources.stringResource(titleRes, composer), onBack, composer, dirty3 >> 12 & 0x70);
            // With no tracks, only a "no tracks" message is shown and the function returns early.
            // It still ends the restart group and attaches a restart block first, so the group
            // nesting stays valid.
            if (tracks.isEmpty()) {
                composer.startReplaceGroup(618989812);
                String noTracks = StringResources.stringResource(R.string.pm_no_tracks, composer);
                TextStyle bodyStyle = ((Typography) composer.consume(MaterialLocals.LocalTypography)).getBodyMedium();
                long textColor = ColorKeys.tertiaryText;
                Texts.text(noTracks, Effects.padding(ModifierRoot.INSTANCE, 24.0F, 16.0F), textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 48, 0,
                        131064);
                composer.end(false);
                // This early exit passes tag 0 to the block class, while the normal path passes
                // tag 1.
                scope = composer.endRestartGroup();
                if (scope != null) {
                    restart = new TrackListLambda(viewModel, trackType, titleRes, offLabelRes, autoLabel, onBack, flags, flags2, (byte) 0);
                    scope.block = restart;
                    return;
                }
                return;
            }
            composer.startReplaceGroup(619188739);
            composer.end(false);
            // The "Off" row appears only when the caller supplies a label for it.
            if (offLabelRes != null) {
                composer.startReplaceGroup(851258789);
                String offLabel = StringResources.stringResource(offLabelRes, composer);
                // "Off" is checked when no track in the list is selected; an empty list cannot
                // reach here.
                boolean noneSelected = true;
                Iterator iterator = tracks.iterator();
                while (iterator.hasNext()) {
                    if (((TrackEntry) iterator.next()).selected) {
                        noneSelected = false;
                        break;
                    }
                }
                // Rebuilt only when the view model changes; the selector is the same object for
                // the life of the composition.
                boolean changed = (dirty3 & 0xe) == 4 || composer.changedInstance(viewModel);
                Object click = composer.rememberedValue();
                if (changed || click == empty) {
                    click = new BoundAction(viewModel, selector, (byte) 18);
                    composer.updateRememberedValue(click);
                }
                checkableRow(offLabel, noneSelected, (Callback) click, composer, 0);
            } else {
                composer.startReplaceGroup(619316707);
            }
            composer.end(false);
            if (autoLabel != null) {
                composer.startReplaceGroup(619355240);
                AbstractCollection overrideKeys = viewModel.playerHolder.getPlayer().getTrackSelectionParameters().overrides.keySet();
                // "Auto" is selected while no override exists for this track type
                boolean hasOverride = false;
                // Scans override keys for a group of the same track type. An override on another
                // type leaves this type on "Auto".
                if (!overrideKeys.isEmpty()) {
                    // The cast relies on media3 keeping overrides in an ImmutableMap, whose key
                    // set is an ImmutableSet.
                    UnmodifiableIterator keys = ((ImmutableSet) overrideKeys).iterator();
                    while (keys.hasNext()) {
                        if (((TrackGroup) keys.next()).type == trackType) {
                            hasOverride = true;
                            break;
                        }
                    }
                }
                String autoText = StringResources.stringResource(autoLabel, composer);
                // For example, an override on a video group with trackType 1 (audio) still leaves
                // "Auto" checked for audio.
                boolean autoSelected = !hasOverride;
                boolean changed = (dirty3 & 0xe) == 4 || composer.changedInstance(viewModel);
                Object click = composer.rememberedValue();
                if (changed || click == empty) {
                    // The action receives the track type and the shared selector along with the
                    // view model.
                    click = new TrackSelectLambda(viewModel, trackType, selector);
                    composer.updateRememberedValue(click);
                }
                checkableRow(autoText, autoSelected, (Callback) click, composer, 0);
                composer.end(false);
            } else {
                composer.startReplaceGroup(619688707);
                composer.end(false);
            }
            // Track rows remember their actions by position in the list, one per track.
            for (TrackEntry track : (List<TrackEntry>) tracks) {
                String label = track.label;
                boolean selected = track.selected;
                // Also keyed on the track entry's identity, so a changed entry at the same
                // position gets a new action.
                boolean changed = ((dirty3 & 0xe) == 4 || composer.changedInstance(viewModel)) | composer.changedInstance(track);
                Object click = composer.rememberedValue();
                if (changed || click == empty) {
                    click = new ResumableBlock(viewModel, track, selector, (byte) 16);
                    composer.updateRememberedValue(click);
                }
                checkableRow(label, selected, (Callback) click, composer, 0);
            }
        } else {
            composer.skipToGroupEnd();
        }
        // The normal exit; a null scope means no rerun can be scheduled, so nothing is attached.
        scope = composer.endRestartGroup();
        if (scope == null) {
            return;
        }
        restart = new TrackListLambda(viewModel, trackType, titleRes, offLabelRes, autoLabel, onBack, flags, flags2, (byte) 1);
        scope.block = restart;
    }
}
