package unnamed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * What a DisposableEffect undoes when it leaves: ActionHandler's (kind 0 switches a [ControlPair] off,
 * kind 2 a [ToggleBase]); StateLambda's library-internals cases only hold their parts.
 */
class EffectHandle(a: Any?, b: Any?, c: Any?, kind: Byte) : Held(a, b, c, kind), DisposableEffectResult {
    constructor(@Suppress("UNUSED_PARAMETER") scope: DisposableEffectScope, target: Any, kind: Byte) : this(target, null, null, kind)
    constructor(host: Owner, observer: Observer, registry: KeyRegistry) : this(host, observer, registry, 0)

    override fun dispose() {
        when (val target = a) {
            is ControlPair -> { target.first.setActive(false); target.second.setEnabled(false) }
            is ToggleBase -> target.setEnabled(false)
        }
    }
}
