/*
 * Runs a LaunchedAction built from the stored index, callback and config in the stored scope, and
 * does nothing while enabledState is false.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class DelayedActionJob(
    private val scope: CoroutineScope,
    private val enabledState: MutableState<Boolean>,
    private val index: Int,
    private val callback: Callback,
    private val config: DelayConfig,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        if (enabledState.value == false) return
        val action = LaunchedAction(index, callback, config, null)
        runAction(scope, action)
    }
}
