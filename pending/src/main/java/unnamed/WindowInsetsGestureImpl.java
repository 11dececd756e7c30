/*
 * Wraps platform WindowInsets and serves the gesture and tappable element insets. Each one is read
 * from platformInsets on first request and cached in its field. The field initialisers run after
 * either constructor's super call, so a copy built from a base instance starts with empty caches
 * and reads its own values again.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsGestureImpl extends WindowInsetsBase {
   /**
    * Null means not read yet; the first getter call fills it.
    */
   public CompatInsets systemGestureInsets = null;
   public CompatInsets mandatorySystemGestureInsets = null;
   public CompatInsets tappableElementInsets = null;

   public WindowInsetsGestureImpl(CompatWindowInsets insetsCompat, WindowInsets platformInsets) {
      super(insetsCompat, platformInsets);
   }

   public WindowInsetsGestureImpl(CompatWindowInsets insetsCompat, WindowInsetsGestureImpl base) {
      super(insetsCompat, base);
   }

   @Override
   public CompatInsets getMandatorySystemGestureInsets() {
      if (mandatorySystemGestureInsets == null) {
         // Wrapped once, so later calls return the same object.
         mandatorySystemGestureInsets = CompatInsets.wrap(platformInsets.getMandatorySystemGestureInsets());
      }
      return mandatorySystemGestureInsets;
   }

   @Override
   public CompatInsets getSystemGestureInsets() {
      if (systemGestureInsets == null) {
         systemGestureInsets = CompatInsets.wrap(platformInsets.getSystemGestureInsets());
      }
      return systemGestureInsets;
   }

   @Override
   public CompatInsets getTappableElementInsets() {
      if (tappableElementInsets == null) {
         tappableElementInsets = CompatInsets.wrap(platformInsets.getTappableElementInsets());
      }
      return tappableElementInsets;
   }

   /**
    * Stable insets are ignored here; the override does nothing.
    */
   @Override
   public void setStableInsets(CompatInsets stableInsets) {
   }

   @Override
   public CompatWindowInsets inset(int left, int top, int right, int bottom) {
      // Builds new insets from the platform's inset result rather than changing this one. The
      // caches above are not carried over.
      return CompatWindowInsets.wrap(platformInsets.inset(left, top, right, bottom), null);
   }
}
