package unnamed

import android.content.Context
import android.util.AtomicFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Keeps the app's [Settings] as JSON in the app's private files; [settings] (also [data]) is the
 * live value. Missing or unreadable JSON gives the defaults.
 */
class SettingsRepository(context: Context) {
    /** Also encodes the settings that go into a backup; unknown keys (other versions) are skipped. */
    @JvmField val json = Json { ignoreUnknownKeys = true }

    private val file = AtomicFile(File(context.filesDir, "settings.json"))
    private val state = MutableStateFlow(read())
    private val writing = Mutex()

    val settings: StateFlow<Settings> = state.asStateFlow()
    val data: StateFlow<Settings> get() = settings

    private fun read(): Settings =
        runCatching { fromBackup(String(file.readFully(), Charsets.UTF_8)) }.getOrDefault(Settings())

    /** The settings a backup holds, as the JSON [json] encoded. */
    fun fromBackup(text: String): Settings = json.decodeFromString(Settings.serializer(), text)

    /** Waits for a write of the settings in progress, if any. */
    suspend fun sync() = writing.withLock {}

    /** Changes the settings and writes them; changes are written in the order they are made. */
    suspend fun update(change: (Settings) -> Settings) {
        writing.withLock {
            val next = state.updateAndGet(change)
            withContext(Dispatchers.IO) {
                val out = file.startWrite()
                try {
                    out.write(json.encodeToString(Settings.serializer(), next).toByteArray(Charsets.UTF_8))
                    file.finishWrite(out)
                } catch (e: Exception) {
                    file.failWrite(out)
                    throw e
                }
            }
        }
    }
}
