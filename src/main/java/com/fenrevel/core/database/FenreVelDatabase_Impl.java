package com.fenrevel.core.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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
import unnamed.hq4;
import unnamed.iv3;
import unnamed.k31;
import unnamed.lz3;
import unnamed.o22;
import unnamed.p50;
import unnamed.FenreVelDaoFactory;
import unnamed.sj1;
import unnamed.MergedSuspendLambda;

public final class FenreVelDatabase_Impl extends FenreVelDatabase {
   public final hq4 playlistDaoLazy;
   public final hq4 channelDaoLazy;
   public final hq4 epgDaoLazy;
   public final hq4 groupDaoLazy;
   public final hq4 recordingDaoLazy;
   public final hq4 reminderDaoLazy;
   public final hq4 programmeDaoLazy;
   public final hq4 searchDaoLazy;

   /**
    * The byte given to FenreVelDaoFactory is the only difference between the eight factories. Pair each index
    * with the right holder, or the casts in the accessors fail.
    */
   public FenreVelDatabase_Impl() {
      FenreVelDaoFactory playlistDaoFactory = new FenreVelDaoFactory(this, (byte) 0);
      playlistDaoLazy = new hq4(playlistDaoFactory);
      FenreVelDaoFactory channelDaoFactory = new FenreVelDaoFactory(this, (byte) 1);
      channelDaoLazy = new hq4(channelDaoFactory);
      FenreVelDaoFactory epgDaoFactory = new FenreVelDaoFactory(this, (byte) 2);
      epgDaoLazy = new hq4(epgDaoFactory);
      FenreVelDaoFactory groupDaoFactory = new FenreVelDaoFactory(this, (byte) 3);
      groupDaoLazy = new hq4(groupDaoFactory);
      FenreVelDaoFactory recordingDaoFactory = new FenreVelDaoFactory(this, (byte) 4);
      recordingDaoLazy = new hq4(recordingDaoFactory);
      FenreVelDaoFactory reminderDaoFactory = new FenreVelDaoFactory(this, (byte) 5);
      reminderDaoLazy = new hq4(reminderDaoFactory);
      FenreVelDaoFactory programmeDaoFactory = new FenreVelDaoFactory(this, (byte) 6);
      programmeDaoLazy = new hq4(programmeDaoFactory);
      FenreVelDaoFactory searchDaoFactory = new FenreVelDaoFactory(this, (byte) 7);
      searchDaoLazy = new hq4(searchDaoFactory);
   }

   @Override
   public final o22 f() {
      // Full-text search tables and the content tables they shadow
      LinkedHashMap shadowTables = new LinkedHashMap<>();
      // Each full-text table maps to the content table it indexes, and both names must also be in
      // the table list below.
      shadowTables.put("channels_fts", "channels");
      shadowTables.put("programmes_fts", "programmes");
      shadowTables.put("movies_fts", "movies");
      shadowTables.put("series_fts", "series");
      LinkedHashMap viewTables = new LinkedHashMap<>();
      // This list and the array in d() must name the same 26 tables. A table added to only one of
      // them is either not tracked or not cleared.
      return new o22(this, shadowTables, viewTables, "playlists", "channels", "channels_fts", "channel_prefs", "groups",
            "custom_group_members", "epg_sources", "playlist_epg", "epg_channels", "programmes", "programmes_fts",
            "movies", "movies_fts", "series", "series_fts", "episodes", "favorites", "history", "search_history",
            "recordings", "reminders", "update_log", "watch_later", "profiles", "channel_flags", "group_flags");
   }

   // Clears every table of the database
   @Override
   public final void d() {
      // Keep this array in step with the list in f(). All 26 names go to one task.
      String[] tableNames = {"playlists", "channels", "channels_fts", "channel_prefs", "groups", "custom_group_members",
            "epg_sources", "playlist_epg", "epg_channels", "programmes", "programmes_fts", "movies", "movies_fts",
            "series", "series_fts", "episodes", "favorites", "history", "search_history", "recordings", "reminders",
            "update_log", "watch_later", "profiles", "channel_flags", "group_flags"};
      this.a();
      this.b();
      sj1.P(new MergedSuspendLambda(this, tableNames, null, (byte) 14));
   }

   @Override
   public final lz3 g() {
      return new DatabaseOpenDelegate(this);
   }

   @Override
   public final List e(LinkedHashMap autoMigrationSpecs) {
      ArrayList migrations = new ArrayList<>();
      // 1 to 2 is the only step listed. It uses byte 11, while DownloadsDatabase.MIGRATION_1_2
      // uses 10.
      migrations.add(new DatabaseMigration(1, 2, (byte) 11));
      return migrations;
   }

   @Override
   public final Set j() {
      return new LinkedHashSet<>();
   }

   @Override
   public final LinkedHashMap k() {
      LinkedHashMap converters = new LinkedHashMap<>();
      p50 playlistDaoClass = iv3.a(PlaylistDao.class);
      // Every DAO maps to this same k31.l value.
      k31 none = k31.l;
      // Keys cover all eight DAO types. A new DAO needs an entry here, a holder and factory index
      // in the constructor, and an accessor.
      converters.put(playlistDaoClass, none);
      converters.put(iv3.a(ChannelDao.class), none);
      converters.put(iv3.a(EpgDao.class), none);
      converters.put(iv3.a(DatabaseContext.class), none);
      converters.put(iv3.a(UpdateQueryExecutor.class), none);
      converters.put(iv3.a(PageStore.class), none);
      converters.put(iv3.a(ProgrammeDao.class), none);
      converters.put(iv3.a(SearchDao.class), none);
      return converters;
   }

   @Override
   public final PlaylistDao playlistDao() {
      // Each accessor casts its holder's value. A holder built with the wrong factory index fails
      // here with ClassCastException.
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
      return (DatabaseContext) this.groupDaoLazy.getValue();
   }

   @Override
   public final UpdateQueryExecutor recordingDao() {
      return (UpdateQueryExecutor) this.recordingDaoLazy.getValue();
   }

   @Override
   public final PageStore reminderDao() {
      return (PageStore) this.reminderDaoLazy.getValue();
   }

   @Override
   public final ProgrammeDao programmeDao() {
      return (ProgrammeDao) this.programmeDaoLazy.getValue();
   }

   @Override
   public final SearchDao searchDao() {
      return (SearchDao) this.searchDaoLazy.getValue();
   }
}
