/*
 * Handles playlist load errors for a PlaylistLoader. It counts how many of the failing bundle's
 * rendition URIs and the loader's variants are currently excluded, then passes those counts to the
 * error policy to pick a fallback. The chosen exclusion is applied either to the loader's shared
 * fallback or to the failing URI's bundle. onPlaylistChanged removes this listener from the
 * loader's listener list.
 */
package unnamed;

import android.net.Uri;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Iterator;

public final class PlaylistErrorListener implements ErrorListener {
    public final PlaylistLoader loader;

    public PlaylistErrorListener(PlaylistLoader playlistLoader) {
        this.loader = playlistLoader;
    }

    @Override
    public void onPlaylistChanged() {
        this.loader.listeners.remove(this);
    }

    @Override
    public boolean onPlaylistError(Uri uri, LoadInfo loadInfo, boolean retry) {
        PlaylistLoader playlistLoader = this.loader;
        HashMap bundles = playlistLoader.bundles;
        // Errors are handled only while the loader has no primary snapshot; otherwise the method
        // excludes nothing and returns false.
        if (playlistLoader.primarySnapshot == null) {
            Fallback fallback = playlistLoader.fallback;
            boolean fallbackEnabled = fallback != null && fallback.enabled;
            long now = SystemClock.elapsedRealtime();
            PlaylistBundle bundle = (PlaylistBundle) bundles.get(uri);
            // Throws NullPointerException when no bundle is registered for the URI, so the failing
            // URI must already be in bundles.
            bundle.getClass();
            Variant variant = bundle.variant;
            int size = variant.renditions.size();
            int excludedUrls = 0;
            // Each rendition URI of the bundle's variant is checked against the same `now`, so all
            // counts refer to one moment.
            Iterator iterator = ImmutableItems.copyOf(variant.renditions.values()).itemIterator();
            while (iterator.hasNext()) {
                if (playlistLoader.isUriExcluded((Uri) iterator.next(), now)) {
                    excludedUrls++;
                }
            }
            int variantCount = playlistLoader.variants.size();
            int excludedVariants = 0;
            ItemIterator variantIterator = playlistLoader.variants.listIterator(0);
            while (variantIterator.hasNext()) {
                Variant other = (Variant) variantIterator.next();
                // With fallback enabled, a variant counts as excluded by its URI alone; otherwise
                // the loader's variant-level check decides.
                if (fallbackEnabled) {
                    if (playlistLoader.isUriExcluded(other.uri(), now)) {
                        excludedVariants++;
                    }
                } else if (playlistLoader.isVariantExcluded(other, now)) {
                    excludedVariants++;
                }
            }
            // Example: 3 renditions with 1 excluded and 4 variants with 2 excluded give
            // FallbackCounts(enabled, 3, 1, 4, 2).
            FallbackCounts counts = new FallbackCounts(fallbackEnabled, size, excludedUrls, variantCount, excludedVariants);
            playlistLoader.errorPolicy.getClass();
            FallbackChoice choice = ErrorPolicies.selectFallback(counts, loadInfo);
            if (choice != null) {
                long durationMs = choice.durationMs;
                // Type 1 with fallback enabled excludes the whole fallback for durationMs. Any
                // other choice excludes only this URI in its bundle, which is looked up again
                // here.
                if (fallbackEnabled && choice.type == 1) {
                    Fallback currentFallback = playlistLoader.fallback;
                    currentFallback.getClass();
                    return currentFallback.excludeFor(durationMs);
                }
                PlaylistBundle currentBundle = (PlaylistBundle) bundles.get(uri);
                if (currentBundle != null) {
                    return currentBundle.excludeUntil(uri, durationMs, null);
                }
            }
        }
        // False here means nothing was excluded: a primary snapshot exists, the policy chose
        // nothing, or the bundle is missing.
        return false;
    }
}
