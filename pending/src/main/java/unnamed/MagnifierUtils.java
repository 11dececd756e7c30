/*
 * Holds the modifier key for a magnifier's position in the root, and reports whether the running
 * Android release can show a magnifier.
 */
package unnamed;

import android.os.Build;

public abstract class MagnifierUtils {
   public static final ModifierKey MagnifierPositionInRootKey = new ModifierKey("MagnifierPositionInRoot");

   public static boolean isMagnifierSupported() {
      boolean supported;
      // API level 28 and later count as supported; every earlier level returns false.
      if (Build.VERSION.SDK_INT >= 28) {
         supported = true;
      } else {
         supported = false;
      }

      return supported;
   }

}
