package unnamed

/** A row of `recordings`: a programme scheduled for recording, and how it went. */
data class ProgramRecord(
    val id: Long = 0,
    val playlistId: Long,
    val channelId: Long,
    val channelName: String,
    val title: String,
    val description: String? = null,
    val startTime: Long,
    val endTime: Long,
    val paddingBeforeMinutes: Int = 0,
    val paddingAfterMinutes: Int = 0,
    val status: String = "SCHEDULED",
    val filePath: String? = null,
    val sizeBytes: Long? = null,
    val errorMessage: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
)
