/*
 * Stand-in for the ad network the app asks for ads during playback: it never fills, so no ad is
 * ever shown. Ad services are not rebuilt here.
 */
package unnamed

import android.content.Context

object AdProvider {
    @Suppress("UNUSED_PARAMETER")
    suspend fun loadAd(context: Context, placement: AdPlacement): AdOffer? = null

    /** Opens what [offer] advertises; the stand-in has nothing to open. */
    @Suppress("UNUSED_PARAMETER")
    fun open(context: Context, offer: AdOffer) {}
}
