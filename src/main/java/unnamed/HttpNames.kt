package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** An OkHttp client as the app configures it: [newBuilder] gives the settings to change. */
class HttpClient(builder: Builder) {
    @JvmField val client: OkHttpClient = builder.build()

    constructor(client: OkHttpClient) : this(Builder(client.newBuilder()))

    fun newBuilder(): Builder = Builder(client.newBuilder())

    /**
     * GETs [url] with [userAgent] (the client's own when blank) and [headers]; an answer other
     * than success is an [HttpException].
     */
    fun fetch(url: String, userAgent: String?, headers: Map<String, String>): Response {
        val request = Request.Builder().url(url).apply {
            if (!userAgent.isNullOrBlank()) header("User-Agent", userAgent)
            headers.forEach { (name, value) -> header(name, value) }
        }.build()
        val response = client.newCall(request).execute()
        if (!response.isSuccessful) {
            response.close()
            throw HttpException(response.code, "HTTP ${response.code} for $url")
        }
        return response
    }

    /** okhttp3.OkHttpClient.Builder, with the connect timeout in milliseconds. */
    class Builder(private val real: OkHttpClient.Builder) {
        var connectTimeout: Int = 10_000
        var retryOnFailure: Boolean = true

        fun readTimeout(millis: Long): Builder = apply { real.readTimeout(millis, TimeUnit.MILLISECONDS) }

        fun build(): OkHttpClient = real
            .connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(retryOnFailure)
            .build()
    }
}

/** One request on an [HttpClient], which another thread may [cancel]. */
class HttpCall(client: HttpClient, request: Request) {
    private val call = client.client.newCall(request)

    fun execute(): Response = call.execute()

    fun cancel() = call.cancel()
}

/** Timeouts as OkHttp checks them. */
object Durations {
    /** A timeout of [seconds], in milliseconds; it must not be negative. */
    @JvmStatic fun checked(seconds: Long): Int {
        require(seconds >= 0) { "timeout < 0" }
        val millis = TimeUnit.SECONDS.toMillis(seconds)
        require(millis <= Int.MAX_VALUE) { "timeout too large" }
        return millis.toInt()
    }
}
