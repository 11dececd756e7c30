@file:Suppress("ClassName")

package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope

/*
 * AndroidX activity and lifecycle under the short names the sources call them by.
 */

/** androidx.lifecycle.ViewModelLazy, its class and producers set after construction. */
class lo : Lazy<ViewModel> {
    @JvmField var l: KClass<*>? = null
    @JvmField var m: (() -> Any?)? = null
    @JvmField var n: (() -> Any?)? = null
    @JvmField var o: (() -> Any?)? = null

    @Suppress("UNCHECKED_CAST")
    private val real by lazy {
        ViewModelLazy(
            ((l as? p50)?.real() ?: l) as KClass<ViewModel>,
            { m!!() as ViewModelStore },
            { n!!() as ViewModelProvider.Factory },
            { o!!() as CreationExtras },
        )
    }

    override val value: ViewModel get() = real.value
    override fun isInitialized(): Boolean = real.isInitialized()
}

/** The `by viewModels()` producers of an activity: 0 factory, 1 store, 2 creation extras. */
class dj2(private val activity: ComponentActivity, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        2 -> activity.defaultViewModelCreationExtras
        else -> throw IllegalStateException("kind $kind")
    }
}

/** androidx.lifecycle.ViewModelKt: a view model's scope. */
object z95 {
    @JvmStatic fun a(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}

/** The layout parameters of an activity's Compose content (wrap content both ways). */
object m90 {
    @JvmField val a = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** ViewTreeLifecycleOwner.get */
object xh1 {
    @JvmStatic fun q(view: View) = view.findViewTreeLifecycleOwner()

    /** The sp unit, as a packed TextUnit. */
    @JvmStatic fun x(value: Int): Long = Effects2.w(value.toDouble())
}

/** ViewTreeSavedStateRegistryOwner.get */
object yh1 {
    @JvmStatic fun A(view: View) = view.findViewTreeSavedStateRegistryOwner()
}

/** kotlin.Result.Failure: a call that ended with [exception]. */
open class by3(@JvmField val exception: Throwable)

/** kotlin.Result.exceptionOrNull */
object cy3 {
    @JvmStatic fun a(result: Any?): Throwable? = (result as? by3)?.exception
}

/** Function0, run as [run]. */
interface Callback : Function0<Any?> {
    fun run() {
        invoke()
    }
}

/** androidx.core.content.FileProvider. */
open class ma1 : androidx.core.content.FileProvider()
