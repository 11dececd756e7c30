package unnamed

import kotlin.coroutines.Continuation

/**
 * The parental lock (PinLock, `parental` in the screens that ask it): on once a parental PIN is set
 * in [settings]; an entered PIN keeps it open until restart ([unlocked]) or until [relockAt] (ms),
 * read against [clock]; [lock] closes it at once.
 */
class SessionLock(private val settings: SettingsRepository) {
    @Volatile @JvmField var unlocked = false
    @Volatile @JvmField var relockAt = 0L

    /** The time the lock is checked at. */
    val clock: () -> Long = System::currentTimeMillis

    fun lock() {
        unlocked = false
        relockAt = 0L
    }

    fun isEnabled(): Boolean = settings.settings.value.parentalPinHash.isNotEmpty()

    /** Whether a parental PIN is set; known at once, so [continuation] is not suspended. */
    fun hasPin(@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>): Any? = isEnabled()
}
