package unnamed

/** A picker's option: its value [first] and its label [second] (a Pair, read as fields). */
data class IndexedItem(@JvmField val first: Any?, @JvmField val second: Any?)
