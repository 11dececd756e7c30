package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * What ActionHandler's DisposableEffects undo when they leave: kind 0 switches a [ControlPair]
 * off, kind 2 a [ToggleBase].
 */
class EffectHandle(@Suppress("UNUSED_PARAMETER") scope: DisposableEffectScope, private val target: Any, private val kind: Byte) : DisposableEffectResult {
    override fun dispose() {
        if (kind.toInt() == 0) {
            (target as ControlPair).first.setActive(false)
            target.second.setEnabled(false)
        } else {
            (target as ToggleBase).setEnabled(false)
        }
    }
}
