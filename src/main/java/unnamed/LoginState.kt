package unnamed

import android.net.Uri
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Where the add-playlist form stands. */
enum class Status { WELCOME, FORM, WORKING, FAILED, DONE }

/**
 * The add-playlist form: the kind of source and what is typed for it, an input error (a string
 * resource), the line shown while working or after a failure, and the counts once imported.
 */
data class LoginState(
    @JvmField val status: Status = Status.WELCOME,
    @JvmField val sourceType: PlaylistType = PlaylistType.XTREAM,
    @JvmField val name: String = "",
    @JvmField val server: String = "",
    @JvmField val username: String = "",
    @JvmField val password: String = "",
    @JvmField val link: String = "",
    @JvmField val fileUri: Uri? = null,
    @JvmField val fileName: String? = null,
    @JvmField val message: String = "",
    @JvmField val inputError: Int? = null,
    @JvmField val channelCount: Int = 0,
    @JvmField val movieCount: Int = 0,
    @JvmField val seriesCount: Int = 0,
) {
    /** A state of [status] with all else at its default. */
    constructor(status: Status, @Suppress("UNUSED_PARAMETER") mask: Int) : this(status)

    companion object {
        /** The copy the Java handlers make: a set bit of [mask] keeps that position's value. */
        @JvmStatic fun copy(
            s: LoginState, status: Status?, sourceType: PlaylistType?, name: String?, server: String?, username: String?,
            password: String?, link: String?, fileUri: Uri?, fileName: String?, message: String?, inputError: Int?,
            channelCount: Int, movieCount: Int, seriesCount: Int, mask: Int,
        ): LoginState {
            fun given(bit: Int) = mask and (1 shl bit) == 0
            return LoginState(
                if (given(0)) status!! else s.status,
                if (given(1)) sourceType!! else s.sourceType,
                if (given(2)) name!! else s.name,
                if (given(3)) server!! else s.server,
                if (given(4)) username!! else s.username,
                if (given(5)) password!! else s.password,
                if (given(6)) link!! else s.link,
                if (given(7)) fileUri else s.fileUri,
                if (given(8)) fileName else s.fileName,
                if (given(9)) message!! else s.message,
                if (given(10)) inputError else s.inputError,
                if (given(11)) channelCount else s.channelCount,
                if (given(12)) movieCount else s.movieCount,
                if (given(13)) seriesCount else s.seriesCount,
            )
        }
    }
}

/** Playlist links and their logins; fetched movies as their rows. */
object MovieMerger {
    /** An Xtream-style link (`…?username=…&password=…`) as its server, user and password; else null. */
    @JvmStatic
    fun parse(link: String): Triple<String, String, String>? {
        val url = link.trim().toHttpUrlOrNull() ?: return null
        val user = url.queryParameter("username")?.takeIf { it.isNotBlank() } ?: return null
        val pass = url.queryParameter("password")?.takeIf { it.isNotBlank() } ?: return null
        return Triple(url.newBuilder().encodedPath("/").query(null).build().toString().trimEnd('/'), user, pass)
    }

    /** A fetched movie as its `movies` row of the import run [generation]. */
    fun toRecord(item: MovieRecord, generation: Long): MovieRecord = item.copy(generation = generation)
}

/** Log text with the login values of links masked. */
object LogSanitizer {
    fun sanitize(text: String): String = text.replace(Regex("((?:username|password)=)[^&\\s]*", RegexOption.IGNORE_CASE), "$1***")
}
