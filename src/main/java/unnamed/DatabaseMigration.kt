package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The schema steps of both databases; the kind tells which: 10 is the downloads database
 * (expiry and queue order), 11 the main one (the profile tables, with the default profile).
 */
class DatabaseMigration(from: Int, to: Int, private val kind: Byte) : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) {
        if (kind.toInt() == 10) {
            db.execSQL("ALTER TABLE `downloads` ADD COLUMN `expiresAt` INTEGER")
            db.execSQL("ALTER TABLE `downloads` ADD COLUMN `queuePosition` INTEGER NOT NULL DEFAULT 0")
        } else {
            DatabaseOpenDelegate.PROFILE_TABLES.forEach(db::execSQL)
            ProfilesDatabaseCallback.INSTANCE.onCreate(WritableDatabase(db))
        }
    }
}
