package unnamed

/** An option of a picker: the value it stands for ([kind]) and what it reads ([label]). */
class IndexedItem(@JvmField val kind: Any?, @JvmField val label: Any?)
