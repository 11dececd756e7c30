@file:Suppress("ClassName", "FunctionName")

package unnamed

/*
 * Kotlin standard library functions and classes under the short names the sources call them by.
 * Each one hands the work to the real library; members are added as the files that call them
 * come into the build.
 */

/** kotlin.text.StringsKt. */
object tl4 {
    @JvmStatic fun K0(s: CharSequence): CharSequence = s.trim()
    @JvmStatic fun q0(s: CharSequence): Boolean = s.isBlank()
    @JvmStatic fun i0(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)
    @JvmStatic fun H0(s: String, delimiter: Char): String = s.substringBeforeLast(delimiter)
}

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

/** kotlin.collections.CollectionsKt (with other merged top-level functions). */
object ms3 {
    @JvmStatic fun <T> w0(items: Array<out T>): List<T> = items.asList()
    @JvmStatic fun <T> v0(item: T): List<T> = listOf(item)

    /** CoroutineContext.plus */
    @JvmStatic fun G0(a: kotlin.coroutines.CoroutineContext, b: kotlin.coroutines.CoroutineContext) = a + b

    /** Opens [url] in the app that shows links. */
    @JvmStatic fun X0(context: android.content.Context, url: String) { runCatching { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) } }
}

/** kotlin.collections.CollectionsKt. */
object z60 {
    @JvmStatic fun <T> A1(c: Collection<T>, element: T): List<T> = c + element
    @JvmStatic fun <T : Comparable<T>> C1(c: Iterable<T>): List<T> = c.sorted()
    @JvmStatic fun <T> l1(n: Int, c: Iterable<T>): List<T> = c.drop(n)
    @JvmStatic fun <T> o1(c: List<T>): T = c.first()
    @JvmStatic fun <T> p1(c: List<T>): T? = c.firstOrNull()
    @JvmStatic fun <T> x1(c: List<T>): T? = c.lastOrNull()
    @JvmStatic fun <T> z1(a: Collection<T>, b: Iterable<T>): ArrayList<T> = ArrayList(a).apply { addAll(b) }
}

/** kotlin.collections.CollectionsKt.collectionSizeOrDefault. */
object a70 {
    @JvmStatic fun b1(i: Iterable<*>, default: Int): Int = if (i is Collection<*>) i.size else default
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

/** kotlin.jvm.internal.Intrinsics. */
object z12 {
    @JvmStatic fun w(first: Any?, second: Any?): Boolean = first == second // areEqual
    /** throwUninitializedPropertyAccessException */
    @JvmStatic fun m0(name: String): Nothing = throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    /** The ranges of [cursor] from [index]. */
    @JvmStatic fun z(cursor: Cursor, a: Any?, index: Int, b: Any?): List<Range> = cursor.rangesFrom(index)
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

/** kotlin.collections: setOf and other collection helpers. */
object CollectionUtils {
    @JvmStatic fun <T> setOf(items: Array<out T>): Set<T> = items.toSet()
    @JvmStatic fun sizeOrDefault(items: Iterable<*>, default: Int): Int = a70.b1(items, default)
}

/** kotlin.jvm.internal.Intrinsics and other checks. */
object Checks {
    @JvmStatic fun areEqual(a: Any?, b: Any?): Boolean = a == b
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
