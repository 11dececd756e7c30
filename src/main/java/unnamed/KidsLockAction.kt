/*
 * Picks a KidsLockMode from the parental, kids-mode and always-lock settings, then, by that mode's
 * position, runs the callback at once, or hands it to a set-PIN prompt or a PIN request so it runs
 * from there.
 */
package unnamed

import com.fenrevel.mobile.R

/** Decide what to do for the kids-lock switch. */
class KidsLockAction(
    private val host: KidsLockHost,
    private val callback: () -> Unit,
) {
    suspend operator fun invoke() {
        val dialogs = host.dialogs
        val ctx = host.context
        val parentalEnabled = appContainer(ctx).parental.isEnabled()
        val kidsModeEnabled = appContainer(ctx).kidsMode.isActive()
        val alwaysLock = appContainer(ctx).settingsRepository.settings.value.alwaysLock
        // With parental control off the mode is always OPEN, whatever the other two settings say;
        // with it on, an active kids mode outranks alwaysLock.
        val mode = when {
            parentalEnabled && kidsModeEnabled -> KidsLockMode.PARENTAL_ALWAYS
            parentalEnabled && alwaysLock -> KidsLockMode.PARENTAL_UNLESS_UNLOCKED
            else -> KidsLockMode.OPEN
        }
        // Dispatch follows the declaration order of KidsLockMode.
        when (mode.ordinal) {
            0 -> callback()
            1 -> dialogs.promptSetPin(
                ctx.getString(R.string.set_pin_kids_settings),
                callback,
            )
            2 -> {
                dialogs.requestPin(callback)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
