/*
 * HLS recording is checked against an HttpServer on a free local port. Each request for /live.m3u8
 * takes the next queued text from windows, so every poll sees a newer live window. Other paths are
 * served from files or get 404. record runs HlsRecorder into a buffer with a ten-second deadline
 * and returns its Stats with the bytes. The tests check that the higher-bandwidth variant is
 * picked and its AES-128 segments decrypted, that DASH and SAMPLE-AES are refused, and that
 * overlapping live windows write each segment once.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Recording an HLS stream: the best variant, its segments in order, AES-128 decrypted. */
class HlsRecorderTest {
    private val files = HashMap<String, ByteArray>()
    private val windows = ArrayDeque<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = if (exchange.requestURI.path == "/live.m3u8") windows.removeFirst().toByteArray() else files[exchange.requestURI.path]
            // A missing path gets 404 with length -1, which HttpServer sends as no body.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1L)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val recorder = HlsRecorder(HttpClient(OkHttpClient()))

    @After
    fun stop() = server.stop(0)

    private fun record(path: String): Pair<Stats, ByteArray> = runBlocking {
        val out = ByteArrayOutputStream()
        recorder.record("$base$path", "", System.currentTimeMillis() + 10_000, out) {} to out.toByteArray()
    }

    @Test
    fun recordsTheBestVariantInOrderDecryptingItsSegments() {
        val key = ByteArray(16) { it.toByte() }
        val iv = ByteArray(16) { 7 }
        val second = "second segment".toByteArray()
        // The segment is sealed with the same key and the IV named in the playlist, all bytes 7,
        // so decryption works only if the recorder uses that IV.
        val sealed = Cipher.getInstance("AES/CBC/PKCS5Padding")
            .apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }.doFinal(second)
        // BANDWIDTH 900 beats 100, so high.m3u8 is recorded. low.m3u8 has no file.
        files["/master.m3u8"] = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=100\nlow.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=900\nhigh.m3u8\n".toByteArray()
        // The key tag comes after seg1, so seg1 is copied as it is and only seg2 is decrypted.
        files["/high.m3u8"] = ("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg1.ts\n" +
            "#EXT-X-KEY:METHOD=AES-128,URI=\"k.bin\",IV=0x07070707070707070707070707070707\n#EXTINF:4,\nseg2.ts\n#EXT-X-ENDLIST\n").toByteArray()
        files["/seg1.ts"] = "first segment ".toByteArray()
        files["/seg2.ts"] = sealed
        files["/k.bin"] = key

        val (stats, bytes) = record("/master.m3u8")
        assertArrayEquals("first segment second segment".toByteArray(), bytes)
        assertEquals(Stats(bytes.size.toLong(), "ts"), stats)
    }

    @Test
    fun refusesDashAndDrm() {
        files["/drm.m3u8"] = "#EXTM3U\n#EXT-X-KEY:METHOD=SAMPLE-AES,URI=\"skd://x\"\n#EXTINF:4,\ns.ts\n".toByteArray()
        assertThrows(UnsupportedStreamException::class.java) { record("/live.mpd") }
        assertThrows(UnsupportedStreamException::class.java) { record("/drm.m3u8") }
    }

    @Test
    fun aLiveWindowThatMovesOnWritesEachSegmentOnce() {
        for (n in 0..3) files["/s$n.ts"] = "$n".toByteArray()
        val head = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:"
        // The first window holds sequences 0 to 2. The second starts at 1, adds s3 and ends the
        // list, so s1 and s2 repeat but each must be written once, giving "0123".
        windows += head + "0\n#EXTINF:1,\ns0.ts\n#EXTINF:1,\ns1.ts\n#EXTINF:1,\ns2.ts\n"
        windows += head + "1\n#EXTINF:1,\ns1.ts\n#EXTINF:1,\ns2.ts\n#EXTINF:1,\ns3.ts\n#EXT-X-ENDLIST\n"
        assertArrayEquals("0123".toByteArray(), record("/live.m3u8").second)
    }
}
