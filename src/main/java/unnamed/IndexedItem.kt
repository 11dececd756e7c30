package unnamed

/**
 * kotlin.Pair as the option lists build it: a value ([first]) and what shows for it ([second]);
 * as the channel reindexer builds it, a channel's [id] and its place in the list ([position]).
 */
data class IndexedItem(@JvmField val first: Any?, @JvmField val second: Any?) {
    constructor(id: Long, position: Int) : this(id as Any?, position as Any?)

    val id: Long get() = first as Long
    val position: Int get() = second as Int
}
