package com.fenrevel.core.database;

import android.content.Context;
import androidx.room.Room;

import unnamed.DatabaseMigration;
import unnamed.Decryptor;
import unnamed.DownloadDao;
import unnamed.AppRoomDatabase;

/**
 * Declares downloadDao(), which DownloadsDatabase_Impl must implement.
 */
public abstract class DownloadsDatabase extends AppRoomDatabase {
   public abstract DownloadDao downloadDao();

   /**
    * Schema step from version 1 to version 2 of the downloads database.
    */
   public static final DatabaseMigration MIGRATION_1_2 = new DatabaseMigration(1, 2, (byte) 10);

   /** Builds the downloads database; the caller keeps the one instance. */
   public static DownloadsDatabase get(Context context) {
      // The downloads' keys are sealed with the app's master key, which lives in its files.
      Decryptor.init(context);
      return Room.databaseBuilder(context.getApplicationContext(), DownloadsDatabase.class, "downloads.db")
            .addMigrations(MIGRATION_1_2)
            .build();
   }
}
