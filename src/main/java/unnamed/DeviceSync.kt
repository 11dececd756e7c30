package unnamed

import android.net.nsd.NsdServiceInfo
import android.os.Handler
import androidx.room.util.performSuspending
import com.fenrevel.core.database.FenreVelDatabase
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/*
 * Device sync on the LAN: what one device tells another (a snapshot of its profiles' favourites,
 * history and reminders), the server that answers it, and the discovery of devices.
 */

/** A device's sync data: its entries ([pages]) and the entries it deleted ([leftovers]). */
@Serializable
data class SyncSnapshot(val pages: List<SyncEntry> = emptyList(), val leftovers: List<SyncEntry> = emptyList())

/**
 * One entry of profile [name]: a favourite ([link]), a history entry ([content]) or a reminder
 * ([path]). For a leftover, [size] is when it was deleted.
 */
@Serializable
data class SyncEntry(
    val name: String, val size: Long = 0, val link: SyncLink? = null, val content: SyncContent? = null, val path: SyncPath? = null,
)

/** A favourite: channel key, type, when added. */
@Serializable
data class SyncLink(val href: String, val name: String, val size: Long)

/** A history entry: key, kind, title, when last watched, url, duration, position. */
@Serializable
data class SyncContent(
    val href: String, val name: String, val label: String, val size: Long, val start: String? = null, val end: Long = 0, val progress: Long = 0,
)

/** A reminder: channel key, start (its key), title, start, end, minutes before, description, when made. */
@Serializable
data class SyncPath(
    val href: String, val size: Long, val label: String, val start: Long, val end: Long, val style: Int = 0, val note: String? = null,
    val created: Long = 0,
)

/** The number of changes a sync made. */
class SyncCounter { @JvmField var count = 0 }

/** Maps another device's channel or content key to this device's, or null where it has none. */
fun interface PathResolver { fun resolve(href: String): String? }

/** A favourite as sync stores it: profile, type, key, position, when added. */
data class LinkRecord(val profileId: Long, val type: String, val path: String, val position: Int, val size: Long)

/** A history entry as sync stores it. */
data class ContentRecord(
    val profileId: Long, val kind: String, val key: String, val title: String, val size: Long, val url: String?, val duration: Long,
    val progress: Long,
)

/** A reminder as sync stores it; [key] is its start. */
data class PathRecord(
    val profileId: Long, val channelKey: String, val key: Long, val title: String, val start: Long, val end: Long, val notifyBefore: Int,
    val description: String?, val createdAt: Long,
)

// The sync's steps on the per-profile data (PageSyncFlow).

suspend fun PageStore.links(profileId: Long, type: String): List<LinkRecord> =
    favoritesByType(profileId, type).map { LinkRecord(it.profileId, it.type, it.channelKey, it.position, it.addedAt) }

suspend fun PageStore.hasLink(profileId: Long, type: String, key: String): Boolean = links(profileId, type).any { it.path == key }

suspend fun PageStore.linkCount(profileId: Long, type: String): Int = links(profileId, type).size

/** Adds a favourite; it is named by its key, as sync brings no name. */
suspend fun PageStore.insertLink(link: LinkRecord) {
    performSuspending(database, false, true) {
        it.write(
            "INSERT INTO favorites (profileId, type, channelKey, name, position, addedAt) VALUES (?, ?, ?, ?, ?, ?)",
            link.profileId, link.type, link.path, link.path, link.position, link.size,
        )
    }
}

suspend fun PageStore.deleteLink(profileId: Long, type: String, key: String) {
    performSuspending(database, false, true) {
        it.write("DELETE FROM favorites WHERE profileId = ? AND type = ? AND channelKey = ?", profileId, type, key)
    }
}

suspend fun PageStore.findContent(profileId: Long, kind: String, key: String): ContentRecord? =
    findEntry(profileId, kind, key)?.run { ContentRecord(profileId, kind, key, title, lastWatchedAt, url, duration, position) }

suspend fun PageStore.upsertContent(c: ContentRecord) =
    recordHistory(HistoryEntry(0, c.profileId, c.kind, c.key, c.title, c.url, c.progress, c.duration, c.size))

suspend fun PageStore.deleteContent(profileId: Long, kind: String, key: String) = deleteHistory(profileId, kind, key)

suspend fun PageStore.hasPath(profileId: Long, channelKey: String, start: Long): Boolean = performSuspending(database, true, false) {
    it.queryList("SELECT id FROM reminders WHERE profileId = ? AND channelKey = ? AND startTime = ?", profileId, channelKey, start) { 0 }
        .isNotEmpty()
}

/** Adds a reminder, its alarm not set yet. */
suspend fun PageStore.insertPath(p: PathRecord) {
    performSuspending(database, false, true) {
        it.write(
            "INSERT INTO reminders (profileId, channelKey, title, description, startTime, endTime, notifyBefore, createdAt, notified, scheduled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0, 0)",
            p.profileId, p.channelKey, p.title, p.description, p.start, p.end, p.notifyBefore, p.createdAt,
        )
    }
}

suspend fun PageStore.deletePath(profileId: Long, channelKey: String, start: Long) {
    performSuspending(database, false, true) {
        it.write("DELETE FROM reminders WHERE profileId = ? AND channelKey = ? AND startTime = ?", profileId, channelKey, start)
    }
}

object SyncSnapshots {
    /** This device's favourites, history and reminders, each under its profile's name; it keeps no deletions. */
    suspend fun read(db: FenreVelDatabase): SyncSnapshot {
        val dao = db.profileDataDao()
        val names = dao.getAll().associate { it.id to it.name }
        val favourites = dao.getFavorites().mapNotNull { f ->
            names[f.profileId]?.let { SyncEntry(it, link = SyncLink(f.channelKey, f.type, f.addedAt)) }
        }
        val history = dao.getWatchHistory().mapNotNull { h ->
            names[h.profileId]?.let { SyncEntry(it, content = SyncContent(h.key, h.kind, h.title, h.lastWatchedAt, h.url, h.duration, h.position)) }
        }
        val reminders = dao.getReminders().mapNotNull { r ->
            names[r.profileId]?.let {
                SyncEntry(it, path = SyncPath(r.channelKey, r.startTime, r.title, r.startTime, r.endTime, r.notifyBefore, r.description, r.createdAt))
            }
        }
        return SyncSnapshot(favourites + history + reminders)
    }

    /** The sync server's answer: this device's snapshot as JSON. */
    @JvmStatic fun answer(db: FenreVelDatabase) = TaskSource { Json.encodeToString(SyncSnapshot.serializer(), read(db)) }
}

/**
 * The sync server's accept loop (kind 3), on its own thread: each device that connects is
 * answered on one of the [holder]'s workers with one line, the text of the holder's task (its
 * snapshot), and the connection is closed. A device that comes while both workers are busy is
 * turned away. The loop ends when the server socket closes.
 */
class SyncServerLoop(private val server: ServerSocket, private val holder: StateHolder, @JvmField val kind: Byte) : Runnable {
    override fun run() {
        while (!server.isClosed) {
            val socket = try {
                server.accept()
            } catch (e: IOException) {
                return
            }
            try {
                (holder.tertiary as ThreadPoolExecutor).execute { answer(socket) }
            } catch (e: RejectedExecutionException) {
                socket.close()
            }
        }
    }

    private fun answer(socket: Socket) = socket.use {
        val reply = runBlocking { (holder.primary as TaskSource).invoke() }
        it.getOutputStream().write("$reply\n".toByteArray())
    }
}

/** Device discovery through NsdManager: the handler its callbacks run on, and the devices resolved. */
class NsdHost(@JvmField val handler: Handler) {
    @JvmField val found = MutableStateFlow<List<NsdServiceInfo>>(emptyList())
}

/** A device resolved: it joins (or replaces itself in) the host's devices. */
class ResolvedTask(private val host: NsdHost, private val info: NsdServiceInfo, @JvmField val kind: Byte) : Runnable {
    override fun run() {
        host.found.value = host.found.value.filter { it.serviceName != info.serviceName } + info
    }
}

/** A resolve that failed: the device stays unlisted. */
class ResolveFailedTask(private val host: NsdHost, @JvmField val kind: Byte) : Runnable {
    override fun run() {}
}
