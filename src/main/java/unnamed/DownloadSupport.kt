package unnamed

import android.content.Context
import android.net.Uri
import android.os.StatFs
import android.util.Base64
import androidx.media3.common.C
import androidx.media3.datasource.BaseDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import java.io.RandomAccessFile
import java.io.File
import java.math.BigInteger
import java.security.SecureRandom
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** How one transfer of the download queue ended. */
enum class DownloadResult { DONE, FAILED, PAUSED, DELETED, YIELDED, NETWORK }

/** Why the active transfer is being cancelled. */
enum class PendingAction { PAUSE, DELETE, YIELD }

/** The live progress of the active download; [etaSeconds] is null until it can be told. */
data class DownloadProgress(
    val id: Long,
    val bytesDone: Long,
    val totalBytes: Long,
    val speed: Long,
    val etaSeconds: Long?,
)

/** A write to the download file failed (as opposed to the network read). */
class WriteFailedException(cause: IOException) : IOException(cause)

/** The rules a download is checked against before and while it runs. */
object DownloadChecks {
    /** Whether [free] bytes hold what is left of [total] and still keep [reserve] free. */
    @JvmStatic fun hasRoom(free: Long, total: Long, downloaded: Long, reserve: Long): Boolean {
        val remaining = if (total > 0L) (total - downloaded).coerceAtLeast(0L) else 0L
        return free - remaining >= reserve
    }

    /** An HLS playlist address, which can't be saved as one file. */
    @JvmStatic fun isHls(url: String): Boolean =
        url.substringBefore('?').substringBefore('#').lowercase().endsWith(".m3u8")

    /** Whether the first bytes of a stream are a playlist rather than video. */
    @JvmStatic fun looksLikePlaylist(contentType: String?, buffer: ByteArray, read: Int): Boolean {
        if (contentType != null && contentType.lowercase().contains("mpegurl")) return true
        return String(buffer, 0, minOf(read, 64), Charsets.ISO_8859_1).trimStart().startsWith("#EXTM3U")
    }
}

/** AES in counter mode: a download's bytes are encrypted where they stand in the file. */
object Crypto {
    /** A cipher that encrypts (or decrypts) from byte [offset] of the stream on. */
    @JvmStatic fun cipherAt(key: ByteArray, iv: ByteArray, offset: Long): Cipher {
        val counter = BigInteger(1, iv).add(BigInteger.valueOf(offset / 16))
        val block = counter.toByteArray().takeLast(16).toByteArray()
        val counterBlock = ByteArray(16 - block.size) + block
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(counterBlock))
        val skip = (offset % 16).toInt()
        if (skip > 0) cipher.update(ByteArray(skip))
        return cipher
    }
}

/**
 * Keeps download keys wrapped: each download has its own key, stored only encrypted under the
 * app's master key (AES-GCM), which stays in the app's private files.
 */
class Decryptor(@Suppress("unused") private val kind: Byte) {
    /** The download key inside [wrapped] (Base64 of nonce and sealed key). */
    fun unwrapKey(wrapped: String): ByteArray {
        val bytes = Base64.decode(wrapped, Base64.NO_WRAP)
        require(bytes.size > NONCE) { "no key" }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(master(), "AES"), GCMParameterSpec(128, bytes, 0, NONCE))
        return cipher.doFinal(bytes, NONCE, bytes.size - NONCE)
    }

    companion object {
        private const val NONCE = 12
        private val random = SecureRandom()
        @Volatile private var masterKey: ByteArray? = null
        private var keyFile: File? = null

        /** Where the master key lives; set once by the app. */
        @JvmStatic fun init(context: Context) {
            keyFile = File(context.noBackupFilesDir, "download.key")
        }

        @Synchronized private fun master(): ByteArray = masterKey ?: run {
            val file = checkNotNull(keyFile) { "Decryptor.init not called" }
            val key = if (file.length() == 32L) file.readBytes() else ByteArray(32).also {
                random.nextBytes(it)
                file.writeBytes(it)
            }
            key.also { masterKey = it }
        }

        /** A new download key, wrapped. */
        @JvmStatic fun newWrappedKey(): String {
            val key = ByteArray(32).also { random.nextBytes(it) }
            val nonce = ByteArray(NONCE).also { random.nextBytes(it) }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(master(), "AES"), GCMParameterSpec(128, nonce))
            return Base64.encodeToString(nonce + cipher.doFinal(key), Base64.NO_WRAP)
        }

        /** A new counter start for a download, Base64. */
        @JvmStatic fun newIv(): String = Base64.encodeToString(ByteArray(16).also { random.nextBytes(it) }, Base64.NO_WRAP)
    }
}

/**
 * Where downloads are kept: the app's `downloads` folder, or a storage location (a folder on a
 * removable drive) that a download is bound to by its storageUri.
 */
class FileStore(@JvmField val context: Context, @Suppress("unused") private val kind: Byte) {
    /** A storage location the device offers for the app's files. */
    class Location(@JvmField val path: String?)

    /** The encrypted file of a download. */
    fun fileFor(item: DownloadItem): File {
        val dir = item.storageUri?.let { File(it) } ?: File(context.filesDir, "downloads")
        dir.mkdirs()
        return File(dir, item.fileName.ifBlank { "${item.parentId}.${item.extension}" })
    }

    /** The app's folders on every storage volume, removable drives included. */
    fun locations(): List<Location> = context.getExternalFilesDirs(null).map { Location(it?.path) }

    /** Free bytes where [path] is, or in the app's own files when it is null. */
    fun freeBytes(path: String?): Long =
        runCatching { StatFs(path ?: context.filesDir.path).availableBytes }.getOrDefault(0L)

    companion object {
        /** Whether a download's location can be written now; the app's own folder always can. */
        @JvmStatic fun isAvailable(uri: String?): Boolean = uri == null || File(uri).isDirectory
    }
}

/** A finished download as the player reads it: its file, decrypted from the position asked for on. */
class DownloadDataSource(private val file: File, private val key: ByteArray, private val iv: ByteArray) : BaseDataSource(false) {
    private var input: RandomAccessFile? = null
    private var cipher: Cipher? = null
    private var left = 0L
    private var uri: Uri? = null

    override fun open(dataSpec: DataSpec): Long {
        transferInitializing(dataSpec)
        val raf = RandomAccessFile(file, "r").also { input = it }
        raf.seek(dataSpec.position)
        cipher = Crypto.cipherAt(key, iv, dataSpec.position)
        left = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length else raf.length() - dataSpec.position
        uri = dataSpec.uri
        transferStarted(dataSpec)
        return left
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        val read = if (left == 0L) -1 else input!!.read(buffer, offset, minOf(length.toLong(), left).toInt())
        if (read < 0) return C.RESULT_END_OF_INPUT
        cipher!!.update(buffer, offset, read, buffer, offset)
        left -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        input?.close()
        if (uri != null) transferEnded()
        input = null
        uri = null
    }

    companion object {
        /** The source of [item]'s file, with its key unwrapped. */
        @JvmStatic fun factory(context: Context, item: DownloadItem): DataSource.Factory {
            val file = FileStore(context, 3.toByte()).fileFor(item)
            val key = Decryptor(2.toByte()).unwrapKey(item.wrappedKey)
            val iv = Base64.decode(item.iv, Base64.NO_WRAP)
            return DataSource.Factory { DownloadDataSource(file, key, iv) }
        }
    }
}
