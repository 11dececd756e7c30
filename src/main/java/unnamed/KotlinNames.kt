package unnamed

/*
 * Helpers for Kotlin library functions that the sources can't call directly, and small checks.
 */

/** Argument checks (and the channel pick list). */
object Checks {
    @JvmStatic fun requireNotNegative(name: String, value: Int): Int = if (value < 0) throw IllegalArgumentException("$name cannot be negative but was: $value") else value

    /** The player's list of channels [items]; a tap calls [onSelect] with the index. */
    @JvmStatic fun bindItems(items: List<*>, onSelect: Lambda1, composer: Composer, changed: Int) = ChannelPickList.show(items, onSelect, composer)
}

/** kotlinx.coroutines' runBlocking, which Java can't call without handling its InterruptedException. */
object BlockingCalls {
    @JvmStatic fun runBlocking(block: suspend kotlinx.coroutines.CoroutineScope.() -> Any?): Any? = kotlinx.coroutines.runBlocking(block = block)
}
