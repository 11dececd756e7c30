/*
 * Wraps an upstream flow and applies transform in one of three ways, chosen by kind when collect
 * is called. Kind 0 first runs transform against a ChannelGroup that wraps the collector and
 * releases that group. Only then does it collect the upstream flow into the original collector,
 * tracking its progress in an OnStartContinuation label across suspensions. Kind 1 collects
 * through a ScopeCollector that shares a fresh BooleanHolder, and any other kind collects through
 * a SearchCollector. Each of these forwards to the caller's collector together with transform.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class FlowOperator2 : MovieMerger {
    val kind: Byte
    val transform: Function2<Any?, Any?, Any?>
    val flow: MovieMerger

    /**
     * This constructor always yields kind 0, while the other constructor takes the kind from its
     * type argument.
     */
    constructor(transform: Function2<Any?, Any?, Any?>, flow: MovieMerger) {
        kind = 0
        this.transform = transform
        this.flow = flow
    }

    constructor(flow: MovieMerger, transform: Function2<Any?, Any?, Any?>, type: Byte) {
        kind = type
        this.flow = flow
        this.transform = transform
    }

    override fun collect(collector: FlowSink, completion: Continuation<Any?>): Any? {
        val transform = this.transform
        val flow = this.flow
        when (kind.toInt()) {
            0 -> {
                val continuation: OnStartContinuation
                // A continuation with the top bit of label set is this method's own resumption, so
                // the bit is cleared and the continuation reused. Otherwise a new continuation is
                // made around the caller's completion.
                if (completion is OnStartContinuation && (completion.label and Int.MIN_VALUE) != 0) {
                    completion.label -= Int.MIN_VALUE
                    continuation = completion
                } else {
                    continuation = OnStartContinuation(this, completion)
                }
                val result = continuation.result
                var sink = collector
                val safe: ChannelGroup
                var flag = 0
                when (continuation.label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        safe = ChannelGroup(collector, continuation.context)
                        try {
                            // The collector, group and flag are stored before label moves to 1,
                            // because transform may suspend and the resumed call restores them
                            // from the continuation.
                            continuation.savedCollector = collector
                            continuation.savedSink = safe
                            flag = 0
                            continuation.savedFlag = 0
                            continuation.label = 1
                            if (transform.invoke(safe, continuation) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            // If transform throws, the group is released before the exception
                            // propagates.
                            safe.release()
                            throw e
                        }
                    }
                    1 -> {
                        flag = continuation.savedFlag
                        safe = continuation.savedSink
                        val saved = continuation.savedCollector
                        try {
                            ResultChecks.throwOnFailure(result)
                            sink = saved
                        } catch (e: Throwable) {
                            safe.release()
                            throw e
                        }
                    }
                    2 -> {
                        ResultChecks.throwOnFailure(result)
                        return Unit
                    }
                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The group is released before upstream collection starts. The saved fields are
                // cleared so that the continuation holds no references while label 2 awaits the
                // upstream collect.
                safe.release()
                continuation.savedCollector = null
                continuation.savedSink = null
                continuation.savedFlag = flag
                continuation.label = 2
                return if (flow.collect(sink, continuation) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            1 -> {
                val seen = BooleanHolder()
                val result = flow.collect(ScopeCollector(seen, collector, transform, 2.toByte()), completion)
                return if (result === COROUTINE_SUSPENDED) result else Unit
            }
            else -> {
                val result = flow.collect(SearchCollector(collector, transform, 3.toByte()), completion)
                return if (result === COROUTINE_SUSPENDED) result else Unit
            }
        }
    }
}
