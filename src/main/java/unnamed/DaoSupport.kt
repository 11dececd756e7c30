package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/*
 * The statement steps that Room's generated DAOs repeat: columns read by name, values bound in
 * order from index 1.
 */

internal fun SQLiteStatement.long(name: String): Long = getLong(getColumnIndexOrThrow(this, name))
internal fun SQLiteStatement.longOrNull(name: String): Long? = getColumnIndexOrThrow(this, name).let { if (isNull(it)) null else getLong(it) }
internal fun SQLiteStatement.int(name: String): Int = long(name).toInt()
internal fun SQLiteStatement.intOrNull(name: String): Int? = longOrNull(name)?.toInt()
internal fun SQLiteStatement.doubleOrNull(name: String): Double? = getColumnIndexOrThrow(this, name).let { if (isNull(it)) null else getDouble(it) }
internal fun SQLiteStatement.bool(name: String): Boolean = long(name) != 0L
internal fun SQLiteStatement.text(name: String): String = getText(getColumnIndexOrThrow(this, name))
internal fun SQLiteStatement.textOrNull(name: String): String? = getColumnIndexOrThrow(this, name).let { if (isNull(it)) null else getText(it) }

internal fun SQLiteStatement.bindAll(vararg values: Any?) {
    values.forEachIndexed { i, value ->
        when (value) {
            null -> bindNull(i + 1)
            is String -> bindText(i + 1, value)
            is Boolean -> bindLong(i + 1, if (value) 1L else 0L)
            is Double, is Float -> bindDouble(i + 1, (value as Number).toDouble())
            is Number -> bindLong(i + 1, value.toLong())
            else -> error("Cannot bind $value")
        }
    }
}

/** Runs a query with its arguments bound and maps every row. */
internal fun <T> SQLiteConnection.queryList(sql: String, vararg args: Any?, row: (SQLiteStatement) -> T): List<T> =
    prepare(sql).use { statement ->
        statement.bindAll(*args)
        buildList { while (statement.step()) add(row(statement)) }
    }

/** Runs a write with its arguments bound; returns the number of changed rows. */
internal fun SQLiteConnection.write(sql: String, vararg args: Any?): Int {
    prepare(sql).use { statement ->
        statement.bindAll(*args)
        statement.step()
    }
    return getTotalChangedRows(this)
}

