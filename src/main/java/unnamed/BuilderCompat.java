/*
 * Static helpers that pass a Context to an AudioTrack builder and one visible line's bounds to a
 * cursor-anchor builder, returning nothing.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.view.inputmethod.CursorAnchorInfo;

public abstract class BuilderCompat {
    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    /**
     * The four floats pass through unchanged, in the left, top, right, bottom order that
     * addVisibleLineBounds takes.
     */
    public static void addLineBounds(CursorAnchorInfo.Builder builder, float f, float f2, float f3, float f4) {
        builder.addVisibleLineBounds(f, f2, f3, f4);
    }
}
