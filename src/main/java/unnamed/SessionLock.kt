package unnamed

/**
 * Keeps the parental PIN's unlock open: until restart ([unlocked]) or until [relockAt] (ms);
 * [lock] closes it at once.
 */
class SessionLock {
    @Volatile @JvmField var unlocked = false
    @Volatile @JvmField var relockAt = 0L

    fun lock() {
        unlocked = false
        relockAt = 0L
    }
}
