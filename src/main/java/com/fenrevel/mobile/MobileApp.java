package com.fenrevel.mobile;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import okhttp3.OkHttpClient;

import unnamed.AppComponents;
import unnamed.AppComponentsState;
import unnamed.AppLifecycleCallbacks;
import unnamed.AppServices;
import unnamed.CrashHandler;
import unnamed.CrashReportingGate;
import unnamed.DownloadStrings;
import unnamed.NewEpisodeNotifier;
import unnamed.NoticeManager;
import unnamed.ServicesFactory;
import unnamed.UpdateManager;
import unnamed.PlaylistReloadTask;
import unnamed.de4;
import unnamed.dk;
import unnamed.et0;
import unnamed.g10;
import unnamed.gt3;
import unnamed.hc0;
import unnamed.hf0;
import unnamed.kz3;
import unnamed.l;
import unnamed.MobileAppSupplier;
import unnamed.nz1;
import unnamed.MobileAppCallback;
import unnamed.r90;
import unnamed.rn;
import unnamed.StartupTask;
import unnamed.rv;
import unnamed.tk5;
import unnamed.vx2;
import unnamed.xg1;

/**
 * Application that holds the service graph, notices, components and update manager, and builds the
 * gt3 returned by a(Context).
 */
public final class MobileApp extends Application implements de4, hc0 {
   public AppServices graph;
   public NoticeManager notices;
   public AppComponents appComponents;
   public UpdateManager updateManager;
   public final CrashReportingGate crashReportingGate;
   /**
    * Scope for the four startup tasks launched at the end of onCreate.
    */
   public final hf0 appScope = tk5.g(xg1.g().plus(et0.a));
   /**
    * Volatile so a value written on one thread is seen by others. All three start as empty
    * strings, not null.
    */
   public volatile String cachedBaseUrl;
   public volatile String cachedToken;
   public volatile String cachedLocale;

   public MobileApp() {
      Mutex instance = MutexKt.Mutex(false);
      this.crashReportingGate = new CrashReportingGate(instance);
      this.cachedBaseUrl = "";
      this.cachedToken = "";
      this.cachedLocale = "";
   }

   /**
    * Reading this before onCreate assigns graph ends in an exception. The same holds for
    * getNotices.
    */
   public final AppServices getGraph() {
      AppServices graph = this.graph;
      if (graph == null) {
         Intrinsics.throwUninitializedPropertyAccessException("graph");
         throw null;
      }

      return graph;
   }

   public final NoticeManager getNotices() {
      NoticeManager notices = this.notices;
      if (notices == null) {
         Intrinsics.throwUninitializedPropertyAccessException("notices");
         throw null;
      }

      return notices;
   }

   @Override
   public final gt3 a(Context context) {
      dk builder = new dk(context);
      ArrayList interceptors = new ArrayList<>();
      ArrayList mappers = new ArrayList<>();
      ArrayList keyers = new ArrayList<>();
      ArrayList fetchers = new ArrayList<>();
      ArrayList decoders = new ArrayList<>();
      MobileAppSupplier clientFactory = new MobileAppSupplier(this, (byte) 1);
      vx2 fetcherFactory = new vx2(new nz1(clientFactory, (byte) 13));
      KClass fetchedType = Reflection.getOrCreateKotlinClass(coil3.Uri.class);
      // The only component registered is this fetcher for coil3.Uri inputs. The interceptor, mapper,
      // keyer and decoder lists stay empty.
      fetchers.add(new l(fetcherFactory, fetchedType, (byte) 18));
      builder.e = new r90(kz3.j0(interceptors), kz3.j0(mappers), kz3.j0(keyers), kz3.j0(fetchers), kz3.j0(decoders));
      g10 memoryCacheFactory = new g10(context, (byte) 3);
      builder.c = LazyKt.lazy(memoryCacheFactory);
      MobileAppSupplier diskCacheFactory = new MobileAppSupplier(this, (byte) 2);
      builder.d = LazyKt.lazy(diskCacheFactory);
      return builder.b();
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      MobileAppSupplier crashCallback = new MobileAppSupplier(this, (byte) 0);
      CrashReportingGate gate = this.crashReportingGate;
      // The crash handler is installed before anything else in onCreate, so later failures reach
      // it. It is given the previous default handler.
      if (gate.isEnabled()) {
         Context applicationContext = this.getApplicationContext();
         Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
         Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previousHandler, applicationContext, gate,
               crashCallback));
      }

      // The factory must be set before create runs, and graph must be assigned before the managers
      // below, which each read its httpClient.
      AppServices.factory = new ServicesFactory();
      this.graph = AppServices.Companion.create(this);
      Mutex instance = MutexKt.Mutex(false);
      AppComponentsState componentsState = new AppComponentsState(instance);
      OkHttpClient componentsClient = this.getGraph().httpClient;
      MobileAppCallback componentsCallback = new MobileAppCallback(this, null, (byte) 0);
      this.appComponents = new AppComponents(this, componentsState, componentsClient, componentsCallback);
      OkHttpClient noticesClient = this.getGraph().httpClient;
      MobileAppCallback noticesCallback = new MobileAppCallback(this, null, (byte) 1);
      this.notices = new NoticeManager(this, gate, noticesClient, noticesCallback);
      OkHttpClient updatesClient = this.getGraph().httpClient;
      this.updateManager = new UpdateManager(this, gate, updatesClient);
      // Notification channels exist only from API 26. Reminders alert more strongly than
      // recordings and updates. Re-creating an existing id on each start does not add a second
      // channel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
         rn.z();
         String recordingName = this.getString(R.string.notif_channel_recording);
         notificationManager.createNotificationChannel(new NotificationChannel("recordings", recordingName, NotificationManager.IMPORTANCE_LOW));
         rn.z();
         String remindersName = this.getString(R.string.notif_channel_reminders);
         notificationManager.createNotificationChannel(new NotificationChannel("reminders", remindersName, NotificationManager.IMPORTANCE_HIGH));
         rn.z();
         String updatesName = this.getString(R.string.notif_channel_updates);
         notificationManager.createNotificationChannel(new NotificationChannel("library_updates", updatesName, NotificationManager.IMPORTANCE_LOW));
      }

      DownloadStrings.initOnce(this);
      NewEpisodeNotifier.triggerRefresh(this);
      this.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
      StartupTask firstTask = new StartupTask(this, null, (byte) 0);
      hf0 scope = this.appScope;
      // These tasks start last, after every manager field has been assigned.
      rv.A(scope, null, null, firstTask, 3);
      rv.A(scope, null, null, new StartupTask(this, null, (byte) 1), 3);
      rv.A(scope, null, null, new PlaylistReloadTask(this, null, (byte) 1), 3);
      rv.A(scope, null, null, new StartupTask(this, null, (byte) 2), 3);
   }
}
