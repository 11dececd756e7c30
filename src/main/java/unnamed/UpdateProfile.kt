package unnamed

/**
 * Updates the stored profile with a new name (trimmed, at most 20 characters, the old
 * name kept when blank) and the given avatar and kids mode, and refreshes the cached
 * current profile when it is the one edited.
 */
internal suspend fun updateProfile(
    repository: ProfileStore,
    profileId: Long,
    name: String,
    avatar: String,
    kidsMode: Boolean
) {
    // An unknown id leaves everything unchanged.
    val profile = repository.database.profileDao().findById(profileId) ?: return
    // For example "  Ann  " becomes "Ann"; a name of only spaces keeps the old name.
    val trimmed = name.trim().take(20)
    val updated = profile.copy(
        name = if (trimmed.isEmpty()) profile.name else trimmed,
        avatar = avatar,
        isKids = kidsMode
    )
    repository.database.profileDao().update(updated)
    // Only the current profile's cached copy is replaced, so it matches the stored row.
    if (profileId == repository.currentProfileId()) {
        repository.currentProfile = updated
    }
}
