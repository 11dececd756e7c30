package unnamed;

import java.util.Set;
import kotlin.collections.ArraysKt;

public final class VideoFormats {
   /**
    * Entries are lowercase and carry no leading dot, so lookups must use that form.
    */
   public static final Set videoExtensions = ArraysKt.toSet(new String[]{"mp4", "mkv", "avi", "mov", "m4v", "wmv", "webm", "mpg", "mpeg", "divx", "ogv"});
}
