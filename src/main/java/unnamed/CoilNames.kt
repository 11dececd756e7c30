@file:Suppress("ClassName")

package unnamed

import android.content.Context
import coil3.ComponentRegistry
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.fetch.Fetcher
import coil3.memory.MemoryCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import kotlin.reflect.KClass
import okhttp3.Call

/*
 * Coil 3 under the short names the sources call it by; the real ImageLoader does the work.
 */

/** coil3.SingletonImageLoader.Factory: [a] is newImageLoader. */
interface de4 : SingletonImageLoader.Factory {
    fun a(context: Context): gt3
    override fun newImageLoader(context: Context): ImageLoader = a(context)
}

/** coil3.ImageLoader. */
class gt3(real: ImageLoader) : ImageLoader by real

/** coil3.ImageLoader.Builder: [c] memory cache, [d] disk cache, [e] components; [b] builds. */
class dk(private val context: Context) {
    @JvmField var c: Lazy<Any?>? = null
    @JvmField var d: Lazy<Any?>? = null
    @JvmField var e: r90? = null

    fun b(): gt3 {
        val builder = ImageLoader.Builder(context)
        e?.let { registry ->
            builder.components {
                for (entry in registry.fetchers) {
                    @Suppress("UNCHECKED_CAST")
                    for ((factory, type) in entry()) add(factory as Fetcher.Factory<Any>, type as KClass<Any>)
                }
            }
        }
        c?.let { memory -> builder.memoryCache { memory.value as MemoryCache } }
        d?.let { disk -> builder.diskCache { disk.value as coil3.disk.DiskCache } }
        return gt3(builder.build())
    }
}

/** coil3.ComponentRegistry: its five lists; only fetchers are registered by the app. */
class r90(
    @JvmField val interceptors: List<Any?>,
    @JvmField val mappers: List<Any?>,
    @JvmField val keyers: List<Any?>,
    @JvmField val fetchers: List<() -> List<Pair<Fetcher.Factory<*>, KClass<*>>>>,
    @JvmField val decoders: List<Any?>,
)

/** coil3.network.NetworkFetcher.Factory on OkHttp, given how to get the client. */
class vx2(client: nz1) : Fetcher.Factory<coil3.Uri> by OkHttpNetworkFetcherFactory(callFactory = { client.invoke() })

/** The lazily asked OkHttp call factory of a [vx2]. */
class nz1(private val supplier: () -> Any?, @Suppress("unused") private val kind: Byte) : () -> Call.Factory {
    override fun invoke(): Call.Factory = supplier() as Call.Factory
}

/** Merged lambdas; kind 18 lists one fetcher factory with the type it fetches. */
class l(private val first: Any?, private val second: Any?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        18 -> listOf(first to second as KClass<*>)
        else -> throw IllegalStateException("kind $kind")
    }
}

/** The memory cache factories; kind 3 sizes the image cache from the device's memory. */
class g10(private val context: Context, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        3 -> MemoryCache.Builder().maxSizePercent(context, 0.25).build()
        else -> throw IllegalStateException("kind $kind")
    }
}

/** A marker interface of the app's Application; no member is called through it. */
interface hc0
