package unnamed

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/*
 * What MainActivity needs around AndroidX activity and lifecycle, and kotlin.Result's failure.
 */

/** androidx.lifecycle.ViewModelLazy, its class and producers set after construction. */
class LazyViewModel : Lazy<ViewModel> {
    @JvmField var viewModelClass: KClass<*>? = null
    @JvmField var storeProducer: (() -> Any?)? = null
    @JvmField var factoryProducer: (() -> Any?)? = null
    @JvmField var extrasProducer: (() -> Any?)? = null

    @Suppress("UNCHECKED_CAST")
    private val real by lazy {
        ViewModelLazy(
            viewModelClass as KClass<ViewModel>,
            { storeProducer!!() as ViewModelStore },
            { factoryProducer!!() as ViewModelProvider.Factory },
            { extrasProducer!!() as CreationExtras },
        )
    }

    override val value: ViewModel get() = real.value
    override fun isInitialized(): Boolean = real.isInitialized()
}

/** The `by viewModels()` producers of an activity: 0 factory, 1 store, 2 creation extras. */
class ViewModelProducer(private val activity: ComponentActivity, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        2 -> activity.defaultViewModelCreationExtras
        else -> throw IllegalStateException("kind $kind")
    }
}

/** The layout parameters of an activity's Compose content (wrap content both ways). */
object DefaultContentLayout {
    @JvmField val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** kotlin.Result.Failure: a call that ended with [exception]. */
open class ResultFailure(@JvmField val exception: Throwable)

/** kotlin.Result.exceptionOrNull */
object ResultFailures {
    @JvmStatic fun exceptionOrNull(result: Any?): Throwable? = (result as? ResultFailure)?.exception
}

/** Function0, run as [run]. */
interface Callback : Function0<Any?> {
    fun run() {
        invoke()
    }
}
