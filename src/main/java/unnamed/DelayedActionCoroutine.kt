package unnamed

/**
 * Saves [item] when [variant] is 2, otherwise removes the stored item with its id.
 */
internal suspend fun DelayedActionCoroutine(
    services: AppServices,
    item: SavedItem,
    variant: Byte
) {
    // Every variant other than 2 removes the item by id.
    if (variant == 2.toByte()) {
        services.preferences.save(item)
    } else {
        services.preferences.remove(item.id)
    }
}
