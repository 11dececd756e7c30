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
    companion object {
        @JvmStatic fun withScheduled(reminder: Reminder, scheduled: Boolean) = reminder.copy(scheduled = scheduled)
    }
}
