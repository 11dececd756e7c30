package unnamed

import coil3.decode.ImageSource
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import okio.Buffer
import okio.BufferedSource
import okio.FileSystem

/*
 * Minimal own types for SuspendWorker's library-internals cases: case 3 (Compose foundation's
 * MutatorMutex.mutate) and case 4 (Coil's NetworkFetcher.fetch response lambda). The app uses the
 * real libraries for that work; these cases just compile.
 */

// ---- Case 3: MutatorMutex (with ParentalPinLoader's MutationLock and MutatorEntry) ----

/** Cancels a mutation another one took over from. */
class MutationInterruptedException(message: String) : CancellationException(message)

// ---- Case 4: NetworkFetcher ----

/** A Ref.ObjectRef of the fetch: a value the lambda reads and replaces. */
class ValueRef(@JvmField var value: Any? = null)

/** A disk-cache snapshot of the response. */
interface CacheSnapshot

/** A response header, read as text. */
class HeaderValue(private val value: String) {
    fun text(): String = value
}

/** A network response: its body and Content-Type. */
class NetworkResponse(@JvmField val body: BufferedSource?, @JvmField val contentType: HeaderValue?)

/** NetworkFetcher as its response lambda reads it. */
abstract class HttpFetcher(@JvmField val url: String) {
    abstract fun writeToCache(snapshot: CacheSnapshot?, cacheResponse: NetworkResponse?, response: NetworkResponse, continuation: Continuation<*>): Any?

    abstract fun toCacheResponse(snapshot: CacheSnapshot): NetworkResponse?

    abstract fun toImageSource(snapshot: CacheSnapshot): ImageSource

    abstract fun fileSystem(): FileSystem

    companion object {
        @JvmStatic fun closeQuietly(response: NetworkResponse) {
            runCatching { response.body?.close() }
        }

        /** The Content-Type's type without its parameters; [url] is not looked at. */
        @JvmStatic fun mimeTypeOf(@Suppress("UNUSED_PARAMETER") url: String, contentType: String?): String? =
            contentType?.substringBefore(';')?.trim()
    }
}

/** Reads a response body into a buffer. */
object BodyReader {
    @JvmStatic fun readFully(body: BufferedSource, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>): Any? =
        Buffer().also { body.readAll(it) }
}
