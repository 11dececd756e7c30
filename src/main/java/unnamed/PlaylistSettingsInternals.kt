@file:Suppress("UNUSED_PARAMETER")

package unnamed

// Minimal own types for QueryDispatcher's library-internals cases 1, 2, 7 and 14-17 (Compose UI
// semantics blocks: contentDescription, role, paneTitle, liveRegion, traversalIndex). The app uses
// the real semantics API for that work; these cases only compile. Its WorkManager cases 8-10 run
// on [Database] like the app's own queries.

/** SemanticsPropertyReceiver: [put] is set. */
interface PropertyWriter {
    fun put(key: PropertyKey, value: Any?)
}

/** SemanticsPropertyKey. */
class PropertyKey(@JvmField val name: String)

/** KProperty, of the delegated semantics properties. */
interface PropertyDescriptor

/** SemanticsPropertiesKt: the delegated properties and the setters. */
object PropertyTable {
    @JvmField val descriptors = arrayOfNulls<PropertyDescriptor>(24)

    /** contentDescription. */
    @JvmStatic fun writeString(writer: PropertyWriter, value: String) = writer.put(PropertyKeys.contentDescription, value)

    /** role. */
    @JvmStatic fun writeInt(writer: PropertyWriter, role: Int) = writer.put(PropertyKeys.role, role)
}

/** SemanticsProperties. */
object PropertyKeys {
    @JvmField val paneTitle = PropertyKey("PaneTitle")
    @JvmField val liveRegion = PropertyKey("LiveRegion")
    @JvmField val traversalIndex = PropertyKey("TraversalIndex")
    @JvmField val contentDescription = PropertyKey("ContentDescription")
    @JvmField val role = PropertyKey("Role")
}
