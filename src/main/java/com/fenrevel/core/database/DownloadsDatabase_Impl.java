/*
 * Concrete Room database for the downloads store. It builds its DownloadDao on first use and
 * tracks invalidation for the single "downloads" table, which clearAllTables empties through one
 * task. The remaining Room hooks return fixed values: no auto migrations and no spec classes, so
 * the schema change relies on the MIGRATION_1_2 added in DownloadsDatabase.get.
 */
package com.fenrevel.core.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;
import unnamed.DatabaseOpenDelegate;
import unnamed.DownloadDao;
import unnamed.DownloadsDaoFactory;
import unnamed.BlockingCalls;
import unnamed.MergedSuspendLambda;

public final class DownloadsDatabase_Impl extends DownloadsDatabase {
   /**
    * LazyKt.lazy with no mode is synchronized, so concurrent first calls to downloadDao() still
    * share one DAO instance.
    */
   public final Lazy downloadDaoLazy;

   public DownloadsDatabase_Impl() {
      DownloadsDaoFactory daoFactory = new DownloadsDaoFactory(this, (byte) 18);
      this.downloadDaoLazy = LazyKt.lazy(daoFactory);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // Both maps stay empty because "downloads", the only tracked table, has no FTS shadow and no
      // view.
      LinkedHashMap shadowTables = new LinkedHashMap<>();
      LinkedHashMap viewTables = new LinkedHashMap<>();
      return new InvalidationTracker(this, shadowTables, viewTables, "downloads");
   }

   // Clears the downloads table
   @Override
   public final void clearAllTables() {
      // Room's checks throw before any work, so a call from the main thread or inside a suspending
      // transaction leaves the table untouched.
      this.assertNotMainThread();
      this.assertNotSuspendingTransaction();
      // This is the same task type and byte that FenreVelDatabase_Impl uses, with a one-name array
      // here instead of 26.
      BlockingCalls.runBlocking(new MergedSuspendLambda(this, new String[]{"downloads"}, null, (byte) 14));
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new DatabaseOpenDelegate(this);
   }

   @Override
   public final List createAutoMigrations(Map autoMigrationSpecs) {
      return new ArrayList<>();
   }

   @Override
   public final Set getRequiredAutoMigrationSpecClasses() {
      return new LinkedHashSet<>();
   }

   @Override
   public final LinkedHashMap getRequiredTypeConverterClasses() {
      LinkedHashMap converters = new LinkedHashMap<>();
      // DownloadDao is the only key, and it maps to an empty list, so no converter classes are
      // required.
      converters.put(Reflection.getOrCreateKotlinClass(DownloadDao.class), CollectionsKt.emptyList());
      return converters;
   }

   @Override
   public final DownloadDao downloadDao() {
      return (DownloadDao) this.downloadDaoLazy.getValue();
   }
}
