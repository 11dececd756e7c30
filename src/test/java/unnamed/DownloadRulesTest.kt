/*
 * Download rules are checked through graph.downloads() against a local IptvProvider server. movie
 * inserts a download row and reads it back, and read opens a DataSource at an offset and collects
 * bytes until end of input. The tests cover a partial encrypted file that resumes and reads back
 * decrypted from any offset. They also cover the removal of expired downloads with their files,
 * even after the clock goes back. The last covers a queue that stalls off Wi-Fi and requeues
 * network-paused items when Wi-Fi returns.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.util.Base64
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import com.fenrevel.mobile.MobileApp
import java.io.ByteArrayOutputStream
import java.net.URL
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs

/** The rules downloads rest on: resuming a partial file, encryption on disk, expiry, the network. */
@RunWith(RobolectricTestRunner::class)
class DownloadRulesTest {
    private val app = RuntimeEnvironment.getApplication() as MobileApp
    private val graph = app.getGraph()
    private val manager = graph.downloads()
    private lateinit var provider: IptvProvider

    @Before
    fun start() {
        provider = IptvProvider()
        // StatFs on the root path reports 1 shl 20 (1,048,576) blocks as total, free and
        // available.
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
    }

    @After
    fun stop() = provider.stop()

    private fun movie(key: String, state: String = "QUEUED", reason: String? = null, expiresAt: Long? = null, playlist: Long = 1L) = runBlocking {
        manager.dao.byId(manager.dao.insert(DownloadItem(kind = "MOVIE", playlistId = playlist, parentId = "$playlist:$key", title = key, streamId = key, extension = "ts", state = state, reason = reason, expiresAt = expiresAt)))!!
    }

    private fun read(source: DataSource, from: Long): ByteArray {
        source.open(DataSpec.Builder().setUri(Uri.EMPTY).setPosition(from).build())
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(50_000)
        while (true) {
            val count = source.read(buffer, 0, buffer.size)
            // Any count other than RESULT_END_OF_INPUT is the number of bytes placed in buffer.
            if (count == C.RESULT_END_OF_INPUT) break
            out.write(buffer, 0, count)
        }
        source.close()
        return out.toByteArray()
    }

    /** What an interrupted run left stays (a Range asks for the rest), the file is not the plain bytes, the player's source decrypts it from any position. */
    @Test
    fun aPartialFileResumesAndStaysEncrypted() = runBlocking {
        val playlist = graph.playlistRepository.createPlaylist("Test", PlaylistFormat.XTREAM, provider.url, PasswordCredentials("demo", "demo123"), ContentScope.TV_AND_VOD)
        graph.playlistRepository.importPlaylist(playlist) {}
        val plain = URL("${provider.url}/movie/demo/demo123/1001.ts").readBytes()
        val item = movie("1001", playlist = playlist)
        val key = Decryptor(2).unwrapKey(item.wrappedKey)
        val iv = Base64.decode(item.iv, Base64.NO_WRAP)
        // The first bytes an earlier run stored, here zeros: a restart from zero would replace them.
        val file = FileStore(app, 3).fileFor(item)
        // Offset 0 of the cipher stream is used, so the file holds 100,003 zero bytes encrypted as
        // the download's own data would be.
        file.writeBytes(Crypto.cipherAt(key, iv, 0).doFinal(ByteArray(100_003)))
        manager.runWithRetry(item, 30, 0L) { _, _, _ -> }
        assertEquals("DONE", manager.dao.byId(item.id)!!.state)
        // The expected bytes are zeros for the first 100,003 and the provider's bytes after them,
        // so a match proves the run appended from the file's length.
        val expected = ByteArray(100_003) + plain.copyOfRange(100_003, plain.size)
        val stored = file.readBytes()
        assertEquals(plain.size, stored.size)
        // The appended part on disk differs from the plain bytes, so it was stored encrypted.
        assertFalse(stored.copyOfRange(100_003, stored.size).contentEquals(plain.copyOfRange(100_003, plain.size)))
        val source = DownloadDataSource.factory(app, manager.dao.byId(item.id)!!).createDataSource()
        assertArrayEquals(expected, read(source, 0))
        // 1,000,001 is not a multiple of 16, so this read starts inside a cipher block.
        assertArrayEquals(expected.copyOfRange(1_000_001, expected.size), read(source, 1_000_001))
    }

    /** Expired downloads go with their files; a clock set back does not keep them. */
    @Test
    fun expiredDownloadsAreRemoved() = runBlocking {
        // expiresAt is in seconds: now + 86,400 is one day ahead, and daysLeft gives 1.
        val now = System.currentTimeMillis() / 1000
        val gone = movie("1", "DONE", expiresAt = now - 1)
        val kept = movie("2", "DONE", expiresAt = now + 86_400)
        FileStore(app, 3).fileFor(gone).writeBytes(ByteArray(10))
        manager.purgeExpired()
        assertEquals(listOf(kept.id), manager.dao.all().map { it.id })
        assertFalse(FileStore(app, 3).fileFor(gone).exists())
        assertEquals(1, manager.daysLeft(kept))
        // A later time seen before counts: the clock was set back two days.
        app.getSharedPreferences("downloads", 0).edit().putLong("max_wall_sec", now + 2 * 86_400).commit()
        manager.purgeExpired()
        assertEquals(emptyList<DownloadItem>(), manager.dao.all())
    }

    /** Off Wi-Fi the queue takes nothing; back on it, downloads paused for the network are queued again. */
    @Test
    fun downloadsWaitForWifi() = runBlocking {
        manager.watchNetwork()
        val net = app.getSystemService(ConnectivityManager::class.java)!!
        fun on(transport: Int) {
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(transport)
            // Each registered callback gets capabilities with only the given transport, as if the
            // active network changed.
            for (callback in shadowOf(net).networkCallbacks) callback.onCapabilitiesChanged(net.activeNetwork!!, caps)
        }
        on(NetworkCapabilities.TRANSPORT_CELLULAR)
        val queued = movie("1")
        val parked = movie("2", "PAUSED", "NETWORK")
        // On cellular, the run leaves the QUEUED item waiting and does not requeue the one paused
        // for NETWORK.
        manager.runQueue { _, _, _ -> }
        assertEquals(listOf("QUEUED", "PAUSED"), listOf(queued, parked).map { manager.dao.byId(it.id)!!.state })
        on(NetworkCapabilities.TRANSPORT_WIFI)
        // Requeueing happens after the Wi-Fi callback returns, so the test polls every 50 ms for
        // up to 10 seconds.
        withTimeout(10_000) { while (manager.dao.byId(parked.id)!!.state != "QUEUED") delay(50) }
    }
}
