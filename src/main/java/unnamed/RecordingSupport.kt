package unnamed

import java.io.IOException

/** What a recording wrote: its byte count and container ("ts" or "mp4"). */
data class Stats(val bytes: Long, val type: String)

/** A stream the recorder can't save (DASH, DRM, no playable variant). */
class UnsupportedStreamException(message: String) : IOException(message)

/** An HTTP answer other than success, with its [code]. */
class HttpException(@JvmField val code: Int, message: String) : IOException(message)

/** One media segment of an HLS playlist, with its sequence number and key. */
data class Segment(val seq: Long, val url: String, val key: KeyInfo?)

/** An AES-128 key of an HLS playlist: where it is, and its IV when the playlist gives one. */
class KeyInfo(val url: String, val iv: ByteArray?)

/** A parsed HLS media playlist. */
data class Playlist(val segments: List<Segment>, val targetDuration: Int, val endList: Boolean, val initUrl: String?)

/** kotlin.collections.EmptyMap. */
object l31 {
    @JvmField val l: Map<String, String> = emptyMap()
}
