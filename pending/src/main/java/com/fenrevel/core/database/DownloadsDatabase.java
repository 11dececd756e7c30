package com.fenrevel.core.database;

import unnamed.DatabaseMigration;
import unnamed.DownloadDao;
import unnamed.jz3;

/**
 * Declares downloadDao(), which DownloadsDatabase_Impl must implement.
 */
public abstract class DownloadsDatabase extends jz3 {
   public abstract DownloadDao downloadDao();

   /**
    * Schema step from version 1 to version 2 of the downloads database.
    */
   public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, (byte) 10);
}
