/*
 * Builds one download entry's content inside a column. The constructor captures the item, its
 * state and all callbacks, and invoke emits a layout node, a header, an optional progress bar and
 * the action buttons chosen by the download state's ordinal. Every action is remembered in the
 * composer and is built together with onClick. Group starts and ends have to pair exactly on every
 * branch, which is why branches with no content still open an empty group.
 */
package unnamed;

import kotlin.Unit;

import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import com.fenrevel.mobile.R;

/**
 * Implements the three-argument content lambda (column scope, composer, change flags); every field
 * is final, so new inputs need a new instance.
 */
public final class DownloadItemContent implements Function3 {

    /**
     * Shown as the header title, and compared with the series name to decide whether the subtitle
     * would only repeat it.
     */
    public final String label;
    public final DownloadItem download;
    public final Context context;
    public final DownloadProgress options;
    /**
     * Both flags are passed to DownloadText.details; showUnplugged also goes to the status text
     * and status colour helpers.
     */
    public final boolean unplugged;
    /**
     * Its ordinal picks the button set in invoke; Ready also hides the progress bar and enables
     * the days-left lookup.
     */
    public final DownloadState status;
    /**
     * Used only in the Ready state, to ask downloads() for the days left.
     */
    public final AppServices progressSource;
    public final boolean showUnplugged;
    /**
     * Optional; read only in the case for ordinal 7, where null leaves out the play button.
     */
    public final Callback onPlay;
    /**
     * Passed into every action and into the dismiss callback, and part of every remember key, so a
     * new onClick rebuilds them all.
     */
    public final Callback onClick;
    /**
     * Optional pair of a String label (first) and a Callback (second), shown as an extra chevron
     * button.
     */
    public final IndexedItem extraAction;
    /**
     * Called once per run of the body, after the state buttons, with the column scope, the dismiss
     * callback, the composer and the flags value 6.
     */
    public final Function4<Object, Object, Object, Object, Object> menu;
    /**
     * Optional; null leaves out the open-downloads button.
     */
    public final Callback onOpenDownloads;

    public DownloadItemContent(String label, DownloadItem download, Context context, DownloadProgress options, boolean unplugged, DownloadState status, AppServices progressSource, boolean showUnplugged, Callback onPlay, Callback onClick, IndexedItem extraAction, Function4<Object, Object, Object, Object, Object> menu, Callback onOpenDownloads) {
        this.label = label;
        this.download = download;
        this.context = context;
        this.options = options;
        this.unplugged = unplugged;
        this.status = status;
        this.progressSource = progressSource;
        this.showUnplugged = showUnplugged;
        this.onPlay = onPlay;
        this.onClick = onClick;
        this.extraAction = extraAction;
        this.menu = menu;
        this.onOpenDownloads = onOpenDownloads;
    }

    /**
     * Emits the row: a scrollable column with the header, an optional progress bar, the buttons
     * for the current state, the menu and an optional open-downloads button. Every path returns
     * Unit.
     */
    @Override
    public final Object invoke(Object columnArg, Object composerArg, Object changedArg) {
        ColumnScope column = (ColumnScope) columnArg;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        column.getClass();
        // When (changed & 17) equals 16 the body may be skipped and the else branch jumps to the group
        // end. Otherwise the whole row is emitted again.
        if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
            ModifierRoot companion = ModifierRoot.INSTANCE;
            // Fills the width, scrolls vertically with a remembered scroll state, then applies the
            // item decoration and a bottom padding of 12; the other three paddings are 0.
            UiModifier mod = Paddings.padding(DownloadSheetLayout.decorate(Scrolling.verticalScroll(SizeModifiers.fillMaxWidth(companion, 1.0f), Scrolling.rememberScroll(composer), true), DownloadSheetLayout.ITEM_DECORATION), 0.0f, 0.0f, 0.0f, 12.0f, 7);
            // Children are stacked from the top and aligned to the start edge.
            ColumnPolicy measurePolicy = ColumnPolicies.measurePolicy(Arrangements.TOP, new ColumnAlign(Alignment.Companion.getStart()), composer, 0);
            int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            UiModifier materialized = ModifierMaterializer.materialize(composer, mod);
            // Opens the layout node: the first composition creates a new node, and later ones
            // reuse the existing node; the setters below must run between this call and the first
            // child.
            composer.startNode();
            if (composer.getInserting()) {
                composer.createNode(NodeConstructors.Constructor);
            }
            else {
                composer.useNode();
            }
            // Measure policy, composition locals, key hash and the materialized modifier are
            // written to the node in this order, before any child is emitted.
            StringResources.set(ComposeUiNode.Companion.getSetMeasurePolicy(), composer, measurePolicy);
            StringResources.set(ComposeUiNode.Companion.getSetResolvedCompositionLocals(), composer, locals);
            Integer valueOf = Integer.valueOf(hashCode);
            StringResources.set(ComposeUiNode.Companion.getSetCompositeKeyHash(), composer, valueOf);
            StringResources.updateHash(composer);
            StringResources.set(ComposeUiNode.Companion.getSetModifier(), composer, materialized);
            DownloadItem download = this.download;
            String subtitle = download.getSeriesName();
            String title = this.label;
            // The series name is shown only when it is present and differs from the label; for
            // label "Ep 1" and series "Show" the subtitle is "Show", and for series "Ep 1" it is
            // dropped.
            String shownSubtitle = subtitle == null || subtitle.equals(title) ? null : subtitle;
            DownloadText downloadText = DownloadText.INSTANCE;
            DownloadState downloadState = this.status;
            // Days left are looked up only in the Ready state; every other state passes null.
            Integer position = downloadState == DownloadState.Ready ? this.progressSource.downloads().daysLeft(download) : null;
            Context context = this.context;
            DownloadProgress options = this.options;
            boolean unplugged = this.unplugged;
            boolean showUnplugged = this.showUnplugged;
            // filterNotNull drops a missing subtitle or details text, and the rest are joined by
            // newlines: "A" and "B" give "A\nB", and a null subtitle leaves only "B".
            String details = ListChunker.joinToString(ArraysKt.filterNotNull(new String[]{shownSubtitle, DownloadText.details(context, download, options, unplugged, position, showUnplugged)}), "\n", null, null, null, 62);
            String status = DownloadText.statusText(context, downloadState, UiHelpers.percentDone(download, options), showUnplugged);
            long statusColor = DownloadText.statusColor(downloadState, download, showUnplugged);
            IndexedItem extraAction = this.extraAction;
            // The status text and its colour travel together as one IndexedItem into the header.
            DownloadSheetLayout.header(title, details, new IndexedItem(status, new ColorValue(statusColor)), composer, 0, 0);
            Float progress = UiHelpers.progressFraction(download, options);
            // progressFraction can return null; in that case, or when Ready, an empty group stands
            // in for the bar so the group structure stays the same.
            if (progress == null || downloadState == DownloadState.Ready) {
                composer.startReplaceGroup((int) 1495885316);
                composer.end(false);
            }
            else {
                composer.startReplaceGroup((int) 1495699843);
                // Active states use the accent colour; all others use Palette.secondaryText.
                DownloadProgressBar.show(progress.floatValue(), Paddings.paddingSymmetric(SizeModifiers.fillMaxWidth(companion, 1.0f), 24.0f, 4.0f), UiHelpers.isActive(downloadState) ? Palette.accent() : Palette.secondaryText, 0.0f, composer, 48, 8);
                composer.end(false);
            }
            Callback onClick = this.onClick;
            // rememberedValue returns this sentinel while nothing is stored, so each check below
            // also builds its action on the first composition.
            Object empty = Composer.Companion.getEmpty();
            // Each action is remembered and only rebuilt when its inputs change.
            switch (downloadState.ordinal()) {
                // Ordinals 0 and 6 get retry and remove-failed, 1 to 4 get pause and cancel, 5
                // gets resume and cancel, and 7 gets play, extra and delete; in the first three
                // groups the extra button follows the two fixed ones.
                case 0:
                case 6: {
                    composer.startReplaceGroup((int) 1497319345);
                    String retryLabel = StringResources.stringResource(R.string.dl_retry, composer);
                    // The | operator evaluates every change check, because each call reads its own
                    // slot in the composer; with || a true first check would skip the later ones
                    // and shift the slots. changed compares with equals, changedInstance by
                    // identity.
                    boolean retryChanged = composer.changed(onClick) | composer.changedInstance(context) | composer.changedInstance(download);
                    Object retry = composer.rememberedValue();
                    if (retryChanged || retry == empty) {
                        // Each DownloadAction gets the context, the download, onClick and a
                        // selector byte; no two DownloadAction sites share a byte, so the two
                        // cancel buttons also differ.
                        retry = new DownloadAction(context, download, onClick, (byte) 3);
                        composer.updateRememberedValue(retry);
                    }
                    DownloadSheetLayout.actionButton(R.drawable.ic_retry, retryLabel, 0L, (Callback) retry, composer, 0, 4);
                    String removeLabel = StringResources.stringResource(R.string.dl_remove_failed, composer);
                    boolean removeChanged = composer.changed(onClick) | composer.changedInstance(context) | composer.changedInstance(download);
                    Object remove = composer.rememberedValue();
                    if (removeChanged || remove == empty) {
                        remove = new DownloadAction(context, download, onClick, (byte) 4);
                        composer.updateRememberedValue(remove);
                    }
                    DownloadSheetLayout.actionButton(R.drawable.ic_delete, removeLabel, 0L, (Callback) remove, composer, 0, 4);
                    // A null extraAction still opens a group, keyed one lower than the non-null
                    // branch, so the end after the if/else always has a match.
                    if (extraAction == null) {
                        composer.startReplaceGroup((int) 1497606125);
                    }
                    else {
                        composer.startReplaceGroup((int) 1497606126);
                        String extraLabel = (String) extraAction.first;
                        Callback extraCallback = (Callback) extraAction.second;
                        boolean extraChanged = composer.changed(onClick) | composer.changed(extraCallback);
                        Object extra = composer.rememberedValue();
                        if (extraChanged || extra == empty) {
                            // ChainedAction pairs a callback with onClick; the six ChainedAction
                            // sites use the bytes 1 to 6, one each.
                            extra = new ChainedAction(extraCallback, onClick, (byte) 4);
                            composer.updateRememberedValue(extra);
                        }
                        DownloadSheetLayout.actionButton(R.drawable.ic_chevron, extraLabel, 0L, (Callback) extra, composer, 0, 4);
                    }
                    // This closes the extra action group, and the next call closes the outer group of
                    // this state.
                    composer.end(false);
                    composer.end(false);
                    break;
                }
                case 1:
                case 2:
                case 3:
                case 4: {
                    composer.startReplaceGroup((int) 1496449082);
                    String pauseLabel = StringResources.stringResource(R.string.dl_pause, composer);
                    boolean pauseChanged = composer.changed(onClick) | composer.changedInstance(context) | composer.changedInstance(download);
                    Object pause = composer.rememberedValue();
                    if (pauseChanged || pause == empty) {
                        pause = new DownloadAction(context, download, onClick, (byte) 6);
                        composer.updateRememberedValue(pause);
                    }
                    DownloadSheetLayout.actionButton(R.drawable.ic_pause, pauseLabel, 0L, (Callback) pause, composer, 0, 4);
                    String cancelLabel = StringResources.stringResource(R.string.dl_cancel, composer);
                    boolean cancelChanged = composer.changed(onClick) | composer.changedInstance(context) | composer.changedInstance(download);
                    Object cancel = composer.rememberedValue();
                    if (cancelChanged || cancel == empty) {
                        cancel = new DownloadAction(context, download, onClick, (byte) 0);
                        composer.updateRememberedValue(cancel);
                    }
                    DownloadSheetLayout.actionButton(R.drawable.ic_close, cancelLabel, 0L, (Callback) cancel, composer, 0, 4);
                    if (extraAction == null) {
                        composer.startReplaceGroup((int) 1496727213);
                    }
                    else {
                        composer.startReplaceGroup((int) 1496727214);
                        String extraLabel = (String) extraAction.first;
                        Callback extraCallback = (Callback) extraAction.second;
                        boolean extraChanged = composer.changed(onClick) | composer.changed(extraCallback);
                        Object extra = composer.rememberedValue();
                        if (extraChanged || extra == empty) {
                            extra = new ChainedAction(extraCallback, onClick, (byte) 1);
                            composer.updateRememberedValue(extra);
                        }
                        DownloadSheetLayout.actionButton(R.drawable.ic_chevron, extraLabel, 0L, (Callback) extra, composer, 0, 4);
                    }
                    composer.end(false);
                    composer.end(false);
                    break;
                }
                case 5: {
                    composer.startReplaceGroup((int) 1496874805);
                    String resumeLabel = StringResources.stringResource(R.string.dl_resume, composer);
                    boolean resumeChanged = composer.changed(onClick) | composer.changedInstance(context) | composer.changedInstance(download);
                    Object resume = composer.rememberedValue();
                    if (resumeChanged || resume == empty) {
                        resume = new DownloadAction(context, download, onClick, (byte) 1);
                        composer.updateRememberedValue(resume);
                    }
                    DownloadSheetLayout.actionButton(R.drawable.ic_download, resumeLabel, 0L, (Callback) resume, composer, 0, 4);
                    String cancelLabel = StringResources.stringResource(R.string.dl_cancel, composer);
                    boolean cancelChanged = composer.changed(onClick) | composer.changedInstance(context) | composer.changedInstance(download);
                    Object cancel = composer.rememberedValue();
                    if (cancelChanged || cancel == empty) {
                        cancel = new DownloadAction(context, download, onClick, (byte) 2);
                        composer.updateRememberedValue(cancel);
                    }
                    DownloadSheetLayout.actionButton(R.drawable.ic_close, cancelLabel, 0L, (Callback) cancel, composer, 0, 4);
                    if (extraAction == null) {
                        composer.startReplaceGroup((int) 1497157741);
                    }
                    else {
                        composer.startReplaceGroup((int) 1497157742);
                        String extraLabel = (String) extraAction.first;
                        Callback extraCallback = (Callback) extraAction.second;
                        boolean extraChanged = composer.changed(onClick) | composer.changed(extraCallback);
                        Object extra = composer.rememberedValue();
                        if (extraChanged || extra == empty) {
                            extra = new ChainedAction(extraCallback, onClick, (byte) 2);
                            composer.updateRememberedValue(extra);
                        }
                        DownloadSheetLayout.actionButton(R.drawable.ic_chevron, extraLabel, 0L, (Callback) extra, composer, 0, 4);
                    }
                    composer.end(false);
                    composer.end(false);
                    break;
                }
                case 7: {
                    // Play (when onPlay is set) and the extra action each get their own group
                    // before delete, so this state's outer group needs only the single end at its
                    // close.
                    composer.startReplaceGroup((int) 1495958352);
                    Callback onPlay = this.onPlay;
                    if (onPlay != null) {
                        composer.startReplaceGroup((int) 1156636405);
                        String playLabel = StringResources.stringResource(R.string.dl_play, composer);
                        boolean playChanged = composer.changed(onClick) | composer.changed(onPlay);
                        Object play = composer.rememberedValue();
                        if (playChanged || play == empty) {
                            play = new ChainedAction(onPlay, onClick, (byte) 3);
                            composer.updateRememberedValue(play);
                        }
                        DownloadSheetLayout.actionButton(R.drawable.ic_play, playLabel, 0L, (Callback) play, composer, 0, 4);
                    }
                    else {
                        // An empty group keeps the group count the same when there is no play
                        // callback.
                        composer.startReplaceGroup((int) 1496073796);
                    }
                    composer.end(false);
                    if (extraAction == null) {
                        composer.startReplaceGroup((int) 1496107213);
                    }
                    else {
                        composer.startReplaceGroup((int) 1496107214);
                        String extraLabel = (String) extraAction.first;
                        Callback extraCallback = (Callback) extraAction.second;
                        boolean extraChanged = composer.changed(onClick) | composer.changed(extraCallback);
                        Object extra = composer.rememberedValue();
                        if (extraChanged || extra == empty) {
                            extra = new ChainedAction(extraCallback, onClick, (byte) 6);
                            composer.updateRememberedValue(extra);
                        }
                        DownloadSheetLayout.actionButton(R.drawable.ic_chevron, extraLabel, 0L, (Callback) extra, composer, 0, 4);
                    }
                    composer.end(false);
                    String deleteLabel = StringResources.stringResource(R.string.dl_delete_download, composer);
                    boolean deleteChanged = composer.changed(onClick) | composer.changedInstance(context) | composer.changedInstance(download);
                    Object delete = composer.rememberedValue();
                    if (deleteChanged || delete == empty) {
                        delete = new DownloadAction(context, download, onClick, (byte) 5);
                        composer.updateRememberedValue(delete);
                    }
                    DownloadSheetLayout.actionButton(R.drawable.ic_delete, deleteLabel, 0L, (Callback) delete, composer, 0, 4);
                    // Closes the group opened for this state; the play and extra groups were
                    // closed above.
                    composer.end(false);
                    break;
                }
                default:
                    // Any ordinal outside 0 to 7 aborts composition through
                    // ComposeErrors.invalidBranch.
                    throw ComposeErrors.invalidBranch(1156635275, composer, false);
            }
            // The dismiss callback depends only on onClick, so it is rebuilt only when onClick
            // changes or on the first composition.
            boolean dismissChanged = composer.changed(onClick);
            Object dismiss = composer.rememberedValue();
            if (dismissChanged || dismiss == empty) {
                dismiss = new DismissAction(onClick, (byte) 0);
                composer.updateRememberedValue(dismiss);
            }
            Callback dismissAction = (Callback) dismiss;
            Integer flags = 6;
            // The menu composes its items in this column, after the state buttons and before the
            // open-downloads button.
            this.menu.invoke(ColumnScopeInstance.INSTANCE, dismissAction, composer, flags);
            Callback onOpenDownloads = this.onOpenDownloads;
            // Open-downloads appears only when a callback is supplied. The else branch opens an
            // empty group so the end below always matches.
            if (onOpenDownloads != null) {
                composer.startReplaceGroup((int) 1156694636);
                String openLabel = StringResources.stringResource(R.string.dl_open_downloads, composer);
                boolean openChanged = composer.changed(onClick) | composer.changed(onOpenDownloads);
                Object open = composer.rememberedValue();
                if (openChanged || open == empty) {
                    open = new ChainedAction(onOpenDownloads, onClick, (byte) 5);
                    composer.updateRememberedValue(open);
                }
                DownloadSheetLayout.actionButton(R.drawable.ic_download, openLabel, 0L, (Callback) open, composer, 0, 4);
            }
            else {
                composer.startReplaceGroup((int) 1497901060);
            }
            // Closes the open-downloads group; end(true) then closes the layout node opened by
            // startNode.
            composer.end(false);
            composer.end(true);
        }
        else {
            // Skipping keeps the node and the children emitted last time unchanged.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
