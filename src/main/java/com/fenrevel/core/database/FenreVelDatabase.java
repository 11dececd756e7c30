/*
 * Declares the main Room database's eight DAO accessors and builds it as "fenrevel.db" with
 * ProfilesDatabaseCallback attached. The other accessors are final aliases that forward to one of
 * those eight, so callers using different names get the same DAO object.
 */
package com.fenrevel.core.database;

import android.content.Context;
import androidx.room.Room;

import unnamed.ChannelDao;
import unnamed.DatabaseContext;
import unnamed.EpgDao;
import unnamed.PageStore;
import unnamed.PlaylistDao;
import unnamed.ProfilesDatabaseCallback;
import unnamed.ProgrammeDao;
import unnamed.SearchDao;
import unnamed.UpdateQueryExecutor;
import unnamed.AppRoomDatabase;

/**
 * Each accessor's return type must match an entry in FenreVelDatabase_Impl.getRequiredTypeConverterClasses(). Example: groupDao
 * returns DatabaseContext.
 */
public abstract class FenreVelDatabase extends AppRoomDatabase {
   public abstract PlaylistDao playlistDao();

   public abstract ChannelDao channelDao();

   public abstract EpgDao epgDao();

   public abstract ProgrammeDao programmeDao();

   public abstract SearchDao searchDao();

   public abstract DatabaseContext groupDao();

   public abstract UpdateQueryExecutor recordingDao();

   public abstract PageStore reminderDao();

   /**
    * Seven aliases here forward to reminderDao(), so all of them return the one PageStore, and a
    * change to reminderDao changes every one of them.
    */
   public final PageStore profileDao() { return reminderDao(); }

   public final PageStore profileSettingsDao() { return reminderDao(); }

   public final PageStore profileDataDao() { return reminderDao(); }

   public final PageStore historyDao() { return reminderDao(); }

   public final PageStore remindersDao() { return reminderDao(); }

   public final PageStore favouriteDao() { return reminderDao(); }

   public final PageStore favouritesDao() { return reminderDao(); }

   /**
    * These three aliases return recordingDao()'s UpdateQueryExecutor, so they share its instance.
    */
   public final UpdateQueryExecutor episodeDao() { return recordingDao(); }

   public final UpdateQueryExecutor catalogDao() { return recordingDao(); }

   public final UpdateQueryExecutor vodDao() { return recordingDao(); }

   /**
    * Forwards to epgDao(), so EPG sources and EPG data use the same DAO object.
    */
   public final EpgDao epgSourceDao() { return epgDao(); }

   /** Builds the main database; the caller keeps the one instance. */
   public static FenreVelDatabase get(Context context) {
      // The builder is given the application context rather than the passed one. No manual
      // migration is added here, unlike the downloads database; the version 1 to 2 step comes from
      // createAutoMigrations in FenreVelDatabase_Impl.
      return Room.databaseBuilder(context.getApplicationContext(), FenreVelDatabase.class, "fenrevel.db")
            .addCallback(ProfilesDatabaseCallback.INSTANCE)
            .build();
   }
}
