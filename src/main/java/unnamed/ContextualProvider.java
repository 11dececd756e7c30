package unnamed;

import android.content.Context;

public interface ContextualProvider {
    /**
     * Receives a Context on each call to build a gt3.
     */
    gt3 create(Context context);
}
