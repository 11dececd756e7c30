/*
 * Single activity of the mobile app. At start it decides whether the profile picker must show,
 * then sets up a Compose root and routes incoming intents that name a series or a channel.
 * Playback lives in a PlaybackViewModel obtained lazily. The activity pauses or releases its
 * player in onStop, restarts a released channel in onStart, and handles picture in picture entry
 * and mode changes. A channel intent that arrives while profile selection is needed is stored in
 * pendingChannelRef instead of starting playback.
 */
package com.fenrevel.mobile;

import android.app.Application;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.activity.ComponentActivity;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelKt;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;
import kotlin.jvm.functions.Function2;


import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import unnamed.Callback;
import unnamed.ChannelItem;
import unnamed.NowPlaying;
import unnamed.OverlayState;
import unnamed.PlaybackViewModel;
import unnamed.PlayerHolder;
import unnamed.ProfileStore;
import unnamed.RootContent;
import unnamed.ResultFailure;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.ResultFailures;
import unnamed.ViewModelProducer;
import unnamed.PlaybackRestartCoroutine;
import unnamed.LazyViewModel;
import unnamed.DefaultContentLayout;
import unnamed.CoroutineHelpers;
import unnamed.MainActivityCoroutine;
import unnamed.ComposableContent;
import unnamed.MergedSuspendLambda;

public final class MainActivity extends ComponentActivity {
   /**
    * Producers with indices 0, 1 and 2 supply the factory, store and extras, and getViewModel()
    * reads the view model through this holder.
    */
   public final LazyViewModel viewModelHolder;
   /**
    * Compose state that is set in onCreate; handleIntent reads it to decide whether a channel may
    * play at once.
    */
   public final MutableState profileSelectionNeeded;
   /**
    * Holds the last series_ref seen by handleIntent and stays null until one arrives.
    */
   public final MutableState pendingSeriesRef;
   /**
    * A channel ref held back because profile selection was needed; handleIntent stores it here and
    * returns without playing.
    */
   public String pendingChannelRef;
   /**
    * Must be true for onUserLeaveHint to enter picture in picture.
    */
   public boolean pipRequested;

   public MainActivity() {
      ViewModelProducer factoryProducer = new ViewModelProducer(this, (byte) 0);
      KClass viewModelClass = Reflection.getOrCreateKotlinClass(PlaybackViewModel.class);
      ViewModelProducer storeProducer = new ViewModelProducer(this, (byte) 1);
      ViewModelProducer extrasProducer = new ViewModelProducer(this, (byte) 2);
      LazyViewModel holder = new LazyViewModel();
      holder.viewModelClass = viewModelClass;
      holder.storeProducer = storeProducer;
      holder.factoryProducer = factoryProducer;
      holder.extrasProducer = extrasProducer;
      this.viewModelHolder = holder;
      // With structural equality, setting the same Boolean again does not count as a state change.
      this.profileSelectionNeeded = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
      this.pendingSeriesRef = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
   }

   public final PlaybackViewModel getViewModel() {
      return (PlaybackViewModel) this.viewModelHolder.getValue();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Edge to edge, both bars transparent with icons that follow the system's dark mode; set
      // before super.onCreate.
      EdgeToEdge.enable(this, SystemBarStyle.Companion.auto(0, 0), SystemBarStyle.Companion.auto(0, 0));
      super.onCreate(savedInstanceState);
      Application application = this.getApplication();
      ProfileStore profiles = ((MobileApp) application).getGraph().profiles;
      SharedPreferences prefs = profiles.settings.preferences;
      // && binds tighter than ||. With the defaults (ask true, count 1, no PIN) the result is
      // false. With two profiles it is true. An active PIN makes it true whatever the other two
      // values are.
      boolean askWhoIsWatching = prefs.getBoolean("ask_who_is_watching", true) && prefs.getInt("profile_count", 1) >= 2
            || prefs.getBoolean("active_has_pin", false);
      Intent intent = this.getIntent();
      boolean opensChannel = intent != null && intent.hasExtra("channel_ref");
      boolean hasPin = prefs.getBoolean("active_has_pin", false);
      // Opening a channel skips the picker unless the active profile has a PIN. Example: two
      // profiles, no PIN and a channel_ref give true && (false || false) = false. The same case
      // with a PIN gives true.
      Boolean needsSelection = askWhoIsWatching && (!opensChannel || hasPin);
      this.profileSelectionNeeded.setValue(needsSelection);
      RootContent contentBody = new RootContent(this, (byte) 0);
      Function2 content = new ComposableContent(630850755, true, contentBody);
      // Reuses a ComposeView that is already the first content child; otherwise a new one is
      // created below.
      View existing = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
      ComposeView composeView;
      if (existing instanceof ComposeView) {
         composeView = (ComposeView) existing;
      } else {
         composeView = null;
      }

      if (composeView != null) {
         composeView.setParentCompositionContext(null);
         composeView.setContent(content);
      } else {
         ComposeView newView = new ComposeView(this);
         newView.setParentCompositionContext(null);
         newView.setContent(content);
         View windowDecor = this.getWindow().getDecorView();
         // Each tag is set on the decor view only when no owner is present, so owners set
         // elsewhere are kept. The new ComposeView looks up its lifecycle, view model store and
         // saved state through these tags.
         if (ViewTreeLifecycleOwner.get(windowDecor) == null) {
            windowDecor.setTag(R.id.view_tree_lifecycle_owner, this);
         }

         if (ViewTreeViewModelStoreOwner.get(windowDecor) == null) {
            windowDecor.setTag(R.id.view_tree_view_model_store_owner, this);
         }

         if (ViewTreeSavedStateRegistryOwner.get(windowDecor) == null) {
            windowDecor.setTag(R.id.view_tree_saved_state_registry_owner, this);
         }

         this.setContentView(newView, DefaultContentLayout.params);
      }

      LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);

      // This coroutine uses the activity's lifecycle scope, so it is cancelled when the activity
      // is destroyed.
      CoroutineHelpers.launch(scope, null, null, new MainActivityCoroutine(this, null, (byte) 8), 3);
      // Skipped when restoring saved state, so a recreated activity does not act on the launch
      // intent a second time.
      if (savedInstanceState == null) {
         this.handleIntent(this.getIntent());
      }
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.handleIntent(intent);
   }

   public final void handleIntent(Intent intent) {
      if (intent != null) {
         String seriesRef = intent.getStringExtra("series_ref");
         if (seriesRef != null) {
            // The extra is removed once read, so handing in the same intent object again does not
            // reopen the series.
            intent.removeExtra("series_ref");
            this.pendingSeriesRef.setValue(seriesRef);
         }
      }

      if (intent != null) {
         String channelRef = intent.getStringExtra("channel_ref");
         if (channelRef != null) {
            intent.removeExtra("channel_ref");
            // While the picker is needed, the channel is only stored and playback is not started.
            if ((Boolean) this.profileSelectionNeeded.getValue()) {
               this.pendingChannelRef = channelRef;
               return;
            }

            PlaybackViewModel viewModel = this.getViewModel();
            // Playback starts in the view model's scope rather than the activity's lifecycle
            // scope.
            CoroutineHelpers.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new MergedSuspendLambda(viewModel, channelRef, null, (byte) 8), 3);
         }
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Restarts only a channel that onStop released, marked by isFinished, and that ended with no
      // error. The flag is cleared before the launch so a second onStart does not launch again.
      PlaybackViewModel viewModel = this.getViewModel();
      NowPlaying nowPlaying = viewModel.getContent().getValue();
      if (nowPlaying != null) {
         ChannelItem channel = nowPlaying.channel;
         if (channel != null && viewModel.isFinished && nowPlaying.error == null) {
            viewModel.isFinished = false;
            CoroutineHelpers.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new PlaybackRestartCoroutine(viewModel, channel, null, (byte) 0), 3);
         }
      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      // Skipped during configuration changes such as rotation, so playback carries on through
      // them.
      if (!this.isChangingConfigurations()) {
         PlaybackViewModel viewModel = this.getViewModel();
         PlayerHolder playerHolder = viewModel.playerHolder;
         NowPlaying nowPlaying = viewModel.getContent().getValue();
         if (nowPlaying != null) {
            // Pausable content is only paused and its state reported. Anything else has its watch
            // time reported and its player released, and isFinished is set so onStart can restart
            // it.
            if (nowPlaying.isPausable()) {
               playerHolder.getPlayer().setPlayWhenReady(false);
               viewModel.reportPlaybackState();
               return;
            }

            viewModel.reportWatchTime();
            playerHolder.release();
            viewModel.isFinished = true;
         }
      }
   }

   @Override
   public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
      PlaybackViewModel viewModel = this.getViewModel();
      MutableStateFlow pendingState = viewModel.get_pendingPlayback();
      MutableStateFlow lockedState = viewModel.get_controlsLocked();
      // The controls are locked exactly while the activity is in picture in picture.
      lockedState.setValue(isInPictureInPictureMode);
      if (isInPictureInPictureMode) {
         // The pending request is taken and cleared before its callback runs, so this path runs it
         // once and leaves no stale request behind.
         if (pendingState.getValue() != null) {
            Callback callback = viewModel.pendingRequest;
            viewModel.pendingRequest = null;
            pendingState.setValue(null);
            if (callback != null) {
               callback.run();
            }
         }

         // Runs on every entry into picture in picture, whether or not a request was pending.
         viewModel.cancelPrefetch();
      }
   }

   @Override
   public final void onUserLeaveHint() {
      super.onUserLeaveHint();
      // Enter picture-in-picture on leaving only if it was requested, the overlay is not HIDDEN
      // and the player is playing.
      if (this.pipRequested && this.getViewModel().getOverlay().getValue() != OverlayState.HIDDEN
            && this.getViewModel().playerHolder.getPlayer().isPlaying()) {
         this.enterPictureInPicture();
      }
   }

   public final void enterPictureInPicture() {
      // PictureInPictureParams needs API 26. Devices below that, or without the feature, get the
      // toast at the end instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
         ExoPlayer player = this.getViewModel().playerHolder.getPlayer();
         VideoSize videoSize = player.getVideoSize();
         int height = videoSize.height;
         int width = videoSize.width;
         Rational aspectRatio;
         // Example: a 1920x1080 video gives 16:9, and an unknown 0x0 size falls back to 16:9.
         if (width > 0 && height > 0) {
            aspectRatio = new Rational(width, height);
         } else {
            aspectRatio = new Rational(16, 9);
         }

         float ratio = aspectRatio.floatValue();
         // Fall back to 16:9 outside the range the system accepts
         Rational allowedRatio = !(0.42F <= ratio) || !(ratio <= 2.39F) ? new Rational(16, 9) : aspectRatio;
         Object result;
         // Any failure is caught and wrapped in ResultFailure, so the outcome is logged instead of thrown.
         try {
            result = this.enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(allowedRatio).build());
         } catch (Throwable e) {
            result = new ResultFailure(e);
         }

         // entered holds the value returned by enterPictureInPictureMode on success and null on
         // failure. The failure's class name and message fall back to empty strings, so the log
         // line never prints null for them.
         Object entered = result instanceof ResultFailure ? null : result;
         Throwable failure = ResultFailures.exceptionOrNull(result);
         String errorName;
         if (failure != null) {
            errorName = failure.getClass().getSimpleName();
         } else {
            errorName = null;
         }

         if (errorName == null) {
            errorName = "";
         }

         Throwable failureForMessage = ResultFailures.exceptionOrNull(result);
         String message = null;
         if (failureForMessage != null) {
            message = failureForMessage.getMessage();
         }

         if (message == null) {
            message = "";
         }

         Log.i("FenreVelPip", "enterPictureInPictureMode -> " + entered + " " + errorName + " " + message);
         // Returning here means the toast below appears only when picture in picture is
         // unavailable.
         return;
      }

      Toast.makeText(this, R.string.pip_unavailable, Toast.LENGTH_SHORT).show();
   }
}
