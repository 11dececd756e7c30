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

    /** Whether [pin] is the parental PIN: its hash with the salt, before ":" ([StateLambda] 24 writes them). */
    @OptIn(ExperimentalStdlibApi::class)
    fun check(pin: String): Boolean = settings.settings.value.let {
        isEnabled() && ByteCodec.transform(pin, it.parentalPinSalt.hexToByteArray()) == it.parentalPinHash.substringBefore(':')
    }

    /** Opens the lock once the PIN is given, for the unlock duration: not at all, some minutes, or until restart. */
    fun unlock() {
        val duration = settings.settings.value.unlockDuration
        when (duration) {
            UnlockDuration.ALWAYS_ASK -> {}
            UnlockDuration.UNTIL_RESTART -> unlocked = true
            else -> relockAt = clock() + duration.minutes * 60_000L
        }
    }

    /** Whether the PIN is not asked now: the lock is open until restart, or until [relockAt]. */
    fun isOpen(): Boolean = unlocked || clock() < relockAt

    /** Whether a parental PIN is set; known at once, so [continuation] is not suspended. */
    fun hasPin(@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>): Any? = isEnabled()
}
