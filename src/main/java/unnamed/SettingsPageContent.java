/*
 * Emits the rows of one settings section with Jetpack Compose. The constructor fixes a section
 * byte, a Settings object and a Context, and compose switches on the byte to draw rows through
 * SettingsRows. Bytes 0 to 5 each select their own rows, and every other byte falls to the default
 * rows for start-up, user agent and UDP proxy. Each editable row shows a value read from settings
 * and gets a change callback remembered in the composer's slot table. The callbacks are
 * SettingSetter or TextSettingSetter objects built from the context and a byte tag.
 */
package unnamed;

import android.content.Context;

import com.fenrevel.mobile.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SettingsPageContent implements ComposableFunction3 {
    /**
     * Only this byte picks the branch in compose, and it is fixed at construction, so one instance
     * always draws the same section.
     */
    public final byte section;
    /**
     * compose only reads fields of settings; the values shown are those held by this object at the
     * time compose runs.
     */
    public final Settings settings;
    public final Context context;

    /**
     * Arguments come in the order settings, context, section, which differs from the field order.
     */
    public SettingsPageContent(Settings settings, Context context, byte section) {
        this.section = section;
        this.settings = settings;
        this.context = context;
    }

    // Renders the rows of one settings section, chosen by the section byte.
    @Override
    public final Object compose(Object scope, Object composerArg, Object changedArg) {
        // The fields are copied to locals once; every case reads these locals and returns
        // Unit.INSTANCE when it finishes.
        byte section = this.section;
        kotlin.Unit unit = Unit.INSTANCE;
        // Composer.Empty marks an empty cache slot and is compared by identity in every cached-callback
        // block below.
        Object empty = Composer.Companion.getEmpty();
        // context is compared with changedInstance before each remembered callback, so a new
        // Context instance rebuilds every callback in the section.
        Context context = this.context;
        Settings settings = this.settings;
        // Sections by byte: 0 is sorting and groups, 1 name prefixes and suffixes, 2 decoding, 3
        // network buffer, 4 seeking and autoplay, 5 black screen, and any other byte start-up and
        // network text.
        switch (section) {
            case 0:
                {
                    // The composer and changed arguments arrive as Object and are cast here; a
                    // non-Composer, or a null changed value, throws at these casts.
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // When shouldExecute returns false, the rows are skipped through composer.skipToGroupEnd(). For
                    // example, changed 16 gives 16 & 0x11 = 16, so false is passed; changed 17
                    // gives 17, so true is passed.
                    if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // Sorting choice row: every option string in AppConstants.sortOrders
                        // becomes a Pair of the option and its label.
                        String sortTitle = StringResources.stringResource(R.string.set_sorting, composer);
                        // startReplaceGroup opens a group that the end(false) after the loop closes, so the two must
                        // stay paired.
                        composer.startReplaceGroup(-1481385891);
                        // Both the keys and the display order of the sorting row come from this
                        // list, in its iteration order.
                        Iterable sortOptions = AppConstants.sortOrders;
                        // collectionSizeOrDefault takes the size when sortOptions is a Collection
                        // and 10 otherwise; the value only presizes the list.
                        ArrayList sortItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortOptions, 10));
                        for (String option : (Iterable<String>) sortOptions) {
                            int labelRes;
                            // Options are matched as exact strings. One not listed here, such as
                            // "name" in lower case, gets the set_sort_number label.
                            switch (option) {
                                case "DATE_ADDED":
                                    labelRes = R.string.set_sort_added;
                                    break;
                                case "MANUAL":
                                    labelRes = R.string.set_sort_manual;
                                    break;
                                case "PLAYLIST_ORDER":
                                    labelRes = R.string.set_sort_playlist;
                                    break;
                                case "NAME":
                                    labelRes = R.string.set_sort_name;
                                    break;
                                case "WATCH_TIME":
                                    labelRes = R.string.set_sort_watched;
                                    break;
                                case "LAST_MODIFIED":
                                    labelRes = R.string.set_sort_changed;
                                    break;
                                default:
                                    labelRes = R.string.set_sort_number;
                                    break;
                            }
                            String label = StringResources.stringResource(labelRes, composer);
                            // The option string stays first in each Pair, so the string
                            // settings.sortOrder can be passed beside this list as the selection.
                            sortItems.add(new Pair(option, label));
                        }
                        composer.end(false);
                        // sortOrder and recentCount are both read here, before the sorting row is
                        // drawn; recentCount later feeds both the recent-count choices and their
                        // selected value.
                        String sortOrder = settings.sortOrder;
                        int recentCount = settings.recentChannelsCount;
                        // changedInstance is called again before every callback instead of one
                        // result being reused, so each row keeps its own pairing of check and
                        // cached slot.
                        boolean sortContextChanged = composer.changedInstance(context);
                        // rememberedValue returns the cached slot value. A new SettingSetter is built and stored with updateRememberedValue
                        // only when context changed or the slot holds Composer.Empty. Each block reads the
                        // next slot in turn, so these blocks must keep their order and must not
                        // run conditionally.
                        Object onSortChange = composer.rememberedValue();
                        if (sortContextChanged || onSortChange == empty) {
                            // SettingSetter tags in this method are 1 to 7, 21 to 27 and 29, each
                            // used by exactly one row. Since every setter here is built from the
                            // same context, the tag is the only constructor argument that tells
                            // them apart.
                            onSortChange = new SettingSetter(context, (byte) 3);
                            composer.updateRememberedValue(onSortChange);
                        }
                        // A stored sortOrder that is not among sortOptions is still passed as is;
                        // unlike the recent-count list, this list is not run through
                        // withValueIncluded.
                        SettingsRows.choiceRow(sortTitle, sortItems, sortOrder, null, false, (Function1) onSortChange, composer, 0, 24);
                        String groupTitle = StringResources.stringResource(R.string.set_group_by_playlist, composer);
                        String groupSummary = StringResources.stringResource(R.string.set_group_by_playlist_summary, composer);
                        boolean groupByPlaylist = settings.groupByPlaylist;
                        boolean groupContextChanged = composer.changedInstance(context);
                        Object onGroupChange = composer.rememberedValue();
                        if (groupContextChanged || onGroupChange == empty) {
                            onGroupChange = new SettingSetter(context, (byte) 4);
                            composer.updateRememberedValue(onGroupChange);
                        }
                        // Every switchRow here that passes a summary ends with 0, and every one
                        // passing null as summary ends with 48; the all-group and favourites
                        // switches below are of the second kind.
                        SettingsRows.switchRow(groupTitle, groupSummary, groupByPlaylist, false, (Function1) onGroupChange, composer, 0);
                        String showAllTitle = StringResources.stringResource(R.string.set_show_all_group, composer);
                        boolean showAllGroup = settings.showAllGroup;
                        boolean showAllContextChanged = composer.changedInstance(context);
                        Object onShowAllChange = composer.rememberedValue();
                        if (showAllContextChanged || onShowAllChange == empty) {
                            onShowAllChange = new SettingSetter(context, (byte) 5);
                            composer.updateRememberedValue(onShowAllChange);
                        }
                        SettingsRows.switchRow(showAllTitle, null, showAllGroup, false, (Function1) onShowAllChange, composer, 48);
                        String favouritesTitle = StringResources.stringResource(R.string.set_show_favourites_group, composer);
                        boolean showFavouritesGroup = settings.showFavouritesGroup;
                        boolean favouritesContextChanged = composer.changedInstance(context);
                        Object onFavouritesChange = composer.rememberedValue();
                        if (favouritesContextChanged || onFavouritesChange == empty) {
                            onFavouritesChange = new SettingSetter(context, (byte) 6);
                            composer.updateRememberedValue(onFavouritesChange);
                        }
                        SettingsRows.switchRow(favouritesTitle, null, showFavouritesGroup, false, (Function1) onFavouritesChange, composer, 48);
                        String recentTitle = StringResources.stringResource(R.string.set_recent_count, composer);
                        // This replace group wraps only the loop that builds the count labels, and
                        // it is closed before the callback is remembered.
                        composer.startReplaceGroup(-1481359433);
                        // The choices come from AppConstants.withValueIncluded with the stored
                        // recentCount passed in, not from pageSizeOptions alone.
                        Iterable recentOptions = AppConstants.withValueIncluded(recentCount, AppConstants.pageSizeOptions);
                        ArrayList recentItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(recentOptions, 10));
                        Iterator iterator = recentOptions.iterator();
                        while (iterator.hasNext()) {
                            Object[] formatArgs = new Object[1];
                            // Each option is unboxed for the plural lookup and kept boxed as
                            // countValue for the Pair key.
                            int count = ((Number) iterator.next()).intValue();
                            Integer countValue = count;
                            // count is passed as the plural quantity, and formatCount's text as
                            // the single format argument.
                            formatArgs[0] = SettingsItems.formatCount(count);
                            String label = ComposeHelpers.pluralStringResource(R.plurals.set_count_channels, count, formatArgs, composer);
                            recentItems.add(new Pair(countValue, label));
                        }
                        composer.end(false);
                        // The stored count is boxed as the selection, matching the Integer first
                        // elements of recentItems.
                        Integer selectedCount = recentCount;
                        boolean recentContextChanged = composer.changedInstance(context);
                        Object onRecentChange = composer.rememberedValue();
                        if (recentContextChanged || onRecentChange == empty) {
                            onRecentChange = new SettingSetter(context, (byte) 7);
                            composer.updateRememberedValue(onRecentChange);
                        }
                        SettingsRows.choiceRow(recentTitle, recentItems, selectedCount, null, false, (Function1) onRecentChange, composer, 0, 24);
                    } else {
                        // When shouldExecute is false this branch runs instead of the rows, so
                        // none of the string lookups, replace groups or remembered slots above are
                        // touched in this pass.
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // exampleSource is loaded first, before any row, and is used only by the
                        // preview at the end of this section.
                        String exampleSource = StringResources.stringResource(R.string.set_names_example_source, composer);
                        String prefixesTitle = StringResources.stringResource(R.string.set_prefixes, composer);
                        // prefixes and suffixes are read together for the blank check and the
                        // preview; suffixes is read a second time below as currentSuffixes for its
                        // own row.
                        String prefixes = settings.playlistNamePrefixes;
                        String suffixes = settings.playlistNameSuffixes;
                        // Both name pickers show the same set_none_set text for an empty value.
                        String prefixesEmpty = StringResources.stringResource(R.string.set_none_set, composer);
                        String prefixesHint = StringResources.stringResource(R.string.set_prefixes_hint, composer);
                        boolean prefixesContextChanged = composer.changedInstance(context);
                        // These callbacks depend only on context and the slot, not on the text
                        // values, so editing prefixes or suffixes does not rebuild them.
                        Object onPrefixesChange = composer.rememberedValue();
                        if (prefixesContextChanged || onPrefixesChange == empty) {
                            // Tag 1 backs the prefixes picker and tag 2 the suffixes picker.
                            onPrefixesChange = new SettingSetter(context, (byte) 1);
                            composer.updateRememberedValue(onPrefixesChange);
                        }
                        // Both name pickers pass a literal example text and then 24576 and 224 as
                        // the last two ints.
                        SettingsRows.languagePicker(prefixesTitle, prefixes, prefixesEmpty, prefixesHint, "UK:, US |", 0, null, null, (Function1) onPrefixesChange, composer, 24576, 224);
                        String suffixesTitle = StringResources.stringResource(R.string.set_suffixes, composer);
                        String currentSuffixes = settings.playlistNameSuffixes;
                        String suffixesEmpty = StringResources.stringResource(R.string.set_none_set, composer);
                        String suffixesHint = StringResources.stringResource(R.string.set_suffixes_hint, composer);
                        boolean suffixesContextChanged = composer.changedInstance(context);
                        Object onSuffixesChange = composer.rememberedValue();
                        if (suffixesContextChanged || onSuffixesChange == empty) {
                            onSuffixesChange = new SettingSetter(context, (byte) 2);
                            composer.updateRememberedValue(onSuffixesChange);
                        }
                        SettingsRows.languagePicker(suffixesTitle, currentSuffixes, suffixesEmpty, suffixesHint, "HD, FHD", 0, null, null, (Function1) onSuffixesChange, composer, 24576, 224);
                        // When StringsKt.isBlank holds for both prefixes and suffixes, an empty group is
                        // opened and closed, keeping the group calls balanced in both branches.
                        if (StringsKt.isBlank(prefixes) && StringsKt.isBlank(suffixes)) {
                            composer.startReplaceGroup(71447351);
                            composer.end(false);
                        } else {
                            // Only one of the two strings needs to be non-blank for the preview;
                            // for example, prefixes "UK:" with blank suffixes still takes this
                            // branch.
                            composer.startReplaceGroup(70987032);
                            // The non-short-circuit | makes both composer.changed checks run on every
                            // pass, so each keeps its own slot.
                            boolean namesChanged = composer.changed(prefixes) | composer.changed(suffixes);
                            // The preview string is keyed on prefixes and suffixes only, not on
                            // context or exampleSource, so a changed exampleSource alone does not
                            // rebuild it.
                            Object example = composer.rememberedValue();
                            if (namesChanged || example == empty) {
                                // A NameFormatter is built from the current strings on each
                                // rebuild and then dropped; only its formatted result is kept in
                                // the slot.
                                example = new NameFormatter(prefixes, suffixes).format(exampleSource);
                                composer.updateRememberedValue(example);
                            }
                            // set_names_example_value gets the sample first and the formatted
                            // result second.
                            Object[] exampleArgs = {exampleSource, (String) example};
                            // Apart from the title, the formatted value and composer, every
                            // argument to infoRow is a constant.
                            SettingsRows.infoRow(StringResources.stringResource(R.string.set_names_example, composer),
                                    StringResources.formattedStringResource(R.string.set_names_example_value, exampleArgs, composer), null, null, false, 0L, 0L, null,
                                    null, composer, 0, 508);
                            composer.end(false);
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // Decoding section: two switches, each with a summary, using tag 22 for
                        // video and tag 23 for audio.
                        String videoTitle = StringResources.stringResource(R.string.set_sw_video, composer);
                        String videoSummary = StringResources.stringResource(R.string.set_sw_video_summary, composer);
                        boolean swVideoDecoding = settings.swVideoDecoding;
                        boolean videoContextChanged = composer.changedInstance(context);
                        Object onVideoChange = composer.rememberedValue();
                        if (videoContextChanged || onVideoChange == empty) {
                            onVideoChange = new SettingSetter(context, (byte) 22);
                            composer.updateRememberedValue(onVideoChange);
                        }
                        SettingsRows.switchRow(videoTitle, videoSummary, swVideoDecoding, false, (Function1) onVideoChange, composer, 0);
                        String audioTitle = StringResources.stringResource(R.string.set_sw_audio, composer);
                        String audioSummary = StringResources.stringResource(R.string.set_sw_audio_summary, composer);
                        boolean swAudioDecoding = settings.swAudioDecoding;
                        boolean audioContextChanged = composer.changedInstance(context);
                        Object onAudioChange = composer.rememberedValue();
                        if (audioContextChanged || onAudioChange == empty) {
                            onAudioChange = new SettingSetter(context, (byte) 23);
                            composer.updateRememberedValue(onAudioChange);
                        }
                        SettingsRows.switchRow(audioTitle, audioSummary, swAudioDecoding, false, (Function1) onAudioChange, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 3:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        String bufferTitle = StringResources.stringResource(R.string.set_buffer, composer);
                        composer.startReplaceGroup(-1780213564);
                        // getEntries lists presets in declaration order, so the rows follow
                        // ordinals 0, 1, 2 and onward, matching the cases below.
                        EnumEntries presets = BufferPreset.getEntries();
                        ArrayList presetItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(presets, 10));
                        for (BufferPreset preset : (Iterable<BufferPreset>) presets) {
                            int labelRes;
                            // A BufferPreset constant without a case calls Unreachable.fail() and makes the
                            // whole call return null.
                            switch (preset.ordinal()) {
                                case 0:
                                    labelRes = R.string.set_buffer_minimal;
                                    break;
                                case 1:
                                    labelRes = R.string.set_buffer_small;
                                    break;
                                case 2:
                                    labelRes = R.string.set_buffer_medium;
                                    break;
                                case 3:
                                    labelRes = R.string.set_buffer_large;
                                    break;
                                case 4:
                                    labelRes = R.string.set_buffer_very_large;
                                    break;
                                default:
                                    Unreachable.fail();
                                    return null;
                            }
                            // Both bounds are divided by 1000 before formatting; for example,
                            // minBufferMs 15000 and maxBufferMs 50000 give 15 and 50.
                            String label = StringResources.formattedStringResource(R.string.set_buffer_value,
                                    new Object[]{StringResources.stringResource(labelRes, composer), preset.minBufferMs / 1000, preset.maxBufferMs / 1000}, composer);
                            // The preset object itself is the Pair key, the same type as
                            // settings.networkBuffer, which is passed below as the selection.
                            presetItems.add(new Pair(preset, label));
                        }
                        composer.end(false);
                        BufferPreset networkBuffer = settings.networkBuffer;
                        // bufferNote is looked up after the group closes, so it stays outside the
                        // replace group.
                        String bufferNote = StringResources.stringResource(R.string.set_buffer_note, composer);
                        boolean bufferContextChanged = composer.changedInstance(context);
                        Object onBufferChange = composer.rememberedValue();
                        if (bufferContextChanged || onBufferChange == empty) {
                            onBufferChange = new SettingSetter(context, (byte) 27);
                            composer.updateRememberedValue(onBufferChange);
                        }
                        // This is the only choiceRow here with a non-null fourth argument,
                        // bufferNote, and with 16 rather than 24 as the last int.
                        SettingsRows.choiceRow(bufferTitle, presetItems, networkBuffer, bufferNote, false, (Function1) onBufferChange, composer, 0, 16);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // Seeking section: forward choice row (tag 24), back choice row (tag 25)
                        // and autoplay switch (tag 26).
                        String forwardTitle = StringResources.stringResource(R.string.set_seek_forward, composer);
                        composer.startReplaceGroup(1903485126);
                        List forwardOptions = AppConstants.intervalOptions;
                        int seekForward = settings.seekForward;
                        // Both seek values are read before the forward group opens; seekBack is
                        // used only after that group closes.
                        int seekBack = settings.seekBack;
                        // Forward choices are intervalOptions passed through withValueIncluded
                        // with the stored seekForward; back choices below use refreshIntervals with
                        // seekBack.
                        Iterable forwardValues = AppConstants.withValueIncluded(seekForward, forwardOptions);
                        ArrayList forwardItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(forwardValues, 10));
                        for (Number number : (Iterable<Number>) forwardValues) {
                            // Values are unboxed and reboxed so each Pair key is an Integer, the
                            // same type as the selection passed to choiceRow.
                            int seconds = number.intValue();
                            Integer value = seconds;
                            String label = SettingsItems.durationLabel(seconds, composer);
                            forwardItems.add(new Pair(value, label));
                        }
                        composer.end(false);
                        // selectedForward reads settings.seekForward a second time, while the back
                        // row below reuses the local seekBack.
                        Integer selectedForward = settings.seekForward;
                        boolean forwardContextChanged = composer.changedInstance(context);
                        Object onForwardChange = composer.rememberedValue();
                        if (forwardContextChanged || onForwardChange == empty) {
                            onForwardChange = new SettingSetter(context, (byte) 24);
                            composer.updateRememberedValue(onForwardChange);
                        }
                        SettingsRows.choiceRow(forwardTitle, forwardItems, selectedForward, null, false, (Function1) onForwardChange, composer, 0, 24);
                        String backTitle = StringResources.stringResource(R.string.set_seek_back, composer);
                        // The back list has its own group key, distinct from the forward one, and
                        // is closed before its callback is remembered.
                        composer.startReplaceGroup(1903492870);
                        Iterable backValues = AppConstants.withValueIncluded(seekBack, AppConstants.refreshIntervals);
                        ArrayList backItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(backValues, 10));
                        for (Number number : (Iterable<Number>) backValues) {
                            int seconds = number.intValue();
                            Integer value = seconds;
                            String label = SettingsItems.durationLabel(seconds, composer);
                            backItems.add(new Pair(value, label));
                        }
                        composer.end(false);
                        Integer selectedBack = seekBack;
                        boolean backContextChanged = composer.changedInstance(context);
                        Object onBackChange = composer.rememberedValue();
                        if (backContextChanged || onBackChange == empty) {
                            onBackChange = new SettingSetter(context, (byte) 25);
                            composer.updateRememberedValue(onBackChange);
                        }
                        SettingsRows.choiceRow(backTitle, backItems, selectedBack, null, false, (Function1) onBackChange, composer, 0, 24);
                        // The autoplay switch has no summary and so passes 48 as the last int.
                        String autoplayTitle = StringResources.stringResource(R.string.set_autoplay_next, composer);
                        boolean autoplayNext = settings.autoplayNext;
                        boolean autoplayContextChanged = composer.changedInstance(context);
                        Object onAutoplayChange = composer.rememberedValue();
                        if (autoplayContextChanged || onAutoplayChange == empty) {
                            onAutoplayChange = new SettingSetter(context, (byte) 26);
                            composer.updateRememberedValue(onAutoplayChange);
                        }
                        SettingsRows.switchRow(autoplayTitle, null, autoplayNext, false, (Function1) onAutoplayChange, composer, 48);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // Single-switch section for blackScreenWhenChanging, with a summary and
                        // tag 21.
                        String blackScreenTitle = StringResources.stringResource(R.string.set_black_screen, composer);
                        String blackScreenSummary = StringResources.stringResource(R.string.set_black_screen_summary, composer);
                        boolean blackScreen = settings.blackScreenWhenChanging;
                        boolean blackScreenContextChanged = composer.changedInstance(context);
                        Object onBlackScreenChange = composer.rememberedValue();
                        if (blackScreenContextChanged || onBlackScreenChange == empty) {
                            onBlackScreenChange = new SettingSetter(context, (byte) 21);
                            composer.updateRememberedValue(onBlackScreenChange);
                        }
                        SettingsRows.switchRow(blackScreenTitle, blackScreenSummary, blackScreen, false, (Function1) onBlackScreenChange, composer, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // Every section byte outside 0 to 5, for example 6 or -1, reaches this branch,
                    // so an unknown byte still draws these rows.
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                        // Default section: a start-up switch with tag 29, then user agent and UDP
                        // proxy text pickers.
                        String startTitle = StringResources.stringResource(R.string.set_playlists_on_start, composer);
                        String startSummary = StringResources.stringResource(R.string.set_playlists_on_start_summary, composer);
                        boolean playlistsOnStart = settings.playlistsOnStart;
                        boolean startContextChanged = composer.changedInstance(context);
                        Object onStartChange = composer.rememberedValue();
                        if (startContextChanged || onStartChange == empty) {
                            onStartChange = new SettingSetter(context, (byte) 29);
                            composer.updateRememberedValue(onStartChange);
                        }
                        SettingsRows.switchRow(startTitle, startSummary, playlistsOnStart, false, (Function1) onStartChange, composer, 0);
                        String userAgentTitle = StringResources.stringResource(R.string.set_default_ua, composer);
                        // userAgent and udpProxy are read straight from settings and passed in
                        // second position, each beside its own empty-value and hint texts.
                        String userAgent = settings.defaultUserAgent;
                        String userAgentEmpty = StringResources.stringResource(R.string.set_default_ua_empty, composer);
                        String userAgentHint = StringResources.stringResource(R.string.set_default_ua_hint, composer);
                        boolean userAgentContextChanged = composer.changedInstance(context);
                        Object onUserAgentChange = composer.rememberedValue();
                        if (userAgentContextChanged || onUserAgentChange == empty) {
                            // The user agent and proxy rows use TextSettingSetter callbacks, so TextSettingSetter tags 0 and 1
                            // do not clash with SettingSetter tags 1 and 2.
                            onUserAgentChange = new TextSettingSetter(context, (byte) 0);
                            composer.updateRememberedValue(onUserAgentChange);
                        }
                        // The user agent picker passes null example text with 0 and 240 last.
                        // Every picker with a literal example, including the proxy one below,
                        // passes 24576 and 224.
                        SettingsRows.languagePicker(userAgentTitle, userAgent, userAgentEmpty, userAgentHint, null, 0, null, null, (Function1) onUserAgentChange, composer, 0, 240);
                        String proxyTitle = StringResources.stringResource(R.string.set_udp_proxy, composer);
                        String udpProxy = settings.defaultUdpProxy;
                        String proxyEmpty = StringResources.stringResource(R.string.set_udp_proxy_empty, composer);
                        String proxyHint = StringResources.stringResource(R.string.set_udp_proxy_hint, composer);
                        boolean proxyContextChanged = composer.changedInstance(context);
                        Object onProxyChange = composer.rememberedValue();
                        if (proxyContextChanged || onProxyChange == empty) {
                            // Tag 1 here belongs to TextSettingSetter and serves the proxy row.
                            onProxyChange = new TextSettingSetter(context, (byte) 1);
                            composer.updateRememberedValue(onProxyChange);
                        }
                        SettingsRows.languagePicker(proxyTitle, udpProxy, proxyEmpty, proxyHint, "192.168.1.1:4022", 0, null, null, (Function1) onProxyChange, composer, 24576, 224);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
