package unnamed;

import java.util.Set;

public final class VideoFormats {
   /**
    * Entries are lowercase and carry no leading dot, so lookups must use that form.
    */
   public static final Set videoExtensions = CollectionUtils.setOf(new String[]{"mp4", "mkv", "avi", "mov", "m4v", "wmv", "webm", "mpg", "mpeg", "divx", "ogv"});
}
