/*
 * Runs one of several intermediate flow operators from a single collect method, picked by kind,
 * with argument cast to the payload that kind expects. Kind 0 collects upstream fully and then
 * runs an action. Kind 1 re-collects upstream while a predicate allows it. Kind 2 ends quietly on
 * an abort raised for its own holder. Kind 3 and every other kind only wrap the collector before
 * collecting upstream.
 */
package unnamed

import kotlin.coroutines.coroutineContext

/**
 * Intermediate operators as a single class keyed by operator kind. Each wraps an
 * upstream and changes how its emissions reach the collector.
 */
class FlowOperator(
    val upstream: FlowSource,
    val argument: Any?,
    val kind: Byte,
) : FlowSource {

    override suspend fun collect(collector: Emitter) {
        when (kind.toInt()) {
            0 -> {
                val action = argument as FlowOperatorBody
                try {
                    upstream.collect(collector)
                } catch (e: Throwable) {
                    // On upstream failure the action sees the error through FailedEmitter, and the
                    // original exception is then rethrown, so the completion call at 28 never
                    // runs.
                    callSafely(FailedEmitter(e), action, e)
                    throw e
                }
                // The release call in the finally block runs even when the action throws.
                val checked = CheckedEmitter(collector, coroutineContext)
                try {
                    action(checked, null)
                } finally {
                    checked.release()
                }
            }

            1 -> {
                val predicate = argument as suspend (Emitter, Throwable, Long) -> Boolean
                // The attempt count starts at 0, so a third failure passes 2 to the predicate.
                var attempt = 0L
                var shouldRetry: Boolean
                do {
                    shouldRetry = false
                    // A null return means upstream completed, which ends the loop.
                    val cause = collectCatching(upstream as SourceFlow, collector)
                    if (cause != null) {
                        if (predicate(collector, cause, attempt)) {
                            shouldRetry = true
                            attempt++
                        } else {
                            throw cause
                        }
                    }
                } while (shouldRetry)
            }

            2 -> {
                // The aborts matched at 58 are the ones whose owner is this exact holder instance.
                val owner = ContextHolder(argument as OperatorState, collector, 1)
                try {
                    (upstream as ComposeLambda).collect(owner)
                } catch (e: AbortException) {
                    // Aborts raised for another collector are not ours to swallow.
                    if (e.owner !== owner) throw e
                    // After its own abort, collection ends without an error, subject to this check
                    // on the current context.
                    checkActive(coroutineContext)
                }
            }

            3 -> {
                val wrapped = Options(collector, argument as StateHolder)
                (upstream as SourceFlow).collect(wrapped)
            }

            else -> {
                val wrapped = ContextHolder(collector, argument as ElementHandler, 8)
                upstream.collect(wrapped)
            }
        }
    }
}
