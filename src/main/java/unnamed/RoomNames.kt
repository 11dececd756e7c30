package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

/*
 * The app's bases on Room's classes.
 */

/** The app's RoomDatabase: its open delegate starts the invalidation tracker through [initTracker]. */
abstract class AppRoomDatabase : RoomDatabase() {
    /** internalInitInvalidationTracker (protected), which the open delegate calls on open. */
    fun initTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}

/** androidx.room.RoomDatabase.Callback, handing the database over as a [WritableDatabase]. */
abstract class DatabaseCallback : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) = onCreate(WritableDatabase(db))
    override fun onOpen(db: SupportSQLiteDatabase) = onOpen(WritableDatabase(db))
    open fun onCreate(database: WritableDatabase) {}
    open fun onOpen(database: WritableDatabase) {}
}

/** androidx.sqlite.db.SupportSQLiteDatabase, with the member names the callbacks use. */
class WritableDatabase(@JvmField val db: SupportSQLiteDatabase) {
    fun execWithArgs(sql: String, args: Array<Any?>) = db.execSQL(sql, args)
    fun exec(sql: String) = db.execSQL(sql)
    fun beginTransaction() = db.beginTransaction()
    fun markSuccessful() = db.setTransactionSuccessful()
    fun endTransaction() = db.endTransaction()
}
