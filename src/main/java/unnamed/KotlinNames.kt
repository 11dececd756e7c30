@file:Suppress("ClassName", "FunctionName")

package unnamed

/*
 * Kotlin standard library functions and classes under the short names the sources call them by.
 * Each one hands the work to the real library; members are added as the files that call them
 * come into the build.
 */

/** The throw of a `when` over an enum that met no branch. */
object uh0 {
    @JvmStatic fun b(): Nothing = throw NoWhenBranchMatchedException()
}

/** String-building outlines. */
object g63 {
    @JvmStatic fun h(a: String?, b: String?, c: String?): String = a + b + c

    /** stringResource([id]) in a replace group under [key]. */
    @JvmStatic fun g(composer: Composer, key: Int, id: Int, same: Composer, isNode: Boolean): String {
        composer.startReplaceGroup(key)
        return StringResources.H(id, composer).also { composer.end(isNode) }
    }

    /** Sets a node's composite key hash. */
    @JvmStatic fun o(hash: Int, composer: Composer, setter: Function2<*, *, *>, same: Composer) = StringResources.G(setter, composer, hash)
}

/** kotlin.Result.Failure, as other files call it. */
class FailureResult(exception: Throwable) : ResultFailure(exception)

/** kotlin.collections' collectionSizeOrDefault, which Kotlin code can't call (Java calls CollectionsKt's). */
object CollectionUtils {
    @JvmStatic fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

/** kotlin.jvm.internal.Intrinsics and other checks. */
object Checks {
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun B(name: String, value: Int): Int = if (value < 0) throw IllegalArgumentException("$name cannot be negative but was: $value") else value

    /** The player's list of channels [items]; a tap calls [onSelect] with the index. */
    @JvmStatic fun bindItems(items: List<*>, onSelect: Continuable, composer: Composer, changed: Int) = ChannelPickList.show(items, onSelect, composer)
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
