/*
 * Renders the settings rows for one playlist as a composable body that takes a receiver scope, a
 * Composer and change flags. It draws four action rows: test, move up, move down and delete. It
 * reads nameState and flagState to fill in the test row's summary, checked state and status
 * colour. Each row's callback is kept in a composer slot and rebuilt only when the values it
 * captures change, so the slots must be read in the same order on every pass.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import com.fenrevel.mobile.R;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class PlaylistSettingsEntry implements Function3 {
   public final Context context;
   public final AppContainer callbacks;
   public final CoroutineScope store;
   public final long playlistId;
   public final String playlistName;
   public final int index;
   public final List playlists;
   public final MutableState nameState;
   public final MutableState flagState;
   public final MutableState deleteState;

   public PlaylistSettingsEntry(String playlistName, CoroutineScope store, AppContainer callbacks, long playlistId, Context context, int index, List playlists, MutableState nameState, MutableState flagState, MutableState deleteState) {
      this.playlistName = playlistName;
      this.store = store;
      this.callbacks = callbacks;
      this.playlistId = playlistId;
      this.context = context;
      this.index = index;
      this.playlists = playlists;
      this.nameState = nameState;
      this.flagState = flagState;
      this.deleteState = deleteState;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
      ReceiverScope scope = (ReceiverScope)scopeArg;
      Composer composer = (Composer)composerArg;
      int changed = (Integer)changedArg;
      scope.getClass();
      // The low bits of changed let the composer decide whether to run the body. If the body does
      // not run, the else branch skips to the end of the group.
      if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
         String testTitle = StringResources.stringResource(R.string.set_test, composer);
         MutableState nameState = this.nameState;
         String testSummary = (String)nameState.getValue();
         // The two branches use different group keys. The non-null branch opens and closes an
         // empty group, so both branches emit one group.
         if (testSummary == null) {
            testSummary = ComposeHelpers.stringResourceWithKey(composer, 185169185, R.string.set_test_summary, composer, false);
         } else {
            composer.startReplaceGroup(185168937);
            composer.end(false);
         }

         MutableState flagState = this.flagState;
         boolean checked = (Boolean)flagState.getValue();
         String currentName = (String)nameState.getValue();
         String playlistName = this.playlistName;
         long statusColor;
         // The colour is idle while no name is set, match when the name equals playlistName, and
         // mismatch when it differs.
         if (currentName == null) {
            statusColor = StatusColors.idle;
         } else if (Intrinsics.areEqual((String)nameState.getValue(), playlistName)) {
            statusColor = StatusColors.match;
         } else {
            statusColor = StatusColors.mismatch;
         }

         CoroutineScope store = this.store;
         boolean storeChanged = composer.changedInstance(store);
         AppContainer callbacks = this.callbacks;
         boolean callbacksChanged = storeChanged | composer.changedInstance(callbacks);
         long playlistId = this.playlistId;
         // This uses the non-short-circuit |, so every changed call runs on every pass and the
         // composer's comparisons stay in the same order.
         boolean idChanged = callbacksChanged | composer.changed(playlistId) | composer.changed(playlistName);
         Context context = this.context;
         boolean testChanged = idChanged | composer.changedInstance(context);
         Object testAction = composer.rememberedValue();
         Object empty = Composer.Companion.getEmpty();
         // Empty marks a slot that has never been written. The action is therefore built on the
         // first composition, and rebuilt whenever store, callbacks, id, name or context change.
         if (testChanged || testAction == empty) {
            testAction = new PlaylistTestAction(store, flagState, callbacks, playlistId, playlistName, context, nameState);
            composer.updateRememberedValue(testAction);
         }

         SettingsRows.actionRow(testTitle, testSummary, null, false, checked, statusColor, false, (Callback)testAction, composer, 0, 76);
         String upTitle = StringResources.stringResource(R.string.set_move_up, composer);
         Integer upIcon = R.drawable.ic_up;
         int index = this.index;
         // Index 0 is already first, so moving up is disabled there.
         boolean canMoveUp = index > 0;
         boolean upChanged = composer.changedInstance(context) | composer.changedInstance(callbacks) | composer.changed(playlistId);
         Object upAction = composer.rememberedValue();
         if (upChanged || upAction == empty) {
            // Built with the same captures as the down action below, differing only in the tag 2
            // versus 3.
            upAction = new PlaylistAction(context, callbacks, playlistId, (byte)2);
            composer.updateRememberedValue(upAction);
         }

         SettingsRows.actionRow(upTitle, null, upIcon, false, false, 0L, canMoveUp, (Callback)upAction, composer, 0, 58);
         String downTitle = StringResources.stringResource(R.string.set_move_down, composer);
         Integer downIcon = R.drawable.ic_down;
         // The last index cannot move down. For example, with three playlists index 2 fails 2 < 2,
         // and with an empty list size - 1 is -1, so no index passes.
         boolean canMoveDown = index >= 0 && index < this.playlists.size() - 1;
         boolean downChanged = composer.changedInstance(context) | composer.changedInstance(callbacks) | composer.changed(playlistId);
         Object downAction = composer.rememberedValue();
         if (downChanged || downAction == empty) {
            downAction = new PlaylistAction(context, callbacks, playlistId, (byte)3);
            composer.updateRememberedValue(downAction);
         }

         SettingsRows.actionRow(downTitle, null, downIcon, false, false, 0L, canMoveDown, (Callback)downAction, composer, 0, 58);
         String deleteTitle = StringResources.stringResource(R.string.set_playlist_delete, composer);
         String deleteBody = StringResources.stringResource(R.string.set_playlist_delete_body, composer);
         Integer trashIcon = R.drawable.ic_settings_trash;
         // This callback has no change checks because it only captures deleteState, so it is
         // created once and reused.
         Object deleteAction = composer.rememberedValue();
         if (deleteAction == empty) {
            deleteAction = new ConfirmDeleteAction(this.deleteState, (byte)12);
            composer.updateRememberedValue(deleteAction);
         }

         SettingsRows.actionRow(deleteTitle, deleteBody, trashIcon, true, false, 0L, false, (Callback)deleteAction, composer, 12585984, 112);
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }
}
