package unnamed

import android.content.Context
import android.net.Uri
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.performSuspending
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The tasks SettingsLambda launches: kind 4 writes a text file to the document the user picked
 * (the lines of [List], a blank line, then the text's lines: AppConstants.buildPlaylistText);
 * kind 7 adds a guide source at the typed address and imports its guide.
 */
@Suppress("UNUSED_PARAMETER")
class MultiTaskContinuation private constructor(private val body: suspend () -> Unit) : suspend (Any?) -> Any? {
    constructor(context: Context, uri: Uri, lines: List<String>, text: String, completion: Continuation<*>?) :
        this({ writeText(context, uri, AppConstants.buildPlaylistText(text, lines)) })

    constructor(services: AppServices, address: String, name: String, context: Context, completion: Continuation<*>?) :
        this({ addGuideSource(services, address, name, context) })

    override suspend fun invoke(scope: Any?): Any? {
        body()
        return Unit
    }
}

private suspend fun writeText(context: Context, uri: Uri, text: String) = withContext(Dispatchers.IO) {
    context.contentResolver.openOutputStream(uri, "wt")?.bufferedWriter()?.use { it.write(text) }
}

/** Adds source [name] at [address], enabled and last in priority, and starts its import (a failure shows on its row). */
private suspend fun addGuideSource(services: AppServices, address: String, name: String, context: Context) {
    val id = performSuspending(services.database, false, true) { c ->
        c.write(
            "INSERT INTO epg_sources (name, url, enabled, priority, timeOffsetMinutes, fullScan, lastChannelCount, lastProgrammeCount, activeGeneration) " +
                "VALUES (?, ?, 1, (SELECT COALESCE(MAX(priority) + 1, 0) FROM epg_sources), 0, 0, 0, 0, 0)",
            name, address,
        )
        getLastInsertedRowId(c)
    }
    Refreshes.start(context, Refreshes.guides, id) { it.refreshGuide(id) }
}
