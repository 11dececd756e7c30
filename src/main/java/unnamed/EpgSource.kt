package unnamed

/** A row of `epg_sources`: an XMLTV guide source. */
data class EpgSource(
    val id: Long = 0,
    val name: String,
    val url: String,
    val enabled: Boolean = true,
    val priority: Int = 0,
    val timeOffsetMinutes: Int = 0,
    val fullScan: Boolean = false,
    val lastUpdatedAt: Long? = null,
    val lastError: String? = null,
    val lastChannelCount: Int = 0,
    val lastProgrammeCount: Int = 0,
    val activeGeneration: Long = 0,
)
