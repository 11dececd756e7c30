package unnamed

/** androidx.work.Clock. */
interface WorkConfig : androidx.work.Clock
