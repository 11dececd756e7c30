/*
 * Runs one of nine suspendable jobs as a hand-written coroutine state machine, chosen by caseId
 * and fixed when the worker is built: locking or unlocking a content item behind a PIN, refreshing
 * search results, running a block under a mutation lock, turning an HTTP response into an image
 * fetch result, replacing a marked movie, loading category shelves, clearing history entries, or
 * loading series episodes. Each constructor stores its arguments in the shared untyped fields.
 * create copies those fields into a fresh worker bound to a new continuation, invoke calls create
 * and then invokeSuspend, and invokeSuspend dispatches to the private method for the job. Each job
 * method reads label to find where it resumes. Before every suspending call it saves what it will
 * need into the same fields, and it returns COROUTINE_SUSPENDED when that call suspends, so the
 * meaning of each field depends on both the case and the label.
 */
@file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.flow.MutableStateFlow
import android.content.Context
import android.widget.Toast
import com.fenrevel.core.database.FenreVelDatabase
import com.fenrevel.mobile.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.compose.foundation.MutatePriority
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.SourceFetchResult
import coil3.network.NetworkRequest
import okio.Buffer

/**
 * As a SuspendLambda of arity 2, the same object is both the lambda that takes a receiver and a
 * continuation and the continuation that is resumed afterwards; one instance only ever serves the
 * case it was built for.
 */
class SuspendWorker : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point inside the current job: 0 on first entry, then set before each suspending call
     * to the step that must run when that call resumes; any value a job does not handle leads to
     * the resume-before-invoke failure.
     */
    @JvmField
    var label: Byte = 0

    /**
     * Set only in constructors, and passed on to the copy made by create, so every resumption of a
     * worker stays on the same job; invokeSuspend sends 0 to 7 to their jobs and any other value
     * to loadEpisodes.
     */
    @JvmField
    val caseId: Byte

    /**
     * Holds the content item in cases 0 and 1, the receiver in cases 3 and 8, the fetcher in case
     * 4, the earlier movie in case 5 and the summary in case 7; several jobs overwrite it to carry
     * values across a suspension.
     */
    @JvmField
    var contextB: Any? = null

    /**
     * AppServices in cases 0, 1, 2 and 5 and the snapshot reference in case 4; mutate,
     * loadShelves, clearHistory and loadEpisodes overwrite it on the running copy with state they
     * must keep across a suspension.
     */
    @JvmField
    var owner: Any? = null

    /**
     * First callback, query flow, movie id, cache response reference, view model, lock or
     * repository depending on the case; in case 6 create puts the received scope here.
     */
    @JvmField
    var contextA: Any? = null

    /**
     * The only scratch slot that is a val, so it keeps the constructor's last argument (callback,
     * results flow, request, view model, block or series) for the whole life of the worker and no
     * job uses it as scratch space.
     */
    @JvmField
    val contextD: Any?

    @JvmField
    var contextC: Any? = null

    /**
     * Holds the PIN request callback in case 1; the other jobs use it to keep an intermediate
     * value such as a context, id, list, mutex or season list across a suspension.
     */
    @JvmField
    var stateB: Any? = null

    /**
     * Case 1, unlocking: onPrompt goes to contextA, requestPin to stateB and masked to contextC,
     * and unlockContent reads the last two back only when it has to ask for the PIN.
     */
    constructor(
        services: AppServices,
        onPrompt: Callback,
        requestPin: SingleArgCallback,
        item: ContentItem,
        masked: CoroutineScope,
        onDone: Callback,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        caseId = 1
        owner = services
        contextA = onPrompt
        stateB = requestPin
        contextB = item
        contextC = masked
        contextD = onDone
    }

    /**
     * Case 0, locking: the Android context is kept in contextC, and lockContent copies it to
     * stateB before it waits for the PIN check.
     */
    constructor(
        services: AppServices,
        item: ContentItem,
        context: Context,
        onLocked: Callback,
        onFinished: Callback,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        caseId = 0
        owner = services
        contextB = item
        contextC = context
        contextA = onLocked
        contextD = onFinished
    }

    /**
     * Case 2, search refresh: only the flows are stored, so the query text is read when the job
     * runs, not when the worker is built.
     */
    constructor(
        continuation: Continuation<Any?>?,
        services: AppServices,
        query: MutableStateFlow<Any?>,
        results: MutableStateFlow<Any?>
    ) : super(2, continuation) {
        caseId = 2
        owner = services
        contextA = query
        contextD = results
    }

    /**
     * Case 5: movie is the record whose mark is cleared first, and movieId is the one whose mark
     * is then checked and toggled.
     */
    constructor(
        movie: MovieRecord,
        services: AppServices,
        movieId: String,
        marked: MutableStateFlow<Any?>,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        caseId = 5
        contextB = movie
        owner = services
        contextA = movieId
        contextD = marked
    }

    /**
     * Case 4: both ValueRef objects come from the caller, so the snapshot and cache response
     * written through them by fetchFromNetwork are visible to whoever holds those references.
     */
    constructor(
        snapshotRef: ValueRef,
        fetcher: HttpFetcher,
        cacheResponseRef: ValueRef,
        request: NetworkRequest,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        caseId = 4
        owner = snapshotRef
        contextB = fetcher
        contextA = cacheResponseRef
        contextD = request
    }

    /**
     * Case 7: the summary selects which history entries are deleted, and done runs after all
     * deletions and a view model refresh.
     */
    constructor(
        item: VodSummary,
        viewModel: CategoryViewModel,
        done: CompletionCallback,
        continuation: Continuation<Any?>?
    ) : super(2, continuation) {
        caseId = 7
        contextB = item
        contextA = viewModel
        contextD = done
    }

    /**
     * Case 6: only the view model is stored; the scope arrives later through create.
     */
    constructor(viewModel: CategoryViewModel, continuation: Continuation<Any?>?) : super(2, continuation) {
        caseId = 6
        contextD = viewModel
    }

    /**
     * Used for case 3 (a MutationLock and a block) and case 8 (a VodRepository and a Series).
     * In create, any kind outside 0 to 7 is treated as case 8.
     */
    constructor(first: Any?, second: Any?, continuation: Continuation<Any?>?, kind: Byte) : super(2, continuation) {
        caseId = kind
        contextA = first
        contextD = second
    }

    /**
     * Case 4 takes the network response as its first argument and every other case takes a
     * CoroutineScope; a mismatched argument fails the cast with ClassCastException before any work
     * starts.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseId.toInt()) {
            4 -> (create(p2 as Continuation<Any?>, p1 as NetworkResponse) as SuspendWorker).invokeSuspend(Unit)
            else -> (create(p2 as Continuation<Any?>, p1 as CoroutineScope) as SuspendWorker).invokeSuspend(Unit)
        }
    }

    /**
     * Builds a new worker for the given continuation from this one's fields, so the lambda object
     * itself is never advanced; cases 3, 4, 6 and 8 also store value, the scope or response, in
     * the field their job reads it from.
     */
    override fun create(continuation: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (caseId.toInt()) {
            0 -> SuspendWorker(
                owner as AppServices,
                contextB as ContentItem,
                contextC as Context,
                contextA as Callback,
                contextD as Callback,
                continuation
            )
            1 -> SuspendWorker(
                owner as AppServices,
                contextA as Callback,
                stateB as SingleArgCallback,
                contextB as ContentItem,
                contextC as CoroutineScope,
                contextD as Callback,
                continuation
            )
            2 -> SuspendWorker(
                continuation,
                owner as AppServices,
                contextA as MutableStateFlow<Any?>,
                contextD as MutableStateFlow<Any?>
            )
            3 -> {
                // The explicit kind 3 keeps the copy in case 3, and the received scope goes to
                // contextB, where mutate looks up its Job.
                val worker = SuspendWorker(contextA as MutationLock, contextD as SingleArgCallback, continuation, 3.toByte())
                worker.contextB = value
                worker
            }
            4 -> {
                val worker = SuspendWorker(
                    owner as ValueRef,
                    contextB as HttpFetcher,
                    contextA as ValueRef,
                    contextD as NetworkRequest,
                    continuation
                )
                // The response goes to contextC, which fetchFromNetwork reads on every entry,
                // including resumptions.
                worker.contextC = value
                worker
            }
            5 -> SuspendWorker(
                contextB as MovieRecord,
                owner as AppServices,
                contextA as String,
                contextD as MutableStateFlow<Any?>,
                continuation
            )
            6 -> {
                val worker = SuspendWorker(contextD as CategoryViewModel, continuation)
                // loadShelves reads the scope from contextA as nullable and writes it back before
                // each suspension.
                worker.contextA = value
                worker
            }
            7 -> SuspendWorker(
                contextB as VodSummary,
                contextA as CategoryViewModel,
                contextD as CompletionCallback,
                continuation
            )
            else -> {
                // Any kind outside 0 to 7 becomes 8 here, so the copy of such a worker runs
                // loadEpisodes just as invokeSuspend would.
                val worker = SuspendWorker(contextA as VodRepository, contextD as Series, continuation, 8.toByte())
                worker.contextB = value
                worker
            }
        }
    }

    /**
     * Called first with Unit and then with each resumed value; the job method it picks decides
     * from label which step to continue.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (caseId.toInt()) {
            0 -> lockContent(result)
            1 -> unlockContent(result)
            2 -> refreshSearch(result)
            3 -> mutate(result)
            4 -> fetchFromNetwork(result)
            5 -> replaceMarkedMovie(result)
            6 -> loadShelves(result)
            7 -> clearHistory(result)
            else -> loadEpisodes(result)
        }
    }

    /**
     * Sets the item's lock flag (label 1), then asks whether a PIN exists (label 2) to pick the
     * toast text, and finally hands both callbacks to invokeBoth; each step runs inline when its
     * call does not suspend.
     */
    private fun lockContent(result: Any?): Any? {
        val services = owner as AppServices
        val suspended = COROUTINE_SUSPENDED
        when (label.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val userData = services.history
                val item = contextB as ContentItem
                label = 1
                // If setLocked suspends, the job comes back at label 1, which only checks the
                // result and then falls through to the PIN check below.
                if (userData.setLocked(item.id, item.type, true, this) === suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwOnFailure(result)
            2 -> {
                val context = stateB as Context
                ResultChecks.throwOnFailure(result)
                // result is the Boolean from hasPin: true selects the cm_locked text and false the
                // cm_locked_no_pin text; the item is locked in both cases.
                Toast.makeText(
                    context,
                    if (result as Boolean) R.string.cm_locked else R.string.cm_locked_no_pin,
                    Toast.LENGTH_SHORT
                ).show()
                AsyncUtils.invokeBoth(contextA as Callback, contextD as Callback)
                return Unit
            }
            else -> {
                // Any other label means the worker was resumed before it was started; the failure
                // carries that message and null is returned after it.
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val context = contextC as Context
        val pinLock = services.pinLock
        // Saved so that the label 2 branch can still show the toast after hasPin suspends and
        // resumes.
        stateB = context
        label = 2
        val hasPin = pinLock.hasPin(this)
        if (hasPin === suspended) {
            return suspended
        }
        Toast.makeText(
            context,
            if (hasPin as Boolean) R.string.cm_locked else R.string.cm_locked_no_pin,
            Toast.LENGTH_SHORT
        ).show()
        AsyncUtils.invokeBoth(contextA as Callback, contextD as Callback)
        return Unit
    }

    /**
     * Unlocks the item at once when no PIN is needed and then calls both callbacks (label 2 on
     * resumption); otherwise it runs onPrompt and passes a PinPromptAction to requestPin,
     * returning without suspending and without calling onDone itself.
     */
    private fun unlockContent(result: Any?): Any? {
        val onDone = contextD as Callback
        val item = contextB as ContentItem
        val onPrompt = contextA as Callback
        val services = owner as AppServices
        val suspended = COROUTINE_SUSPENDED
        val hasPin: Any?
        when (label.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val pinLock = services.pinLock
                label = 1
                hasPin = pinLock.hasPin(this)
                if (hasPin === suspended) {
                    return suspended
                }
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
                // Label 1 resumes from hasPin, and the resumed value takes the place of the direct
                // result.
                hasPin = result
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                AsyncUtils.invokeBoth(onDone, onPrompt)
                return Unit
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // A PIN is only asked for when the lock is not already open and its time has run out.
        if (hasPin as Boolean && services.pinLock.let {
                // Example: with unlocked false, clock() at 1000 and relockAt 900 the PIN prompt is
                // shown; with relockAt 1500, or with unlocked true, the item is unlocked directly.
                !it.unlocked && (it.clock() as Number).toLong() >= it.relockAt
            }
        ) {
            // onPrompt runs before the PIN request, and onDone is handed to the action instead of
            // being called here.
            onPrompt()
            val requestPin = stateB as SingleArgCallback
            val masked = contextC as CoroutineScope
            // The action receives masked, services, item and onDone, which are all it needs to
            // finish the unlock once the PIN is entered.
            requestPin(PinPromptAction(masked, services, item, onDone, 3.toByte()))
        } else {
            val userData = services.history
            label = 2
            // setLocked with false clears the lock; if it suspends, label 2 calls the callbacks
            // after it resumes.
            if (userData.setLocked(item.id, item.type, false, this) === suspended) {
                return suspended
            }
            AsyncUtils.invokeBoth(onDone, onPrompt)
        }
        return Unit
    }

    /**
     * A non-blank query waits 200 ms and then searches the catalog (labels 3 and 4). A blank one
     * loads the primary section, then the secondary one (labels 1 and 2), and publishes the first
     * list followed by the secondary entries not already in it. Every path ends by writing a
     * single list to the results flow.
     */
    private fun refreshSearch(result: Any?): Any? {
        val query = contextA as MutableStateFlow<Any?>
        val catalog = (owner as AppServices).content
        val suspended = COROUTINE_SUSPENDED
        val results: MutableStateFlow<Any?>
        // These locals take the place of values that must survive a resumption; each label branch
        // fills only the ones the code after the when needs.
        var firstLoaded: Any? = null
        var first: List<*>? = null
        var known: List<*>? = null
        var secondLoaded: Any? = null
        var haveSecond = false
        var shouldSearch = false
        when (label.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                results = contextD as MutableStateFlow<Any?>
                if (!StringExt.isBlank(query.value as String)) {
                    stateB = results
                    label = 3
                    // The results flow is saved in stateB first because, after the delay, label 3
                    // can only find it there.
                    if (AsyncUtils.delay(200L, this) === suspended) {
                        return suspended
                    }
                    shouldSearch = true
                } else {
                    stateB = results
                    label = 1
                    // Saved the same way before the primary load, so that label 1 can pick up both
                    // the flow and the loaded list.
                    firstLoaded = ContentCatalog.loadSection(catalog, PrimarySection.INSTANCE, 200, this, 6)
                    if (firstLoaded === suspended) {
                        return suspended
                    }
                }
            }
            1 -> {
                results = stateB as MutableStateFlow<Any?>
                ResultChecks.throwOnFailure(result)
                firstLoaded = result
            }
            2 -> {
                // Label 2 resumes after the secondary load: the first list is in contextB, the
                // results flow in contextC, and the list used for duplicate checks in stateB.
                first = contextB as List<*>
                results = contextC as MutableStateFlow<Any?>
                known = stateB as List<*>
                ResultChecks.throwOnFailure(result)
                secondLoaded = result
                haveSecond = true
            }
            3 -> {
                results = stateB as MutableStateFlow<Any?>
                ResultChecks.throwOnFailure(result)
                shouldSearch = true
            }
            4 -> {
                results = stateB as MutableStateFlow<Any?>
                ResultChecks.throwOnFailure(result)
                // Label 4 resumes from the search, and its list replaces the results directly.
                results.value = result as List<*>
                return Unit
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (shouldSearch) {
            // The query is read again here instead of reusing the earlier check, so the search
            // uses the text as it stands after the 200 ms wait.
            val value = query.value as String
            stateB = results
            label = 4
            val found = ContentCatalog.search(catalog, value, this)
            if (found === suspended) {
                return suspended
            }
            results.value = found as List<*>
            return Unit
        }
        if (!haveSecond) {
            val loadedFirst = firstLoaded as List<*>
            // The first list is stored twice, as the reference for duplicate checks in stateB and
            // as the head of the combined list in contextB, together with the flow in contextC,
            // because locals are lost if the secondary load suspends.
            stateB = loadedFirst
            contextC = results
            contextB = loadedFirst
            label = 2
            secondLoaded = ContentCatalog.loadSection(catalog, SecondarySection.INSTANCE, 400, this, 6)
            if (secondLoaded === suspended) {
                return suspended
            }
            first = loadedFirst
            known = loadedFirst
        }
        // Entries of the second section that the first one already holds are left out.
        val fresh = ArrayList<Any?>()
        // Each secondary entry's key() is compared with every first entry's key; for first keys a,
        // b, c and secondary keys b, d, only the entry with key d is kept.
        outer@ for (entry in secondLoaded as Iterable<*>) {
            val candidate = entry as CatalogEntry
            for (existing in known!!) {
                if ((existing as CatalogEntry).key() == candidate.key()) {
                    continue@outer
                }
            }
            fresh.add(entry)
        }
        // The first list keeps its order and the fresh entries follow it, so [a, b, c] plus [d]
        // gives [a, b, c, d].
        val combined = ListExt.plus(first, fresh)
        results.value = combined
        return Unit
    }

    /**
     * Runs the block from contextD under the MutationLock. It registers a MutatorEntry for the
     * caller's Job as the current mutator and cancels the entry it replaced, takes the mutex
     * (label 1) and runs the block (label 2). On success or failure it then clears the current
     * mutator if that is still this entry, and unlocks the mutex.
     */
    private fun mutate(result: Any?): Any? {
        var mutatorLock = contextA as MutationLock
        val suspended = COROUTINE_SUSPENDED
        val mutator: MutatorEntry
        val mutex: LockHandle
        var block: SingleArgCallback? = null
        when (label.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // The receiver scope's Job identifies this mutation, so that a later mutation that
                // replaces it can cancel it.
                val element = (contextB as CoroutineScope).coroutineContext.get(Job)
                val newMutator = MutatorEntry(element as Job)
                val current = mutatorLock.currentMutator
                // The inner loop retries the compare-and-set only while the current mutator is
                // still the one read; if another writer changed it, the outer loop reads the new
                // value and starts again.
                while (true) {
                    val previous = current.get() as MutatorEntry?
                    if (previous != null) {
                        val priority = MutatePriority.Default
                        if (priority.compareTo(priority) < 0) {
                            throw CancellationException("Current mutation had a higher priority")
                        }
                    }
                    var swapped = false
                    do {
                        if (current.compareAndSet(previous, newMutator)) {
                            swapped = true
                            break
                        }
                    } while (current.get() === previous)
                    if (swapped) {
                        if (previous != null) {
                            // The replaced mutation is cancelled only after the swap has
                            // succeeded, with MutationInterruptedException as the cause.
                            previous.job.cancel(MutationInterruptedException("Mutation interrupted"))
                        }
                        break
                    }
                }
                val lockMutex = mutatorLock.mutex
                val mutationBlock = contextD as SingleArgCallback
                // Entry, mutex, block and lock are saved before lock() so that label 1 can rebuild
                // them if acquiring the mutex suspends.
                contextB = newMutator
                stateB = lockMutex
                contextC = mutationBlock
                owner = mutatorLock
                label = 1
                if (lockMutex.lock(this) === suspended) {
                    return suspended
                }
                mutator = newMutator
                mutex = lockMutex
                block = mutationBlock
            }
            1 -> {
                mutatorLock = owner as MutationLock
                block = contextC as SingleArgCallback
                mutex = stateB as LockHandle
                mutator = contextB as MutatorEntry
                ResultChecks.throwOnFailure(result)
            }
            // Label 2 resumes after the block suspended; block stays null here, so the resumed
            // value becomes the block's result below.
            2 -> {
                mutatorLock = contextC as MutationLock
                mutex = stateB as LockHandle
                mutator = contextB as MutatorEntry
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        var value: Any? = null
        try {
            if (block != null) {
                contextB = mutator
                stateB = mutex
                contextC = mutatorLock
                // owner is cleared and the lock moved to contextC before the block runs, since
                // label 2 reads it from there.
                owner = null
                label = 2
                value = block(this)
                if (value === suspended) {
                    return suspended
                }
            } else {
                ResultChecks.throwOnFailure(result)
                value = result
            }
        } catch (failure: Throwable) {
            try {
                val current = mutatorLock.currentMutator
                // The empty body retries while the compare-and-set fails but this entry is still
                // current, and stops as soon as another mutation has taken its place, leaving that
                // one in place.
                while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                }
                throw failure
            } catch (cleanupFailure: Throwable) {
                mutex.unlock(null)
                throw cleanupFailure
            }
        }
        // The mutator is cleared the same way on success, and the mutex is still unlocked if the
        // clearing throws.
        try {
            val current = mutatorLock.currentMutator
            do {
                if (current.compareAndSet(mutator, null)) {
                    break
                }
            } while (current.get() === mutator)
        } catch (failure: Throwable) {
            mutex.unlock(null)
            throw failure
        }
        mutex.unlock(null)
        return value
    }

    /**
     * Builds a SourceFetchResult from a network response. First the fetcher writes the response
     * into the cache (label 1). If that gives a snapshot, the image is served from the snapshot;
     * if not, the body is read fully into memory (label 2). Along the way the snapshot and cache
     * response references are updated.
     */
    private fun fetchFromNetwork(result: Any?): Any? {
        // Every result built here reports DataSource.NETWORK as its origin, including one read
        // back from the snapshot.
        val origin = DataSource.NETWORK
        val cacheResponseRef = contextA as ValueRef
        val snapshotRef = owner as ValueRef
        val fetcher = contextB as HttpFetcher
        val response = contextC as NetworkResponse
        val suspended = COROUTINE_SUSPENDED
        val buffered: Any?
        when (label.toInt()) {
            0, 1 -> {
                val target: ValueRef
                val written: Any?
                if (label.toInt() == 0) {
                    ResultChecks.throwOnFailure(result)
                    // These are the values in the shared references before the write, and either
                    // one may be null.
                    val snapshot = snapshotRef.value as CacheSnapshot?
                    val cachedResponse = cacheResponseRef.value as NetworkResponse?
                    contextC = response
                    stateB = snapshotRef
                    label = 1
                    written = fetcher.writeToCache(snapshot, cachedResponse, response, this)
                    if (written === suspended) {
                        return suspended
                    }
                    target = snapshotRef
                } else {
                    target = stateB as ValueRef
                    ResultChecks.throwOnFailure(result)
                    written = result
                }
                // The written value replaces the snapshot reference's content, even when it is
                // null, before the check below.
                target.value = written
                val snapshot = snapshotRef.value
                if (snapshot != null) {
                    // The body is read from the snapshot, so the response is done with here; with
                    // no snapshot it is read below and closed after.
                    HttpFetcher.closeQuietly(response)
                    // The cache response is rebuilt from the new snapshot, and its content type,
                    // when present, goes to mimeTypeOf together with the url.
                    cacheResponseRef.value = fetcher.toCacheResponse(snapshot as CacheSnapshot)
                    val source = fetcher.toImageSource(snapshotRef.value as CacheSnapshot)
                    val url = fetcher.url
                    var contentType: String? = null
                    val cachedResponse = cacheResponseRef.value as NetworkResponse?
                    if (cachedResponse != null) {
                        val header = cachedResponse.contentType
                        if (header != null) {
                            contentType = header.text()
                        }
                    }
                    return SourceFetchResult(source, HttpFetcher.mimeTypeOf(url, contentType), origin)
                }
                val body = response.body
                if (body == null) {
                    Failures.illegalState("body == null")
                    return null
                }
                contextC = response
                stateB = null
                label = 2
                // The whole body is read into an okio Buffer, so memory use grows with the size of
                // the body.
                buffered = BodyReader.readFully(body, this)
                if (buffered === suspended) {
                    return suspended
                }
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                buffered = result
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val buffer = buffered as Buffer
        // The response is closed once the body has been buffered, both when readFully returned
        // directly and after a label 2 resumption.
        HttpFetcher.closeQuietly(response)
        // An empty body gives null instead of a SourceFetchResult.
        if (buffer.size > 0L) {
            val fileSystem = fetcher.fileSystem()
            val source = ImageSource(buffer, fileSystem, null)
            return SourceFetchResult(source, HttpFetcher.mimeTypeOf(fetcher.url, response.contentType?.text()), origin)
        }
        return null
    }

    /**
     * Clears the mark on the previously shown movie if it has one (labels 1 and 2), then checks
     * the mark on movieId (label 3), may toggle it (label 4), and writes the outcome to the marked
     * flow.
     */
    private fun replaceMarkedMovie(result: Any?): Any? {
        val movieId = contextA as String
        val marked = contextD as MutableStateFlow<Any?>
        val userData = (owner as AppServices).history
        val suspended = COROUTINE_SUSPENDED
        val resumeAt = label.toInt()
        val target: MutableStateFlow<Any?>
        val markedNow: Any?
        when (resumeAt) {
            0, 1, 2 -> {
                if (resumeAt != 2) {
                    val previousId: String
                    val previouslyMarked: Any?
                    if (resumeAt == 0) {
                        ResultChecks.throwOnFailure(result)
                        previousId = (contextB as MovieRecord).id.toString()
                        stateB = previousId
                        label = 1
                        // Movies are addressed by the literal type key "MOVIE" and their id as a
                        // string.
                        previouslyMarked = userData.isMarked("MOVIE", previousId, this)
                        if (previouslyMarked === suspended) {
                            return suspended
                        }
                    } else {
                        previousId = stateB as String
                        ResultChecks.throwOnFailure(result)
                        previouslyMarked = result
                    }
                    // The movie shown before is unmarked first.
                    if (previouslyMarked as Boolean) {
                        stateB = null
                        label = 2
                        if (userData.toggleMarked("MOVIE", previousId, this) === suspended) {
                            return suspended
                        }
                    }
                } else {
                    // Label 2 resumes from clearing the earlier movie's mark; its result is not
                    // used.
                    ResultChecks.throwOnFailure(result)
                }
                stateB = null
                contextC = marked
                label = 3
                markedNow = userData.isMarked("MOVIE", movieId, this)
                if (markedNow === suspended) {
                    return suspended
                }
                target = marked
            }
            3 -> {
                target = contextC as MutableStateFlow<Any?>
                ResultChecks.throwOnFailure(result)
                markedNow = result
            }
            // Label 4 resumes from the toggle and publishes its Boolean unchanged.
            4 -> {
                val holder = contextC as MutableStateFlow<Any?>
                ResultChecks.throwOnFailure(result)
                holder.value = result as Boolean
                return Unit
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        var nowMarked = false
        // Three outcomes: if the movie is marked in storage, it is toggled and the toggle's result
        // is published; if it is unmarked and the flow holds false, it is toggled the same way; if
        // it is unmarked and the flow holds true, false is published and storage is left alone.
        if (markedNow as Boolean || !(marked.value as Boolean)) {
            stateB = null
            contextC = target
            label = 4
            val toggled = userData.toggleMarked("MOVIE", movieId, this)
            if (toggled === suspended) {
                return suspended
            }
            nowMarked = toggled as Boolean
        }
        target.value = nowMarked
        return Unit
    }

    /**
     * Loads four shelves in turn (new episodes, continue watching, my list, recent), each replaced
     * by an empty list if its load fails, and then replaces the shelf list in the view model's
     * uiState. Labels 1 to 5 resume after each load; lists already loaded are carried in stateB,
     * contextC and owner, and resumeAt decides which earlier steps are skipped.
     */
    private fun loadShelves(result: Any?): Any? {
        val empty: Any? = emptyList<Any?>()
        val viewModel = contextD as CategoryViewModel
        val kind = viewModel.type
        val scope = contextA as CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        val resumeAt = label.toInt()
        if (resumeAt !in 0..5) {
            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }

        // Each section falls back to an empty list when loading it fails.
        val newEpisodes: List<*>
        when (resumeAt) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // Only series categories load a new-episodes list; every other kind starts with an
                // empty one.
                if (kind != ContentType.SERIES) {
                    newEpisodes = empty as List<*>
                } else {
                    // A throw from the load becomes a ResultFailure, which the next line turns
                    // into the empty list.
                    val loaded: Any? = try {
                        contextA = scope
                        stateB = null
                        label = 1
                        val value = viewModel.loadSeasonItems(this)
                        if (value === suspended) {
                            return suspended
                        }
                        value as List<*>
                    } catch (e: Throwable) {
                        ResultFailure(e)
                    }
                    newEpisodes = (if (loaded is ResultFailure) empty else loaded) as List<*>
                }
            }
            1 -> {
                val loaded: Any? = try {
                    ResultChecks.throwOnFailure(result)
                    result as List<*>
                } catch (e: Throwable) {
                    ResultFailure(e)
                }
                newEpisodes = (if (loaded is ResultFailure) empty else loaded) as List<*>
            }
            else -> newEpisodes = stateB as List<*>
        }

        val continueWatching: List<*>
        // From label 3 on, the continue-watching list is the one saved in contextC before the
        // later suspension.
        if (resumeAt >= 3) {
            continueWatching = contextC as List<*>
        } else {
            val loaded: Any? = try {
                if (resumeAt == 2) {
                    ResultChecks.throwOnFailure(result)
                    result as List<*>
                } else {
                    contextA = scope
                    // newEpisodes goes to stateB so that any resumption at label 2 or later can
                    // take it back.
                    stateB = newEpisodes
                    contextC = null
                    label = 2
                    val value = viewModel.loadDetailedItems(this)
                    if (value === suspended) {
                        return suspended
                    }
                    value as List<*>
                }
            } catch (e: Throwable) {
                ResultFailure(e)
            }
            continueWatching = (if (loaded is ResultFailure) empty else loaded) as List<*>
        }

        val myList: List<*>
        if (resumeAt >= 4) {
            // From label 4 on, the my-list result sits in owner; it was cleared before that load
            // and set again before the recent query.
            myList = owner as List<*>
        } else {
            val loaded: Any? = try {
                if (resumeAt == 3) {
                    ResultChecks.throwOnFailure(result)
                    result as List<*>
                } else {
                    contextA = scope
                    stateB = newEpisodes
                    contextC = continueWatching
                    owner = null
                    label = 3
                    val value = viewModel.loadAllItems(this)
                    if (value === suspended) {
                        return suspended
                    }
                    value as List<*>
                }
            } catch (e: Throwable) {
                ResultFailure(e)
            }
            myList = (if (loaded is ResultFailure) empty else loaded) as List<*>
        }

        val recentResult: Any? = try {
            val loaded: Any?
            val moviesLoaded: Boolean
            when (resumeAt) {
                4 -> {
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                    moviesLoaded = true
                }
                5 -> {
                    ResultChecks.throwOnFailure(result)
                    loaded = result
                    moviesLoaded = false
                }
                else -> {
                    val movie = ContentType.MOVIE
                    val services = viewModel.database
                    // Movie categories load recent movies (label 4) and every other kind loads
                    // recent series (label 5); both run RecentQuery on the background dispatcher
                    // with the same arguments except the last.
                    if (kind != movie) {
                        val repository = services.content
                        contextA = null
                        stateB = newEpisodes
                        contextC = continueWatching
                        owner = myList
                        contextB = viewModel
                        label = 5
                        loaded = SuspendCalls.withContext(
                            BackgroundDispatcher.INSTANCE,
                            RecentQuery(repository, null, "DATE_ADDED", 90, 0, null, 1.toByte()),
                            this
                        )
                        if (loaded === suspended) {
                            return suspended
                        }
                        moviesLoaded = false
                    } else {
                        val repository = services.content
                        contextA = null
                        stateB = newEpisodes
                        contextC = continueWatching
                        owner = myList
                        contextB = viewModel
                        label = 4
                        loaded = SuspendCalls.withContext(
                            BackgroundDispatcher.INSTANCE,
                            RecentQuery(repository, null, "DATE_ADDED", 90, 0, null, 0.toByte()),
                            this
                        )
                        if (loaded === suspended) {
                            return suspended
                        }
                        moviesLoaded = true
                    }
                }
            }
            val items: ArrayList<Any?>
            if (moviesLoaded) {
                val movies = loaded as Iterable<*>
                // The list is sized from the source collection when that is known, and from 10
                // otherwise.
                items = ArrayList(IterableExt.collectionSizeOrDefault(movies, 10))
                for (movie in movies) {
                    items.add(CategoryViewModel.movieSummary(movie as MovieRecord))
                }
            } else {
                val seriesList = loaded as Iterable<*>
                items = ArrayList(IterableExt.collectionSizeOrDefault(seriesList, 10))
                for (series in seriesList) {
                    items.add(CategoryViewModel.seriesSummary(series as SeriesRecord))
                }
            }
            // Items with an image come first.
            val withImage = ArrayList<Any?>()
            val withoutImage = ArrayList<Any?>()
            for (item in items) {
                val imageUrl = (item as VodSummary).imageUrl
                // A null URL and a blank URL both count as having no image.
                if (imageUrl != null && !StringExt.isBlank(imageUrl)) {
                    withImage.add(item)
                    continue
                }
                withoutImage.add(item)
            }
            // Example: 40 summaries, 25 of them with images, give those 25 in their original order
            // followed by the first 5 without images, 30 in all.
            ListExt.take(ListExt.plus(withImage, withoutImage), 30)
        } catch (e: Throwable) {
            ResultFailure(e)
        }
        // Any throw while loading or mapping the recent items leaves the recent list empty.
        val recent = (if (recentResult !is ResultFailure) recentResult else empty) as List<*>

        val uiState = viewModel.uiState
        // Compare-and-set loop on uiState: the state is rebuilt from the latest value and retried
        // if another update landed in between, so concurrent changes to other fields are kept.
        do {
            val current = uiState.value
            val currentState = current as CategoryUiState
            // An empty list gives no shelf and listOfNotNull drops it, so with only my list and
            // recent non-empty the state holds those two shelves in that order.
            val newEpisodesShelf = if (!newEpisodes.isEmpty()) Shelf(ShelfType.NEW_EPISODES, newEpisodes) else null
            val continueShelf = if (!continueWatching.isEmpty()) Shelf(ShelfType.CONTINUE, continueWatching) else null
            val myListShelf = if (!myList.isEmpty()) Shelf(ShelfType.MY_LIST, myList) else null
            val recentShelf = if (!recent.isEmpty()) Shelf(ShelfType.RECENT, recent) else null
        } while (!uiState.compareAndSet(
                current,
                CategoryUiState.copyWith(
                    currentState, null, null, null, false, false, null,
                    ArrayExt.listOfNotNull(arrayOf<Shelf?>(newEpisodesShelf, continueShelf, myListShelf, recentShelf)),
                    null, null, false, null, 1983
                )
            )
        )
        return Unit
    }

    /**
     * Deletes every history entry of the view model's type whose key equals the item's titleKey or
     * its id, one delete per entry (label 2), then refreshes the view model and calls the
     * completion callback.
     */
    private fun clearHistory(result: Any?): Any? {
        val item = contextB as VodSummary
        val viewModel = contextA as CategoryViewModel
        val suspended = COROUTINE_SUSPENDED
        val iterator: Iterator<*>
        val target: CategoryViewModel
        // Label 2 resumes inside the deletion loop: the iterator and view model are read back from
        // owner and contextC, and the loop goes on with the next entry.
        if (label.toInt() == 2) {
            iterator = owner as Iterator<*>
            target = contextC as CategoryViewModel
            ResultChecks.throwOnFailure(result)
        } else {
            val itemId: String
            val entries: Any?
            when (label.toInt()) {
                0 -> {
                    ResultChecks.throwOnFailure(result)
                    itemId = item.id.toString()
                    val userData = viewModel.database.history
                    val types = listOf(viewModel.typeName)
                    stateB = itemId
                    label = 1
                    // Entries are requested for the view model's single type name, and the item id
                    // is kept in stateB across the request.
                    entries = userData.recent(types, 2000, this)
                    if (entries === suspended) {
                        return suspended
                    }
                }
                1 -> {
                    itemId = stateB as String
                    ResultChecks.throwOnFailure(result)
                    entries = result
                }
                else -> {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            val matching = ArrayList<Any?>()
            for (entry in entries as Iterable<*>) {
                val historyEntry = entry as HistoryEntry
                // Example: with titleKey "abc" and id 42, entries keyed "abc" or "42" are deleted
                // and every other entry is kept.
                if (!Equality.areEqual(historyEntry.key, item.titleKey) &&
                    !Equality.areEqual(historyEntry.key, itemId)
                ) {
                    continue
                }
                matching.add(entry)
            }
            iterator = matching.iterator()
            target = viewModel
        }
        while (true) {
            if (!iterator.hasNext()) {
                // refresh runs before the completion callback; with no matching entries both run
                // without any deletion.
                viewModel.refresh()
                (contextD as CompletionCallback)()
                return Unit
            }
            val entry = iterator.next() as HistoryEntry
            val userData = target.database.history
            val contentType = target.typeName
            val contentId = entry.key
            stateB = null
            contextC = target
            // The iterator is saved in owner before each delete so that the loop can continue
            // after a suspension.
            owner = iterator
            label = 2
            val historyDao = (userData.database as FenreVelDatabase).historyDao()
            val profileId = (userData.profiles as ProfileStore).currentProfileId()
            // Each delete goes through performSuspending on the history DAO's database with a
            // DeleteHistoryQuery for the current profile, the type name and the entry key.
            val deleted = SuspendCalls.performSuspending(
                this,
                historyDao.database,
                false,
                true,
                DeleteHistoryQuery(profileId, contentType, contentId, 1.toByte())
            )
            if (deleted === suspended) {
                return suspended
            }
        }
    }

    /**
     * Finds the playlist behind the series (label 1). No playlist returns null; an M3U playlist
     * hands off to loadM3uEpisodes (label 2); any other kind gets a token (label 3), fetches the
     * seasons with a client (label 4) and stores their episodes (label 5). Returns the season list
     * after the insert, or null when the fetch fails or no season has episodes.
     */
    private fun loadEpisodes(result: Any?): Any? {
        val repository = contextA as VodRepository
        val series = contextD as Series
        val scope = contextB as CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        val resumeAt = label.toInt()
        var providerLoaded: Any? = null
        when (resumeAt) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                val providerDao = repository.sourceDao as PlaylistDao
                val seriesId = series.id
                contextB = scope
                label = 1
                providerLoaded = providerDao.findBySeries(seriesId, this)
                if (providerLoaded === suspended) {
                    return suspended
                }
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
                providerLoaded = result
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                // Label 2 resumes from the M3U loader and passes its result straight through.
                return result
            }
            // Labels 3 and 4 skip ahead to the season fetch below, where resumeAt picks the step
            // to continue.
            3, 4 -> {
            }
            5 -> {
                val stored = stateB as List<*>
                ResultChecks.throwOnFailure(result)
                // Label 5 resumes after the insert, and the seasons saved in stateB become the
                // result.
                return stored
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        var provider: PlaylistRecord? = null
        // Labels 3 and 4 skip the playlist checks; there the playlist comes from contextC instead.
        if (resumeAt <= 1) {
            provider = providerLoaded as PlaylistRecord?
            if (provider == null) {
                // A series with no linked playlist returns null without any network call.
                return null
            }
            // M3U providers load their episodes through the playlist.
            if (Equality.areEqual(provider.type, "M3U")) {
                contextB = null
                label = 2
                // Returned directly: either the loader's value or COROUTINE_SUSPENDED, in which
                // case label 2 handles the resumption.
                return repository.loadM3uEpisodes(series, this)
            }
        }

        var factory: PortalClients? = null
        var source: PlaylistRecord? = null
        var target: Series? = null
        // Label 3 restores the client factory, playlist and series saved before the token request.
        if (resumeAt == 3) {
            factory = owner as PortalClients
            source = contextC as PlaylistRecord
            target = stateB as Series
        }
        // A throw from the token request, client creation or season fetch is caught, and the
        // result is null instead of an exception.
        val seasonsResult: Any? = try {
            val fetched: Any?
            if (resumeAt == 4) {
                ResultChecks.throwOnFailure(result)
                fetched = result
            } else {
                val token: Any?
                if (resumeAt == 3) {
                    ResultChecks.throwOnFailure(result)
                    token = result
                } else {
                    factory = repository.stalkerClients as PortalClients
                    val tokens = repository.userAgentSource as UserAgentSource
                    contextB = null
                    stateB = series
                    contextC = provider
                    owner = factory
                    label = 3
                    token = tokens.get(this)
                    if (token === suspended) {
                        return suspended
                    }
                    source = provider
                    target = series
                }
                // The client is built from the playlist and the token string returned by the token
                // source.
                val client = factory!!.create(source!!, token as String)
                val remoteId = target!!.seriesId
                // Every scratch field is cleared before the fetch, since only the fetched list is
                // needed afterwards.
                contextB = null
                stateB = null
                contextC = null
                owner = null
                label = 4
                fetched = client.fetchSeasons(remoteId, this)
                if (fetched === suspended) {
                    return suspended
                }
            }
            fetched as List<*>
        } catch (e: Throwable) {
            ResultFailure(e)
        }

        val seasons = (if (seasonsResult is ResultFailure) null else seasonsResult) as List<*>?
        if (seasons == null) {
            return null
        }
        // Nothing is stored unless some season has episodes.
        if (seasons.isEmpty()) {
            return null
        }
        var hasEpisodes = false
        // Example: seasons [one empty, one with three episodes] pass the check; two empty seasons
        // return null without touching the database.
        for (season in seasons) {
            if (!(season as Season).episodes.isEmpty()) {
                hasEpisodes = true
                break
            }
        }
        if (!hasEpisodes) {
            return null
        }
        val episodeDao = (repository.database as FenreVelDatabase).episodeDao()
        val entities = ArrayList<Any?>()
        for (season in seasons) {
            val episodes = (season as Season).episodes
            val mapped = ArrayList<Any?>(IterableExt.collectionSizeOrDefault(episodes, 10))
            for (episode in episodes) {
                // Each episode becomes an entity tied to series.id, the local id, and not to the
                // remote seriesId used for the fetch.
                mapped.add(EpisodeMapper.toEntity(episode as Episode, series.id))
            }
            MutableCollectionExt.addAll(entities, mapped)
        }
        contextB = null
        // The seasons are saved in stateB so that label 5 can return them if insertAll suspends.
        stateB = seasons
        contextC = null
        owner = null
        label = 5
        if (episodeDao.insertAll(entities, this) === suspended) {
            return suspended
        }
        return seasons
    }
}
