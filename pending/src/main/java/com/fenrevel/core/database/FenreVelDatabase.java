package com.fenrevel.core.database;

import unnamed.ChannelDao;
import unnamed.DatabaseContext;
import unnamed.EpgDao;
import unnamed.PageStore;
import unnamed.PlaylistDao;
import unnamed.ProgrammeDao;
import unnamed.SearchDao;
import unnamed.UpdateQueryExecutor;
import unnamed.jz3;

/**
 * Each accessor's return type must match an entry in FenreVelDatabase_Impl.k(). Example: groupDao
 * returns DatabaseContext.
 */
public abstract class FenreVelDatabase extends jz3 {
   public abstract PlaylistDao playlistDao();

   public abstract ChannelDao channelDao();

   public abstract EpgDao epgDao();

   public abstract ProgrammeDao programmeDao();

   public abstract SearchDao searchDao();

   public abstract DatabaseContext groupDao();

   public abstract UpdateQueryExecutor recordingDao();

   public abstract PageStore reminderDao();
}
