package unnamed

/** A row of `reminders`: a programme a profile wants to be told about. */
data class Reminder(
    val id: Long = 0,
    val profileId: Long,
    val channelKey: String,
    val title: String,
    val description: String? = null,
    val startTime: Long,
    val endTime: Long,
    val notifyBefore: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val notified: Boolean = false,
    val scheduled: Boolean = false,
) {
    /** When its alarm goes off: [notifyBefore] minutes before the start. */
    val triggerAt: Long get() = startTime - notifyBefore * 60_000L

    companion object {
        @JvmStatic fun withScheduled(reminder: Reminder, scheduled: Boolean) = reminder.copy(scheduled = scheduled)
    }
}
