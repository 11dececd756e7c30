package unnamed

/** A row of `profiles`: who is watching, with the parental PIN state. */
data class Profile(
    @JvmField val id: Long = 0,
    @JvmField val name: String,
    /** Column color. */
    @JvmField val avatar: String,
    @JvmField val isKids: Boolean = false,
    @JvmField val pinHash: String? = null,
    @JvmField val pinSalt: String? = null,
    @JvmField val failedPinAttempts: Int = 0,
    @JvmField val pinLockedUntilMs: Long = 0,
    @JvmField val position: Int = 0,
    /** Column lastChannelRef. */
    @JvmField val lastChannelKey: String? = null,
    @JvmField val createdAt: Long = 0,
)
