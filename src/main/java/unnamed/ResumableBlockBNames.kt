@file:Suppress("ClassName", "FunctionName")

package unnamed

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/*
 * Library classes and functions under the short names ResumableBlock (cases 13-19, 22-26 and the
 * default case) calls them by. Each one hands the work to the real library.
 */

/** androidx.compose.runtime.MutableIntState as a counter: [get] reads it and [set] writes it. */
interface Counter : MutableIntState {
    fun get(): Int = intValue

    fun set(value: Int) {
        intValue = value
    }
}

/**
 * The revision the player's track lists are read at (a [Counter], from mutableIntStateOf); a
 * track choice raises it so the lists are read again. [revision] reads it.
 */
class PlaybackSelector(initial: Int) : Counter, MutableIntState by mutableIntStateOf(initial) {
    fun revision(): Int = intValue
}

/** R8's outlines of data-class hashCode and toString steps and of string concatenations. */
object StringOutlines {
    /** Data-class hash steps: (acc + hash of the value) * mult. */
    @JvmStatic fun hashInt(value: Int, acc: Int, mult: Int): Int = (acc + value) * mult

    @JvmStatic fun hashString(acc: Int, mult: Int, value: String?): Int = (acc + value.hashCode()) * mult

    @JvmStatic fun hashLong(acc: Int, mult: Int, value: Long): Int = (acc + value.hashCode()) * mult

    @JvmStatic fun hashBoolean(acc: Int, mult: Int, value: Boolean): Int = (acc + java.lang.Boolean.hashCode(value)) * mult

    /** Data-class toString steps. */
    @JvmStatic fun startToString(a: String?, i: Int, b: String?, j: Int, c: String?): StringBuilder = StringBuilder().append(a).append(i).append(b).append(j).append(c)

    @JvmStatic fun endToString(builder: StringBuilder, i: Int, tail: String?): String = builder.append(i).append(tail).toString()

    /** [prefix] then [value]. */
    @JvmStatic fun prefixed(value: Any?, prefix: String?): String = prefix + value

    @JvmStatic fun concat(prefix: String?, value: String?): String = prefix + value

    @JvmStatic fun concat(a: String?, b: String?, c: String?, d: String?, e: String?): String = a + b + c + d + e
}
