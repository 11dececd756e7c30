package unnamed

/** The player's gesture area, as its gestures read it. */
open class GestureState

/** A [GestureState] of [size] (the area's packed IntSize: width in the high 32 bits). */
class GestureNode(@JvmField var size: Long) : GestureState()
