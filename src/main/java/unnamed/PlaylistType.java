package unnamed;

/**
 * ordinal() follows this declaration order.
 */
public enum PlaylistType {
   M3U_LINK,
   M3U_FILE,
   XTREAM,
   STALKER;
}
