package unnamed

import android.content.Context
import coil3.ImageLoader
import coil3.fetch.Fetcher
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import kotlin.reflect.KClass
import okhttp3.Call

/*
 * The app's image loader setup on Coil 3; the real ImageLoader does the work.
 */

/** The settings of a coil3.ImageLoader.Builder, as the app fills them in; [build] makes the loader. */
class ImageLoaderBuilder(private val context: Context) {
    @JvmField var memoryCache: Lazy<Any?>? = null
    @JvmField var diskCache: Lazy<Any?>? = null
    @JvmField var components: ComponentLists? = null

    fun build(): ImageLoader {
        val builder = ImageLoader.Builder(context)
        components?.let { registry ->
            builder.components {
                for (entry in registry.fetchers) {
                    @Suppress("UNCHECKED_CAST")
                    for ((factory, type) in entry()) add(factory as Fetcher.Factory<Any>, type as KClass<Any>)
                }
            }
        }
        memoryCache?.let { memory -> builder.memoryCache { memory.value as MemoryCache } }
        diskCache?.let { disk -> builder.diskCache { disk.value as coil3.disk.DiskCache } }
        return builder.build()
    }
}

/** The five lists of a coil3.ComponentRegistry; only fetchers are registered by the app. */
class ComponentLists(
    @JvmField val interceptors: List<Any?>,
    @JvmField val mappers: List<Any?>,
    @JvmField val keyers: List<Any?>,
    @JvmField val fetchers: List<() -> List<Pair<Fetcher.Factory<*>, KClass<*>>>>,
    @JvmField val decoders: List<Any?>,
)

/** coil3.network.NetworkFetcher.Factory on OkHttp, given how to get the client. */
class OkHttpFetcherFactory(client: CallFactorySupplier) : Fetcher.Factory<coil3.Uri> by OkHttpNetworkFetcherFactory(callFactory = { client.invoke() })

/** The lazily asked OkHttp call factory of an [OkHttpFetcherFactory]. */
class CallFactorySupplier(private val supplier: () -> Any?, @Suppress("unused") private val kind: Byte) : () -> Call.Factory {
    override fun invoke(): Call.Factory = supplier() as Call.Factory
}

/** Merged lambdas; kind 18 lists one fetcher factory with the type it fetches. */
class FetcherList(private val first: Any?, private val second: Any?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        18 -> listOf(first to second as KClass<*>)
        else -> throw IllegalStateException("kind $kind")
    }
}

/** The memory cache factories; kind 3 sizes the image cache from the device's memory. */
class MemoryCacheFactory(private val context: Context, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        3 -> MemoryCache.Builder().maxSizePercent(context, 0.25).build()
        else -> throw IllegalStateException("kind $kind")
    }
}
