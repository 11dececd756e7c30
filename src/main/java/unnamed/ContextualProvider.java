package unnamed;

import android.content.Context;
import coil3.ImageLoader;

public interface ContextualProvider {
    /**
     * Receives a Context on each call to build an ImageLoader.
     */
    ImageLoader create(Context context);
}
