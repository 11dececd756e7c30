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

/** kotlin.text.Regex. */
class lv3(pattern: String) {
    @JvmField val regex = Regex(pattern)

    /** matches */
    fun d(input: CharSequence): Boolean = regex.matches(input)

    companion object {
        /** find(input) */
        @JvmStatic fun a(r: lv3, input: CharSequence): ik2? = r.regex.find(input)?.let(::ik2)
    }
}

/** kotlin.text.MatchResult. */
class ik2(@JvmField val result: MatchResult) {
    /** groupValues */
    fun a(): gk2 = gk2(result.groupValues)
}

/** The group values of a [ik2]. */
class gk2(private val values: List<String>) : AbstractList<String>() {
    override val size: Int get() = values.size
    override fun get(index: Int): String = values[index]
}

/** kotlin.ranges.IntProgression. */
open class v02(first: Int, last: Int, step: Int) : Iterable<Int> {
    @JvmField val progression = IntProgression.fromClosedRange(first, last, step)
    @JvmField val first: Int = progression.first
    @JvmField val last: Int = progression.last
    override fun iterator(): p02 = w02(progression.iterator())
    fun isEmpty(): Boolean = progression.isEmpty()
}

/** kotlin.ranges.IntRange; [EMPTY] is the empty range. */
class x02(first: Int, last: Int, step: Int) : v02(first, last, step) {
    companion object {
        @JvmField val EMPTY = x02(1, 0, 1)
    }
}

/** kotlin.collections.IntIterator. */
abstract class p02 : IntIterator()

/** The iterator of a [v02]; [n] tells whether another value follows. */
class w02(private val values: IntIterator) : p02() {
    @JvmField var n: Boolean = values.hasNext()
    override fun hasNext(): Boolean = n
    override fun nextInt(): Int = values.nextInt().also { n = values.hasNext() }
}

/** The line iterator of kotlin.text.lineSequence. */
class rd2(text: CharSequence) : Iterator<String> by text.lineSequence().iterator()

/** Per-line text transform: kotlin.text.trim. */
object cv3 {
    @JvmStatic fun a(line: String): String = line.trim()
}

/** String-building outlines. */
object g63 {
    @JvmStatic fun h(a: String?, b: String?, c: String?): String = a + b + c

    /** stringResource([id]) in a replace group under [key]. */
    @JvmStatic fun g(composer: UiComposer, key: Int, id: Int, same: UiComposer, isNode: Boolean): String {
        composer.W(key)
        return StringResources.H(id, composer).also { composer.p(isNode) }
    }

    /** Sets a node's composite key hash. */
    @JvmStatic fun o(hash: Int, composer: UiComposer, setter: Function2<*, *, *>, same: UiComposer) = StringResources.G(setter, composer, hash)
}

/** kotlin.collections: toList. */
object kz3 {
    @JvmStatic fun <T> j0(list: List<T>): List<T> = list.toList()

    /** materializeModifier. */
    @JvmStatic fun W(composer: UiComposer, modifier: androidx.compose.ui.Modifier): zq2 = ModifierMaterializer.W(composer, modifier) as zq2
}

/** An R8 API-level outline that only verifies a framework class; nothing to do here. */
object rn {
    @JvmStatic fun z() {}
}

/** kotlin.Result.Failure, as other files call it. */
class FailureResult(exception: Throwable) : ResultFailure(exception)

/** kotlin.Unit, as [a]. */
object p45 {
    @JvmField val a: Unit = Unit
}

/** kotlin.collections' collectionSizeOrDefault, which Kotlin code can't call (Java calls CollectionsKt's). */
object CollectionUtils {
    @JvmStatic fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

/** kotlin.jvm.internal.Intrinsics and other checks. */
object Checks {
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun B(name: String, value: Int): Int = if (value < 0) throw IllegalArgumentException("$name cannot be negative but was: $value") else value

    /** The player's list of channels [items]; a tap calls [onSelect] with the index. */
    @JvmStatic fun bindItems(items: List<*>, onSelect: Continuable, composer: UiComposer, changed: Int) = ChannelPickList.show(items, onSelect, composer)
}

/** The hash steps of data classes: the field's hash added, then the product taken. */
object CodeHelpers {
    @JvmStatic fun hashLong(acc: Int, multiplier: Int, value: Long): Int = (acc + value.hashCode()) * multiplier
    @JvmStatic fun hashString(acc: Int, multiplier: Int, value: String?): Int = (acc + value.hashCode()) * multiplier
}
