package unnamed

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult

/** The result of a LifecycleResumeEffect body that has nothing to undo on pause or dispose. */
class EffectDisposal : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {}
}
