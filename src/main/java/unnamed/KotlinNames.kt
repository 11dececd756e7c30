package unnamed

/*
 * Helpers for Kotlin library functions that the sources can't call directly, and small checks.
 */

/** kotlin.collections' collectionSizeOrDefault, which Kotlin code can't call (Java calls CollectionsKt's). */
object CollectionUtils {
    @JvmStatic fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

/** Argument checks (and the channel pick list). */
object Checks {
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun requireNotNegative(name: String, value: Int): Int = if (value < 0) throw IllegalArgumentException("$name cannot be negative but was: $value") else value

    /** The player's list of channels [items]; a tap calls [onSelect] with the index. */
    @JvmStatic fun bindItems(items: List<*>, onSelect: Lambda1, composer: Composer, changed: Int) = ChannelPickList.show(items, onSelect, composer)
}

/** The hash steps of data classes: the field's hash added, then the product taken. */
object CodeHelpers {
    @JvmStatic fun hashLong(acc: Int, multiplier: Int, value: Long): Int = (acc + value.hashCode()) * multiplier
    @JvmStatic fun hashString(acc: Int, multiplier: Int, value: String?): Int = (acc + value.hashCode()) * multiplier
}

/** kotlinx.coroutines' runBlocking, which Java can't call without handling its InterruptedException. */
object BlockingCalls {
    @JvmStatic fun runBlocking(block: suspend kotlinx.coroutines.CoroutineScope.() -> Any?): Any? = kotlinx.coroutines.runBlocking(block = block)
}
