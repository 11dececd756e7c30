package unnamed

/** The page the player's settings sheet shows: its main menu or one of the pages it opens. */
enum class MenuSection { MAIN, AUDIO, SUBTITLES, QUALITY, SIZE, SPEED, INFO, SLEEP }
