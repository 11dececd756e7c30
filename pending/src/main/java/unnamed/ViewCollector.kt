/*
 * Starts a session on the view's scope by building an initializer and a body and running them in a
 * child coroutineScope that shares the pending reference. Because startSession returns Nothing, it
 * can only end by throwing.
 */
package unnamed

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Coroutine scope for sessions started on [view].
 */
class ViewCollector(
    val view: View,
    val owner: InputService,
    val scope: CoroutineScope,
) : CoroutineScope by scope {

    val pending = AtomicReference<Any?>(null)

    suspend fun startSession(request: SessionRequest): Nothing {
        val initializer = SessionInitializer(request, this, 1)
        val session = SessionBody(this, null, 2)
        coroutineScope(SessionRunner(initializer, pending, session, null, 11))
    }
}
