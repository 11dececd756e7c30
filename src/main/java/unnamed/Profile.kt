package unnamed

/** A row of `profiles`: who is watching, with the parental PIN state. */
data class Profile(
    val id: Long = 0,
    val name: String,
    val color: String,
    val isKids: Boolean = false,
    val pinHash: String? = null,
    val pinSalt: String? = null,
    val failedPinAttempts: Int = 0,
    val pinLockedUntilMs: Long = 0,
    val position: Int = 0,
    val lastChannelRef: String? = null,
    val createdAt: Long = 0,
)
