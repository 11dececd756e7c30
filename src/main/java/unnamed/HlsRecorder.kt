/*
 * Records a remote stream into an OutputStream until a wall-clock deadline. record fetches the URL
 * once and sniffs whether the body is an HLS playlist; if so it hands the text to recordHls,
 * otherwise it copies raw bytes through copyStream. recordHls drops from a master playlist to its
 * highest-bandwidth variant, then loops: it parses the media playlist, writes an EXT-X-MAP init
 * segment once, fetches and AES-CBC decrypts each unseen segment, and re-downloads the playlist
 * while the stream is live. Both paths report progress after each gain of more than 1,000,000
 * bytes and once at the end, and return Stats with the byte count and "ts" or "mp4".
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Plain byte streams: anything that isn't HLS, e.g. mp4 / direct files. */
suspend fun copyStream(
    input: InputStream,
    deadline: Long,
    output: OutputStream,
    progress: (Long) -> Unit,
    type: String
): Stats {
    // One 64 KiB buffer is reused for every read.
    val buffer = ByteArray(64 * 1024)
    var total = 0L
    var lastProgress = 0L
    input.use { stream ->
        while (System.currentTimeMillis() < deadline) {
            // Cancellation throws here, and use still closes the input.
            coroutineContext.ensureActive()
            val read = stream.read(buffer)
            if (read < 0) break
            output.write(buffer, 0, read)
            total += read
            // With full 64 KiB reads, the first report comes after 16 reads at 1,048,576 bytes,
            // because 15 reads give only 983,040.
            if (total - lastProgress > 1_000_000) {
                progress(total)
                lastProgress = total
            }
        }
    }
    // The final flush and progress call run whether the loop ended on end of stream or on the
    // deadline, so the last partial megabyte is reported.
    output.flush()
    progress(total)
    return Stats(total, type)
}

/**
 * Records a stream into an output by fetching its HLS segments directly. Handles master
 * playlists, AES-128 keys and init segments (EXT-X-MAP), and re-polls live playlists until
 * the deadline passes. DASH and DRM-protected streams are rejected as unsupported.
 */
class HlsRecorder(private val client: HttpClient) {

    /**
     * Both helpers read the whole body into memory and close the response through use.
     */
    private suspend fun downloadBytes(url: String, referer: String): ByteArray =
        client.fetch(url, referer, emptyMap()).use { it.body.bytes() }

    private suspend fun downloadText(url: String, referer: String): String =
        client.fetch(url, referer, emptyMap()).use { it.body.string() }

    /** Downloads a segment, backing off and retrying on failures. */
    private suspend fun fetchWithRetry(url: String, referer: String): ByteArray {
        // attempt counts failures. After failures 1, 2 and 3 it waits 1000, 2000 and 4000 ms, and
        // the fourth failure is rethrown, so there are at most four downloads.
        var attempt = 0
        while (true) {
            try {
                return downloadBytes(url, referer)
            } catch (e: HttpException) {
                // A 404 is not retried.
                if (e.code == 404) throw e
                if (++attempt >= 4) throw e
            } catch (e: IOException) {
                if (++attempt >= 4) throw e
            }
            delay(500L shl attempt) // 1s, 2s, 4s between attempts
        }
    }

    suspend fun record(
        url: String,
        referer: String,
        deadline: Long,
        output: OutputStream,
        progress: (Long) -> Unit
    ): Stats {
        // The query string is cut off so that "x.mpd?token=..." still matches, and lowercasing
        // makes every extension check case-insensitive.
        val path = url.substringBefore('?').lowercase()
        if (path.endsWith(".mpd")) {
            throw UnsupportedStreamException("DASH streams cannot be recorded")
        }

        // A single request serves both the sniffing and the body, and use closes the response on
        // every return path.
        client.fetch(url, referer, emptyMap()).use { response ->
            val contentType = response.header("Content-Type").orEmpty().lowercase()
            val body = response.body
            // response.request is the request after any redirects, so a redirect to a .m3u8 path
            // is still recognised.
            val finalPath = response.request.url.encodedPath.lowercase()
            val head = try {
                val source = body.source()
                // request(7) buffers up to seven bytes and peek reads them without consuming, so
                // body.string() or byteStream() still sees the whole body. minOf covers bodies
                // shorter than seven bytes, and any failure leaves head empty so that only the
                // other checks decide.
                source.request(7)
                source.peek().readUtf8(minOf(7, source.buffer.size))
            } catch (_: Throwable) {
                ""
            }
            val isHls = path.endsWith(".m3u8") ||
                finalPath.endsWith(".m3u8") ||
                contentType.contains("mpegurl") ||
                head.startsWith("#EXTM3U")

            if (isHls) {
                val playlist = body.string()
                // The post-redirect URL becomes the base, so relative variant, key and segment
                // URIs resolve against where the playlist actually came from.
                return recordHls(response.request.url.toString(), playlist, referer, deadline, output, progress)
            }

            // A non-HLS body is labelled "mp4" when the path or Content-Type mentions mp4, and
            // "ts" otherwise.
            val type = if (path.endsWith(".mp4") || contentType.contains("mp4")) "mp4" else "ts"
            return copyStream(body.byteStream(), deadline, output, progress, type)
        }
    }

    private suspend fun recordHls(
        playlistUrl: String,
        playlistText: String,
        referer: String,
        deadline: Long,
        output: OutputStream,
        progress: (Long) -> Unit
    ): Stats {
        var mediaUrl = playlistUrl
        var mediaText = playlistText

        // Master playlist: drop to the highest-bandwidth variant.
        if (mediaText.contains("#EXT-X-STREAM-INF")) {
            mediaUrl = selectVariant(playlistUrl, mediaText)
                ?: throw UnsupportedStreamException("No playable variant in the HLS playlist")
            mediaText = downloadText(mediaUrl, referer)
        }
        if (mediaText.contains("METHOD=SAMPLE-AES") || mediaText.contains("KEYFORMAT=")) {
            throw UnsupportedStreamException("This stream is DRM protected and cannot be recorded")
        }

        var type = "ts"
        var initWritten = false
        var totalBytes = 0L
        var lastProgress = 0L
        // Starting at -1 lets a first segment numbered 0 through the seq <= lastSeq filter.
        var lastSeq = -1L
        // Keys are cached by URL for the whole recording, so each key is downloaded once even
        // across playlist refreshes.
        val keyCache = HashMap<String, ByteArray>()

        while (true) {
            coroutineContext.ensureActive()
            val playlist = parseMediaPlaylist(mediaUrl, mediaText)

            playlist.initUrl?.let { init ->
                if (!initWritten) {
                    // Every refresh re-parses EXT-X-MAP, but initWritten keeps the init segment to
                    // a single write at the start of the output.
                    output.write(downloadBytes(init, referer))
                    initWritten = true
                    type = "mp4"
                }
            }

            for (segment in playlist.segments) {
                // With a live window that moves from 100–105 to 102–107, only 106 and 107 are
                // fetched on the second pass.
                if (segment.seq <= lastSeq) continue
                if (System.currentTimeMillis() >= deadline) break
                coroutineContext.ensureActive()

                var data = fetchWithRetry(segment.url, referer)
                segment.key?.let { key ->
                    val keyData = keyCache.getOrPut(key.url) { downloadBytes(key.url, referer) }
                    val iv = key.iv ?: ByteArray(16).also { result ->
                        // No IV in the playlist: fall back to the segment's media sequence number.
                        var seq = segment.seq
                        for (i in 0 until 8) {
                            // The sequence number is written big-endian into the last eight bytes
                            // and the first eight stay zero; for example, seq 5 gives fifteen zero
                            // bytes followed by 0x05.
                            result[15 - i] = (seq shr (i * 8)).toByte()
                        }
                    }
                    data = decrypt(data, keyData, iv)
                }
                output.write(data)
                totalBytes += data.size
                if (totalBytes - lastProgress > 1_000_000) {
                    progress(totalBytes)
                    lastProgress = totalBytes
                }
                // lastSeq advances only after the segment is written, so a segment skipped by the
                // deadline break stays unrecorded.
                lastSeq = segment.seq
            }

            if (playlist.endList || System.currentTimeMillis() >= deadline) break

            // Live playlist: wait a portion of the target duration and pick up the new window.
            val waitMs = (playlist.targetDuration * 500L).coerceIn(1000L, 6000L)
            delay(waitMs)
            // One more attempt after a short pause if the refresh fails.
            mediaText = runCatching { downloadText(mediaUrl, referer) }.getOrElse {
                // If the second download also fails, its exception leaves recordHls without the
                // final flush or progress call.
                delay(2000L)
                downloadText(mediaUrl, referer)
            }
        }

        output.flush()
        progress(totalBytes)
        return Stats(totalBytes, type)
    }

    private fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        // PKCS5 padding is stripped on decryption, so each segment is decrypted on its own as a
        // complete CBC message.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    /**
     * Refs that contain "://" are returned unchanged. Other refs are resolved by OkHttp, and if
     * the base or the result cannot be parsed, ref comes back as it was.
     */
    private fun resolveUrl(base: String, ref: String): String = when {
        ref.contains("://") -> ref
        else -> base.toHttpUrlOrNull()?.resolve(ref)?.toString() ?: ref
    }

    /**
     * Only quoted attribute values match, and name goes into the pattern unescaped.
     */
    private fun parseAttr(line: String, name: String): String? =
        Regex("$name=\"([^\"]+)\"")
            .find(line)
            ?.groupValues?.get(1)

    /**
     * The highest BANDWIDTH wins, ties keep the earlier variant, and a missing BANDWIDTH counts as
     * 0. The URI is the next non-blank line that is not a comment, and a tag with no such line is
     * skipped.
     */
    private fun selectVariant(baseUrl: String, text: String): String? {
        val lines = text.lines()
        var best: Pair<Long, String>? = null
        for (i in lines.indices) {
            val line = lines[i].trim()
            if (!line.startsWith("#EXT-X-STREAM-INF")) continue
            val bandwidth = Regex("""BANDWIDTH=(\d+)""")
                .find(line)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
            val variantUri = lines.drop(i + 1).firstOrNull { it.isNotBlank() && !it.startsWith("#") }?.trim()
                ?: continue
            val current = best
            if (current == null || bandwidth > current.first) {
                best = bandwidth to resolveUrl(baseUrl, variantUri)
            }
        }
        return best?.second
    }

    private fun parseMediaPlaylist(baseUrl: String, text: String): Playlist {
        val segments = ArrayList<Segment>()
        var targetDuration = 6
        var endList = false
        var initUrl: String? = null
        var currentKey: KeyInfo? = null

        // Segments are numbered from the media sequence upward in file order, which is what the
        // lastSeq filter and the IV fallback rely on.
        var sequence = 0L // replaced by #EXT-X-MEDIA-SEQUENCE when present
        var pendingDuration = false
        var index = 0
        val lines = text.lines()
        while (index < lines.size) {
            val line = lines[index].trim()
            when {
                line.startsWith("#EXT-X-MEDIA-SEQUENCE:") -> {
                    sequence = line.substringAfter(':').trim().toLongOrNull() ?: 0L
                }
                line.startsWith("#EXT-X-TARGETDURATION:") -> {
                    // A decimal target such as 6.5 is truncated to 6, and a value that cannot be
                    // parsed falls back to 6.
                    targetDuration = line.substringAfter(':').trim().toDoubleOrNull()?.toInt() ?: 6
                }
                line.startsWith("#EXT-X-ENDLIST") -> endList = true
                line.startsWith("#EXT-X-MAP:") -> {
                    parseAttr(line, "URI")?.let { initUrl = resolveUrl(baseUrl, it) }
                }
                line.startsWith("#EXT-X-KEY:") -> {
                    val method = Regex("""METHOD=([A-Z0-9-]+)""").find(line)?.groupValues?.get(1)
                    // The key applies to every following segment until the next EXT-X-KEY.
                    // METHOD=NONE, a missing METHOD or a missing URI all clear it.
                    currentKey = when {
                        method == null || method == "NONE" -> null
                        else -> {
                            val keyUri = parseAttr(line, "URI")
                            val iv = Regex("""IV=0[xX]([0-9a-fA-F]+)""").find(line)?.groupValues?.get(1)
                                ?.let { hex ->
                                    val padded = hex.padStart(32, '0')
                                    padded.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                                }
                            keyUri?.let { KeyInfo(resolveUrl(baseUrl, it), iv) }
                        }
                    }
                }
                line.startsWith("#EXTINF") -> pendingDuration = true
                // A URI line becomes a segment only after an #EXTINF, so stray non-tag lines are
                // ignored.
                line.isNotEmpty() && !line.startsWith("#") && pendingDuration -> {
                    segments.add(Segment(sequence, resolveUrl(baseUrl, line), currentKey))
                    sequence++
                    pendingDuration = false
                }
            }
            index++
        }

        return Playlist(segments, targetDuration, endList, initUrl)
    }
}
