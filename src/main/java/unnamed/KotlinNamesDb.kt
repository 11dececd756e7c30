@file:Suppress("ClassName", "FunctionName")

package unnamed

import androidx.lifecycle.findViewTreeViewModelStoreOwner
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/*
 * More Kotlin library classes and functions under the short names the database classes call
 * them by; each hands the work to the real library.
 */

/** kotlin.SynchronizedLazyImpl: `lazy(initializer)`. */
class hq4(initializer: () -> Any?) : Lazy<Any?> by lazy(initializer)

/** kotlin.reflect.KClass (kotlin.jvm.internal.ClassReference). */
interface p50 : KClass<Any> {
    /** The real KClass, for library code that needs kotlin's own. */
    fun real(): KClass<*>
}

/** kotlin.jvm.internal.Reflection. */
object iv3 {
    /** getOrCreateKotlinClass */
    @JvmStatic fun a(c: Class<*>): p50 = ClassRef(c.kotlin)

    @Suppress("UNCHECKED_CAST")
    private class ClassRef(private val k: KClass<*>) : p50, KClass<Any> by k as KClass<Any> {
        override fun real(): KClass<*> = k
        override fun equals(other: Any?): Boolean = k == (if (other is ClassRef) other.k else other)
        override fun hashCode(): Int = k.hashCode()
        override fun toString(): String = k.toString()
    }
}

/** kotlin.collections.EmptyList; [l] is its instance. */
class k31 private constructor() : AbstractList<Nothing>(), RandomAccess {
    override val size: Int get() = 0
    override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list doesn't contain element at index $index.")

    companion object {
        @JvmField val l = k31()
    }
}

/** kotlinx.coroutines.BuildersKt. */
object sj1 {
    /** runBlocking */
    @JvmStatic fun P(block: suspend CoroutineScope.() -> Any?): Any? = runBlocking(block = block)

    /** ViewTreeViewModelStoreOwner.get */
    @JvmStatic fun u(view: android.view.View) = view.findViewTreeViewModelStoreOwner()
}
