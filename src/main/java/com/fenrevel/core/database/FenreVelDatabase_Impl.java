/*
 * Concrete Room database behind FenreVelDatabase. Each of the eight DAOs has its own lazy holder,
 * filled by a FenreVelDaoFactory with index 0 to 7, and each accessor casts the holder's value to
 * its DAO type. The invalidation tracker and clearAllTables work from the same 26 table names, and
 * four FTS tables are mapped to their content tables. A single auto migration from version 1 to 2
 * is supplied, and the converter map lists every DAO type with no converters.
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
import kotlin.reflect.KClass;
import unnamed.ChannelDao;
import unnamed.DatabaseContext;
import unnamed.DatabaseMigration;
import unnamed.DatabaseOpenDelegate;
import unnamed.EpgDao;
import unnamed.PageStore;
import unnamed.PlaylistDao;
import unnamed.ProgrammeDao;
import unnamed.SearchDao;
import unnamed.UpdateQueryExecutor;
import unnamed.FenreVelDaoFactory;
import unnamed.BlockingCalls;
import unnamed.MergedSuspendLambda;

public final class FenreVelDatabase_Impl extends FenreVelDatabase {
   /**
    * The holders are final and set in the constructor, but none of them builds its DAO until its
    * accessor first runs.
    */
   public final Lazy playlistDaoLazy;
   public final Lazy channelDaoLazy;
   public final Lazy epgDaoLazy;
   public final Lazy groupDaoLazy;
   public final Lazy recordingDaoLazy;
   public final Lazy reminderDaoLazy;
   public final Lazy programmeDaoLazy;
   public final Lazy searchDaoLazy;

   /**
    * The byte given to FenreVelDaoFactory is the only difference between the eight factories. Pair each index
    * with the right holder, or the casts in the accessors fail.
    */
   public FenreVelDatabase_Impl() {
      FenreVelDaoFactory playlistDaoFactory = new FenreVelDaoFactory(this, (byte) 0);
      playlistDaoLazy = LazyKt.lazy(playlistDaoFactory);
      FenreVelDaoFactory channelDaoFactory = new FenreVelDaoFactory(this, (byte) 1);
      channelDaoLazy = LazyKt.lazy(channelDaoFactory);
      FenreVelDaoFactory epgDaoFactory = new FenreVelDaoFactory(this, (byte) 2);
      epgDaoLazy = LazyKt.lazy(epgDaoFactory);
      FenreVelDaoFactory groupDaoFactory = new FenreVelDaoFactory(this, (byte) 3);
      groupDaoLazy = LazyKt.lazy(groupDaoFactory);
      FenreVelDaoFactory recordingDaoFactory = new FenreVelDaoFactory(this, (byte) 4);
      recordingDaoLazy = LazyKt.lazy(recordingDaoFactory);
      FenreVelDaoFactory reminderDaoFactory = new FenreVelDaoFactory(this, (byte) 5);
      reminderDaoLazy = LazyKt.lazy(reminderDaoFactory);
      FenreVelDaoFactory programmeDaoFactory = new FenreVelDaoFactory(this, (byte) 6);
      programmeDaoLazy = LazyKt.lazy(programmeDaoFactory);
      // Indices run 0 to 7 in the same order as the holder fields. Nothing checks the pairing at
      // construction, so a mismatch shows up only on the first call to the affected accessor.
      FenreVelDaoFactory searchDaoFactory = new FenreVelDaoFactory(this, (byte) 7);
      searchDaoLazy = LazyKt.lazy(searchDaoFactory);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      // Full-text search tables and the content tables they shadow
      LinkedHashMap shadowTables = new LinkedHashMap<>();
      // Each key is an FTS table and its value is the content table it indexes, so observers of
      // the FTS table are also tied to that content table.
      shadowTables.put("channels_fts", "channels");
      shadowTables.put("programmes_fts", "programmes");
      shadowTables.put("movies_fts", "movies");
      shadowTables.put("series_fts", "series");
      // There are no database views, so this map stays empty.
      LinkedHashMap viewTables = new LinkedHashMap<>();
      // This list and the array in clearAllTables() must name the same 26 tables. A table added to only one of
      // them is either not tracked or not cleared.
      return new InvalidationTracker(this, shadowTables, viewTables, "playlists", "channels", "channels_fts", "channel_prefs", "groups",
            "custom_group_members", "epg_sources", "playlist_epg", "epg_channels", "programmes", "programmes_fts",
            "movies", "movies_fts", "series", "series_fts", "episodes", "favorites", "history", "search_history",
            "recordings", "reminders", "update_log", "watch_later", "profiles", "channel_flags", "group_flags");
   }

   // Clears every table of the database
   @Override
   public final void clearAllTables() {
      // Keep this array in step with the list in createInvalidationTracker(). All 26 names go to one task.
      String[] tableNames = {"playlists", "channels", "channels_fts", "channel_prefs", "groups", "custom_group_members",
            "epg_sources", "playlist_epg", "epg_channels", "programmes", "programmes_fts", "movies", "movies_fts",
            "series", "series_fts", "episodes", "favorites", "history", "search_history", "recordings", "reminders",
            "update_log", "watch_later", "profiles", "channel_flags", "group_flags"};
      // The array is built before these checks, but no table is touched until both pass.
      this.assertNotMainThread();
      this.assertNotSuspendingTransaction();
      // This is the same task and byte as DownloadsDatabase_Impl.clearAllTables; only the table
      // array differs.
      BlockingCalls.runBlocking(new MergedSuspendLambda(this, tableNames, null, (byte) 14));
   }

   @Override
   public final RoomOpenDelegate createOpenDelegate() {
      return new DatabaseOpenDelegate(this);
   }

   @Override
   public final List createAutoMigrations(Map autoMigrationSpecs) {
      ArrayList migrations = new ArrayList<>();
      // This is the same DatabaseMigration type as DownloadsDatabase.MIGRATION_1_2, but with byte
      // 11 instead of 10. The autoMigrationSpecs argument is not read.
      migrations.add(new DatabaseMigration(1, 2, (byte) 11));
      return migrations;
   }

   @Override
   public final Set getRequiredAutoMigrationSpecClasses() {
      // Returns an empty set, so Room is told that no auto migration spec classes are required.
      return new LinkedHashSet<>();
   }

   @Override
   public final LinkedHashMap getRequiredTypeConverterClasses() {
      LinkedHashMap converters = new LinkedHashMap<>();
      KClass playlistDaoClass = Reflection.getOrCreateKotlinClass(PlaylistDao.class);
      // Every DAO maps to this same empty list.
      List none = CollectionsKt.emptyList();
      // Keys cover all eight DAO types. A new DAO needs an entry here, its holder and factory index
      // in the constructor, and an accessor.
      converters.put(playlistDaoClass, none);
      converters.put(Reflection.getOrCreateKotlinClass(ChannelDao.class), none);
      converters.put(Reflection.getOrCreateKotlinClass(EpgDao.class), none);
      converters.put(Reflection.getOrCreateKotlinClass(DatabaseContext.class), none);
      converters.put(Reflection.getOrCreateKotlinClass(UpdateQueryExecutor.class), none);
      // PageStore is one key, yet it serves reminderDao and, through the aliases in
      // FenreVelDatabase, seven more accessors.
      converters.put(Reflection.getOrCreateKotlinClass(PageStore.class), none);
      converters.put(Reflection.getOrCreateKotlinClass(ProgrammeDao.class), none);
      converters.put(Reflection.getOrCreateKotlinClass(SearchDao.class), none);
      return converters;
   }

   @Override
   public final PlaylistDao playlistDao() {
      // getValue builds the DAO on the first call and returns the same object afterwards. The cast
      // relies on this holder having been given factory index 0.
      return (PlaylistDao) this.playlistDaoLazy.getValue();
   }

   @Override
   public final ChannelDao channelDao() {
      return (ChannelDao) this.channelDaoLazy.getValue();
   }

   @Override
   public final EpgDao epgDao() {
      return (EpgDao) this.epgDaoLazy.getValue();
   }

   @Override
   public final DatabaseContext groupDao() {
      // Index 3. Its return type, DatabaseContext, is also the matching key in the converter map.
      return (DatabaseContext) this.groupDaoLazy.getValue();
   }

   @Override
   public final UpdateQueryExecutor recordingDao() {
      return (UpdateQueryExecutor) this.recordingDaoLazy.getValue();
   }

   @Override
   public final PageStore reminderDao() {
      // Index 5. This PageStore is also returned by every profile, history, reminder and favourite
      // alias.
      return (PageStore) this.reminderDaoLazy.getValue();
   }

   @Override
   public final ProgrammeDao programmeDao() {
      return (ProgrammeDao) this.programmeDaoLazy.getValue();
   }

   @Override
   public final SearchDao searchDao() {
      // Index 7, the last of the eight holders.
      return (SearchDao) this.searchDaoLazy.getValue();
   }
}
