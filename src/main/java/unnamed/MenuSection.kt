package unnamed

/**
 * The pages of the player's settings sheet (PlayerPanel in the sheet's body): the main menu, then
 * the pages its rows open, in the order of the rows.
 */
enum class MenuSection { MAIN, AUDIO, SUBTITLES, QUALITY, SIZE, SPEED, SLEEP, INFO }
