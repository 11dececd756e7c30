@file:Suppress("ClassName", "UNCHECKED_CAST")

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.internal.FunctionBase

/*
 * Compose runtime names under the names the UI code gives them. Compose calls the function types
 * below with its real Composer; those with a method of their own (ComposableFunction2, 3 and 4's
 * compose, ComposeLambda.render) wrap it in a ComposerBridge on entry, so bodies can cast it to
 * the Composer of package unnamed. Bodies that implement invoke itself get the bridge when they
 * run inside a ComposableContent, whose block is wrapped by ComposerBridge.entry.
 */

/** Function2 (composer, changed), invoked as [compose]. */
interface ComposableFunction2 : Function2<Any?, Any?, Any?> {
    fun compose(a: Any?, b: Any?): Any?
    override fun invoke(a: Any?, b: Any?): Any? = compose(ComposerBridge.wrap(a), ComposerBridge.wrap(b))
}

/** Function3 (scope, composer, changed), invoked as [compose]. */
interface ComposableFunction3 : Function3<Any?, Any?, Any?, Any?> {
    fun compose(a: Any?, b: Any?, c: Any?): Any?
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? = compose(a, ComposerBridge.wrap(b), c)
}

/** Function4 (scope, index, composer, changed), invoked as [compose]. */
interface ComposableFunction4 : Function4<Any?, Any?, Any?, Any?, Any?> {
    fun compose(a: Any?, b: Any?, c: Any?, d: Any?): Any?
    override fun invoke(a: Any?, b: Any?, c: Any?, d: Any?): Any? = compose(a, b, ComposerBridge.wrap(c), d)
}

/** Function3 (scope, composer, changed): implemented as [render] or as invoke; the scope is wrapped by [ReceiverBridge]. */
interface ComposeLambda : Function3<Any?, Any?, Any?, Any?> {
    fun render(a: Any?, b: Any?, c: Any?): Any? = invoke(a, b, c)
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? = render(ReceiverBridge.wrap(a), ComposerBridge.wrap(b), c)
}

/** Function1 implemented as invoke or as [apply]. */
interface Lambda1 : Function1<Any?, Any?> {
    override fun invoke(x: Any?): Any? = apply(x)
    fun apply(x: Any?): Any? = invoke(x)
}

/**
 * ComposableLambdaImpl, constructed as (key, tracked, block): a composable content lambda whose
 * block gets the Composer wrapped, also on recomposition. It tells Kotlin's function casts
 * the arity of its block.
 */
open class ComposableContent(key: Int, tracked: Boolean, block: Any) :
    ComposableLambda by composableLambdaInstance(key, tracked, ComposerBridge.entry(block)), FunctionBase<Any?> {
    override val arity: Int = ComposerBridge.arity(block)
}

/** The ScopeUpdateScope of a restart group; the code writes its restart lambda to [block]. */
class ScopeUpdate : Function2<Composer, Int, Unit>, ScopeUpdateScope {
    @JvmField var block: Function2<Any?, Any?, Any?>? = null
    override fun updateScope(block: (Composer, Int) -> Unit) { this.block = block as Function2<Any?, Any?, Any?> }
    override fun invoke(c: Composer, changed: Int) { block?.invoke(c, changed) }

    companion object {
        @JvmStatic fun of(real: ScopeUpdateScope?): ScopeUpdate? = real?.let { ScopeUpdate().also(it::updateScope) }
    }
}

/** androidx.compose.ui.Modifier as VisitableQuery (Modifier.Element) implements it. */
interface Visitable {
    fun all(predicate: Lambda1): Boolean
    fun foldIn(operation: Function2<Any?, Any?, Any?>, initial: Any?): Any?
}
