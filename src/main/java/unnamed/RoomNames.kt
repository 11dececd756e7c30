@file:Suppress("ClassName", "UNCHECKED_CAST")

package unnamed

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.reflect.KClass

/*
 * Room classes under the short names the generated database classes call them by.
 */

/** androidx.room.RoomDatabase, with its generated members under their short names. */
abstract class jz3 : RoomDatabase() {
    /** createInvalidationTracker */
    abstract fun f(): o22
    /** createOpenDelegate */
    abstract fun g(): lz3
    /** createAutoMigrations */
    abstract fun e(autoMigrationSpecs: LinkedHashMap<*, *>): List<*>
    /** getRequiredAutoMigrationSpecClasses */
    abstract fun j(): Set<*>
    /** getRequiredTypeConverterClasses */
    abstract fun k(): LinkedHashMap<*, *>
    /** clearAllTables */
    abstract fun d()
    /** assertNotMainThread */
    fun a() = assertNotMainThread()
    /** assertNotSuspendingTransaction */
    fun b() = assertNotSuspendingTransaction()
    /** internalInitInvalidationTracker, which generated open delegates call on open. */
    fun initTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    override fun createInvalidationTracker(): InvalidationTracker = f()
    override fun createOpenDelegate(): RoomOpenDelegateMarker = g()
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        e(LinkedHashMap(autoMigrationSpecs)) as List<Migration>
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = j() as Set<KClass<out AutoMigrationSpec>>
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = k() as Map<KClass<*>, List<KClass<*>>>
    override fun clearAllTables() = d()
}

/** androidx.room.InvalidationTracker. */
class o22(db: RoomDatabase, shadowTables: Map<String, String>, viewTables: Map<String, Set<String>>, vararg tableNames: String) :
    InvalidationTracker(db, shadowTables, viewTables, *tableNames)

/** androidx.room.RoomOpenDelegate. */
abstract class lz3(version: Int, identityHash: String, legacyIdentityHash: String) :
    RoomOpenDelegate(version, identityHash, legacyIdentityHash)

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
