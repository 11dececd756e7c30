package unnamed

/** What the device-sync page shows (SyncStatus in SettingsContent): whether sync is on. */
class SyncState(@JvmField val enabled: Boolean)
