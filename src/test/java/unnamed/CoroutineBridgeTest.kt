package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The decompiled SuspendAction runs under real coroutines: launched by rv.A and by launch itself. */
class CoroutineBridgeTest {
    @Test
    fun suspendActionRunsItsCallback() = runBlocking {
        var runs = 0
        val callback = object : oi1 { override fun b(): Any? = Unit.also { runs++ } }

        @Suppress("UNCHECKED_CAST")
        val block = SuspendAction(callback, null, 1.toByte()) as suspend CoroutineScope.() -> Unit
        assertTrue(rv.A(this, null, null, block, 3).apply { join() }.isCompleted)
        launch(block = block).join()
        launch(start = CoroutineStart.UNDISPATCHED, block = block).join()
        assertEquals(3, runs)
    }
}
