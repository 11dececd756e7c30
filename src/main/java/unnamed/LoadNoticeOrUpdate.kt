package unnamed

/**
 * Loads a value from the checker and publishes it to the sink; [type] 0 uses the
 * primary source, any other value the secondary one.
 */
internal suspend fun loadNoticeOrUpdate(
    checker: NoticeManager,
    sink: StateSink,
    type: Byte
) {
    // Every type other than 0, negative bytes included, reads the secondary source.
    val result: Any? = when (type.toInt()) {
        0 -> checker.loadNotice()
        else -> checker.loadInstallPrompt()
    }
    sink.value = result
}
