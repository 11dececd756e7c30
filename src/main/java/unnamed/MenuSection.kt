package unnamed

/**
 * The pages of the player's settings sheet (PlayerPanel in the sheet's body): the main menu or one of
 * the pages its rows open; the sheet's body picks the page by ordinal (6 track info, 7 sleep timer).
 */
enum class MenuSection { MAIN, AUDIO, SUBTITLES, QUALITY, SIZE, SPEED, INFO, SLEEP }
