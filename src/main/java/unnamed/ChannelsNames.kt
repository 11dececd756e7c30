package unnamed

/*
 * What the app's lambdas call on the app (StateLambda), and the key a channel's favourite is kept
 * under (ParentalPinLoader, SyncChannelJob).
 */

object AppHelpers {
    /** Launches the suspend [block] in the app's scope, so that it outlives the screen. */
    @JvmStatic fun launchInAppScope(context: android.content.Context, block: Any): kotlinx.coroutines.Job =
        CoroutineHelpers.launch((context.applicationContext as com.fenrevel.mobile.MobileApp).appScope, null, null, block, 3)

    /** The separator of a text context menu (StateLambda case 7). */
    @JvmField val SPACER: Any = Any()
}

object FavouriteKeys {
    /** The key a channel's favourite is kept under: its key alone (as the player toggles it), whichever playlist holds it. */
    @JvmStatic fun entityKey(@Suppress("UNUSED_PARAMETER") playlistId: Long, key: String): String = key
}
