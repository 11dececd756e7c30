/*
 * Application class that wires the app's shared objects at process start and serves Coil's
 * singleton image loader. onCreate installs a crash handler when the gate allows it and creates
 * the service graph. It then builds the components, notice and update managers on the graph's HTTP
 * client, registers notification channels and launches four startup coroutines in a supervised
 * background scope. getGraph and getNotices throw if read before onCreate has set their fields.
 */
package com.fenrevel.mobile;

import kotlinx.coroutines.CoroutineScope;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;
import java.util.ArrayList;

import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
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
import unnamed.ImageLoaderBuilder;
import unnamed.MemoryCacheFactory;
import unnamed.FetcherList;
import unnamed.MobileAppSupplier;
import unnamed.CallFactorySupplier;
import unnamed.MobileAppCallback;
import unnamed.ComponentLists;
import unnamed.StartupTask;
import unnamed.CoroutineHelpers;
import unnamed.OkHttpFetcherFactory;

/**
 * Application that holds the service graph, notices, components and update manager, and builds the
 * ImageLoader returned by newImageLoader(Context).
 */
public final class MobileApp extends Application implements SingletonImageLoader.Factory {
   /**
    * Set in onCreate and read through getGraph, which throws instead of returning null.
    */
   public AppServices graph;
   public NoticeManager notices;
   public AppComponents appComponents;
   public UpdateManager updateManager;
   /**
    * Built in the constructor with its own unlocked Mutex, so it exists before onCreate checks it
    * and passes it to the crash handler, notices and updates.
    */
   public final CrashReportingGate crashReportingGate;
   /**
    * SupervisorJob keeps one failing coroutine from cancelling the others, and work runs on the
    * Default dispatcher.
    */
   public final CoroutineScope appScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
   /**
    * These three fields start as empty strings in the constructor, so they are not null even
    * before anything else writes them.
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

   public final AppServices getGraph() {
      AppServices graph = this.graph;
      if (graph == null) {
         // Throws UninitializedPropertyAccessException naming the field, so the throw null line is
         // never reached.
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
   public final ImageLoader newImageLoader(Context context) {
      // The five lists are copied with toList into ComponentLists, so later changes to these local
      // lists have no effect on the loader.
      ImageLoaderBuilder builder = new ImageLoaderBuilder(context);
      ArrayList interceptors = new ArrayList<>();
      ArrayList mappers = new ArrayList<>();
      ArrayList keyers = new ArrayList<>();
      ArrayList fetchers = new ArrayList<>();
      ArrayList decoders = new ArrayList<>();
      MobileAppSupplier clientFactory = new MobileAppSupplier(this, (byte) 1);
      // The fetcher gets its call factory through the two suppliers rather than from a client
      // built in this method.
      OkHttpFetcherFactory fetcherFactory = new OkHttpFetcherFactory(new CallFactorySupplier(clientFactory, (byte) 13));
      KClass fetchedType = Reflection.getOrCreateKotlinClass(coil3.Uri.class);
      // The only component registered is this fetcher for coil3.Uri inputs. The interceptor, mapper,
      // keyer and decoder lists stay empty.
      fetchers.add(new FetcherList(fetcherFactory, fetchedType, (byte) 18));
      builder.components = new ComponentLists(CollectionsKt.toList(interceptors), CollectionsKt.toList(mappers), CollectionsKt.toList(keyers), CollectionsKt.toList(fetchers), CollectionsKt.toList(decoders));
      MemoryCacheFactory memoryCacheFactory = new MemoryCacheFactory(context, (byte) 3);
      // Both caches are held in lazies, so neither is created until the loader first asks for it.
      builder.memoryCache = LazyKt.lazy(memoryCacheFactory);
      MobileAppSupplier diskCacheFactory = new MobileAppSupplier(this, (byte) 2);
      builder.diskCache = LazyKt.lazy(diskCacheFactory);
      return builder.build();
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      MobileAppSupplier crashCallback = new MobileAppSupplier(this, (byte) 0);
      CrashReportingGate gate = this.crashReportingGate;
      // The current default handler is passed to CrashHandler, so it stays reachable after the
      // CrashHandler replaces it.
      if (gate.isEnabled()) {
         Context applicationContext = this.getApplicationContext();
         Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
         Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previousHandler, applicationContext, gate,
               crashCallback));
      }

      // The graph is assigned before the three getGraph() calls that follow, which would otherwise
      // throw.
      AppServices.factory = new ServicesFactory();
      this.graph = AppServices.Companion.create(this);
      Mutex instance = MutexKt.Mutex(false);
      AppComponentsState componentsState = new AppComponentsState(instance);
      OkHttpClient componentsClient = this.getGraph().httpClient;
      MobileAppCallback componentsCallback = new MobileAppCallback(this, null, (byte) 0);
      // Components, notices and updates read the same httpClient field of the graph. Components
      // and notices also get MobileAppCallback with indices 0 and 1.
      this.appComponents = new AppComponents(this, componentsState, componentsClient, componentsCallback);
      OkHttpClient noticesClient = this.getGraph().httpClient;
      MobileAppCallback noticesCallback = new MobileAppCallback(this, null, (byte) 1);
      // Notices and updates take the same crash reporting gate that decides whether the crash
      // handler is installed.
      this.notices = new NoticeManager(this, gate, noticesClient, noticesCallback);
      OkHttpClient updatesClient = this.getGraph().httpClient;
      this.updateManager = new UpdateManager(this, gate, updatesClient);
      // Notification channels exist only from API 26. Reminders alert more strongly than
      // recordings and updates. Re-creating an existing id on each start does not add a second
      // channel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
         String recordingName = this.getString(R.string.notif_channel_recording);
         notificationManager.createNotificationChannel(new NotificationChannel("recordings", recordingName, NotificationManager.IMPORTANCE_LOW));
         String remindersName = this.getString(R.string.notif_channel_reminders);
         notificationManager.createNotificationChannel(new NotificationChannel("reminders", remindersName, NotificationManager.IMPORTANCE_HIGH));
         String updatesName = this.getString(R.string.notif_channel_updates);
         notificationManager.createNotificationChannel(new NotificationChannel("library_updates", updatesName, NotificationManager.IMPORTANCE_LOW));
      }

      // These calls run on the calling thread during onCreate, before the coroutines below are
      // launched.
      DownloadStrings.initOnce(this);
      NewEpisodeNotifier.triggerRefresh(this);
      this.registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(this));
      StartupTask firstTask = new StartupTask(this, null, (byte) 0);
      CoroutineScope scope = this.appScope;
      // The four coroutines are launched in this order on a supervised scope using the Default
      // dispatcher, so they may overlap, and a failure in one leaves the others running.
      CoroutineHelpers.launch(scope, null, null, firstTask, 3);
      CoroutineHelpers.launch(scope, null, null, new StartupTask(this, null, (byte) 1), 3);
      CoroutineHelpers.launch(scope, null, null, new PlaylistReloadTask(this, null, (byte) 1), 3);
      CoroutineHelpers.launch(scope, null, null, new StartupTask(this, null, (byte) 2), 3);
   }
}
