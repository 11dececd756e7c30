package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.fenrevel.mobile.MobileApp
import okhttp3.OkHttpClient

/**
 * The app's service graph, made once by [MobileApp] (`graph`) and reached from every screen and
 * worker. Other files call it AppContainer; [AppServices] is the same graph.
 */
open class AppContainer(@JvmField val app: MobileApp) {
    /** The one HTTP client, shared by playlists, guides, images, notices and updates. */
    @JvmField val httpClient = w33()

    @JvmField val profiles = ProfileStore(app)

    companion object {
        @JvmStatic fun getInstance(context: Context): AppContainer = from(context)

        @JvmStatic fun from(context: Context): AppContainer = (context.applicationContext as MobileApp).getGraph()
    }
}

class AppServices(app: MobileApp) : AppContainer(app) {
    companion object {
        /** How the graph is made; set before [create] runs. */
        @JvmField var factory: ServicesFactory? = null

        fun create(app: MobileApp): AppServices = (factory ?: ServicesFactory()).create(app)
    }
}

open class ServicesFactory {
    open fun create(app: MobileApp): AppServices = AppServices(app)
}

/** okhttp3.OkHttpClient. */
class w33 : OkHttpClient()

/** The profiles of this device, with the app-wide settings they are chosen by. */
class ProfileStore(context: Context) {
    @JvmField val settings = ProfilePreferences(context.getSharedPreferences("profiles", Context.MODE_PRIVATE))
}

/** Settings kept beside the profiles: ask_who_is_watching, profile_count, active_has_pin. */
class ProfilePreferences(@JvmField val preferences: SharedPreferences)
