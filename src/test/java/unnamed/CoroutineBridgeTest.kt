/*
 * Hand-built suspend lambdas are run through real kotlinx.coroutines entry points. SuspendAction
 * wraps a Function0 callback and is started four ways: CoroutineHelpers.launch, the standard
 * launch dispatched and undispatched, and runWithContext on Dispatchers.Default. The callback
 * count must reach 4. Awaiting is a state machine on SuspendLambdaBase that awaits a
 * CompletableDeferred and doubles the value. It is checked by completing the deferred with 21 from
 * another coroutine and expecting 42.
 */
@file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Decompiled suspend lambdas run under real coroutines: launched, awaited, suspended and resumed. */
class CoroutineBridgeTest {
    @Test
    fun suspendActionRunsItsCallback() = runBlocking {
        var runs = 0
        val callback = object : Function0<Any?> { override fun invoke(): Any? = Unit.also { runs++ } }
        val block = SuspendAction(callback, null, 1.toByte()) as suspend CoroutineScope.() -> Unit

        assertTrue(CoroutineHelpers.launch(this, null, null, block, 3).apply { join() }.isCompleted)
        launch(block = block).join()
        launch(start = CoroutineStart.UNDISPATCHED, block = block).join()
        // The current continuation goes to runWithContext; whether the call returns at once or
        // suspends, the result must be Unit.
        val onOtherThread = suspendCoroutineUninterceptedOrReturn<Any?> { c -> CoroutineHelpers.runWithContext(Dispatchers.Default, block, c) }
        assertEquals(Unit, onOtherThread)
        assertEquals(4, runs)
    }

    /** A Kotlin suspend lambda in the decompiled shape: it suspends on a Deferred and resumes at its label. */
    class Awaiting(private val value: CompletableDeferred<Int>, completion: Continuation<Any?>?) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {
        var label = 0
        override fun invoke(scope: Any?, continuation: Any?): Any? =
            (create(continuation as Continuation<Any?>, scope as CoroutineScope) as Awaiting).invokeSuspend(Unit)
        override fun create(continuation: Continuation<Any?>, value: Any?): Continuation<Any?> = Awaiting(this.value, continuation)
        override fun invokeSuspend(result: Any?): Any? {
            if (label == 0) {
                ResultChecks.throwOnFailure(result)
                label = 1
                val await: suspend () -> Any? = { value.await() }
                // Calling the suspend lambda as a function of a Continuation passes this instance,
                // so a suspension later resumes invokeSuspend.
                val r = (await as (Continuation<Any?>) -> Any?)(this)
                // On suspension, label is already 1, so the resume takes the later branch with the
                // awaited value: 21 gives 42.
                if (r === COROUTINE_SUSPENDED) return r
                return (r as Int) * 2
            }
            ResultChecks.throwOnFailure(result)
            return (result as Int) * 2
        }
    }

    @Test
    fun kotlinSuspendLambdaSuspendsAndResumes() = runBlocking {
        val value = CompletableDeferred<Int>()
        val doubled = async(block = Awaiting(value, null) as suspend CoroutineScope.() -> Any?)
        launch { value.complete(21) }
        assertEquals(42, doubled.await())
    }
}
