package unnamed

import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.core.app.NotificationCompat
import com.fenrevel.mobile.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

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

/** Where a recording stands. */
enum class RecordingStatus { SCHEDULED, RECORDING, COMPLETED, FAILED, CANCELLED }

/** A document of a folder the user picked (Storage Access Framework). */
class DocumentRef(@JvmField val context: Context, @JvmField val uri: Uri, @Suppress("unused") private val kind: Byte)

object DocumentsUtils {
    /** The size of the document at [uri], or 0 when it can't be told. */
    @JvmStatic fun length(context: Context, uri: Uri): Long =
        runCatching { context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0L }.getOrDefault(0L)
}

/**
 * The file a recording is written to: a [File] in a folder of the app ([storage] is that folder),
 * or a [DocumentRef] in a folder the user picked ([storage] is the ContentResolver, [kind] 28).
 */
class RecordingTarget(@JvmField val file: Any, @JvmField val storage: Any) {
    val kind: Int get() = if (file is DocumentRef) 28 else 0

    val path: String get() = (file as? File)?.absolutePath ?: (file as DocumentRef).uri.toString()

    fun openOutputStream(): OutputStream = when (file) {
        is File -> FileOutputStream(file)
        else -> (storage as ContentResolver).openOutputStream((file as DocumentRef).uri) ?: throw IOException("Cannot open $path")
    }

    fun delete(): Boolean = when (file) {
        is File -> file.delete()
        else -> runCatching { DocumentsContract.deleteDocument(storage as ContentResolver, (file as DocumentRef).uri) }.getOrDefault(false)
    }
}

/** The live channels of the playlists (channelRepository, channels and live in other files). */
class ChannelRepository(@JvmField val database: com.fenrevel.core.database.FenreVelDatabase, @JvmField val settings: SettingsRepository, @JvmField val profiles: ProfileStore) {
    /** The groups of the shown channels to pick from, run with [continuation] (CoroutineStateMachine). */
    fun load(continuation: kotlin.coroutines.Continuation<*>): Any? = loadShownGroups(this, continuation)

    suspend fun getChannel(playlistId: Long, channelId: Long): LiveChannel? =
        database.channelDao().findById(channelId)?.takeIf { it.playlistId == playlistId }?.toDomain()
}

/**
 * How a live channel is played, by the rule of [resolvePlayback] (its User-Agent order, the UDP
 * proxy), at [url] and from [startPositionMs] when given.
 */
class StreamResolver(private val live: ChannelRepository) {
    suspend fun resolve(channel: LiveChannel, startPositionMs: Long? = null, url: String = channel.streamUrl): PlaybackRequest =
        resolvePlayback(live, channel.copy(streamUrl = url)).copy(isLive = startPositionMs == null, startPositionMs = startPositionMs)
}

/** Tells the user, on the "recordings" channel, that a recording ended and how. */
class RecordingNotifier(private val context: Context) {
    fun notifyFinished(record: ProgramRecord) {
        val done = context.getSystemService(NotificationManager::class.java) ?: return
        val notification = NotificationCompat.Builder(context, "recordings")
            .setSmallIcon(android.R.drawable.presence_video_online)
            .setContentTitle(record.title)
            .setContentText(context.getString(R.string.recording_finished, record.channelName))
            .setAutoCancel(true)
            .build()
        runCatching { done.notify(NOTIFICATION_BASE + record.id.toInt(), notification) }
    }

    companion object {
        const val NOTIFICATION_BASE = 42_000
    }
}
