package unnamed

/** kotlin.Pair as the option lists build it: a value ([first]) and what shows for it ([second]). */
data class IndexedItem(@JvmField val first: Any?, @JvmField val second: Any?)
