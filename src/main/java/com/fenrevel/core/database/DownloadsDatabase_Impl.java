package com.fenrevel.core.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.DatabaseOpenDelegate;
import unnamed.DownloadDao;
import unnamed.DownloadsDaoFactory;
import unnamed.hq4;
import unnamed.iv3;
import unnamed.k31;
import unnamed.lz3;
import unnamed.o22;
import unnamed.sj1;
import unnamed.MergedSuspendLambda;

/**
 * Tracks a single table, "downloads", with no full-text tables and no views.
 */
public final class DownloadsDatabase_Impl extends DownloadsDatabase {
   public final hq4 downloadDaoLazy;

   public DownloadsDatabase_Impl() {
      DownloadsDaoFactory daoFactory = new DownloadsDaoFactory(this, (byte) 18);
      // downloadDao() always returns the value held by this holder.
      this.downloadDaoLazy = new hq4(daoFactory);
   }

   @Override
   public final o22 f() {
      LinkedHashMap shadowTables = new LinkedHashMap<>();
      LinkedHashMap viewTables = new LinkedHashMap<>();
      return new o22(this, shadowTables, viewTables, "downloads");
   }

   // Clears the downloads table
   @Override
   public final void d() {
      this.a();
      this.b();
      sj1.P(new MergedSuspendLambda(this, new String[]{"downloads"}, null, (byte) 14));
   }

   @Override
   public final lz3 g() {
      return new DatabaseOpenDelegate(this);
   }

   @Override
   public final List e(LinkedHashMap autoMigrationSpecs) {
      // No migrations are listed for the downloads database.
      return new ArrayList<>();
   }

   @Override
   public final Set j() {
      return new LinkedHashSet<>();
   }

   @Override
   public final LinkedHashMap k() {
      LinkedHashMap converters = new LinkedHashMap<>();
      // DownloadDao is the only entry, so a DAO added to DownloadsDatabase needs its own entry
      // here.
      converters.put(iv3.a(DownloadDao.class), k31.l);
      return converters;
   }

   @Override
   public final DownloadDao downloadDao() {
      // The cast requires the holder to yield a DownloadDao.
      return (DownloadDao) this.downloadDaoLazy.getValue();
   }
}
