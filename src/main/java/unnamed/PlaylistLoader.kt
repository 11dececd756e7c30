/*
 * Runs one of three coroutines, chosen by mode, each as a resumable state machine that saves its
 * locals in the shared fields before every suspension. Modes 0 and 1 trim the query and run a
 * full-text query through the repository database. They keep only rows for which isHidden returns
 * false and map them to movie or series hits respectively. Mode 2 looks up a playlist record for a
 * channel, loads a User-Agent string, opens a client from the source factory and fetches with it.
 * invoke calls create to copy the constructor arguments into a fresh instance, then runs
 * invokeSuspend, which dispatches on mode. The generic fields result, collection, item, session,
 * repository, step and filterType hold different things in each mode.
 */
@file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE")

package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

import com.fenrevel.core.database.FenreVelDatabase
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class PlaylistLoader : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    var result: Any? = null
    var collection: Any? = null
    var item: Any? = null
    /**
     * step is the resume point for modes 0 and 1. In mode 2 it instead carries the fetch limit
     * across suspension.
     */
    var step: Byte = 0
    val mode: Byte
    val input: Any?
    var repository: Any? = null
    /**
     * In modes 0 and 1 filterType is passed as the limit argument of FtsSearchQuery.
     */
    var filterType: Int = 0
    /**
     * session holds the DatabaseHolder in mode 2. In modes 0 and 1 it holds the row iterator while
     * the filter loop is suspended.
     */
    var session: Any? = null

    constructor(
        input: String,
        repository: ChannelRepository,
        filterType: Int,
        completion: Continuation<Any?>?,
        mode: Byte
    ) : super(2, completion) {
        this.mode = mode
        this.input = input
        this.repository = repository
        this.filterType = filterType
    }

    constructor(sj: DatabaseHolder, c: LiveChannel, completion: Continuation<Any?>?) : super(2, completion) {
        mode = 2
        session = sj
        input = c
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope
        val completion = p2 as Continuation<Any?>
        return (create(completion, scope) as PlaylistLoader).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return when (mode.toInt()) {
            // Only mode 2 keeps the scope argument, storing it in item.
            0 -> PlaylistLoader(input as String, repository as ChannelRepository, filterType.toInt(), completion, 0.toByte())
            1 -> PlaylistLoader(input as String, repository as ChannelRepository, filterType.toInt(), completion, 1.toByte())
            else -> {
                val loader = PlaylistLoader(session as DatabaseHolder, input as LiveChannel, completion)
                loader.item = value
                loader
            }
        }
    }

    override fun invokeSuspend(resumed: Any?): Any? {
        return when (mode.toInt()) {
            0 -> loadChannels(resumed)
            1 -> loadSeries(resumed)
            else -> loadRecord(resumed)
        }
    }

    private fun loadChannels(resumed: Any?): Any? {
        var value = resumed
        val repo: ChannelRepository
        val kept: MutableCollection<Any?>
        val iterator: Iterator<*>
        when (step.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(value)
                // A query that trimOrNull turns into null ends the search with an empty list
                // before any database access.
                val query = QueryUtils.trimOrNull(input as String) ?: return emptyList<Any>()
                repo = repository as ChannelRepository
                val limit = filterType
                val dao = (repo.database as FenreVelDatabase).recordingDao()
                result = repo
                step = 1
                // result and step are set before the query, so a resumption at step 1 can recover
                // the repository and continue with the returned rows.
                value = CoroutineHelpers.performQuery(this, dao.database, true, false, FtsSearchQuery(query, limit, 1.toByte()))
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                kept = ArrayList()
                iterator = (value as Iterable<*>).iterator()
            }
            1 -> {
                repo = result as ChannelRepository
                ResultChecks.throwOnFailure(value)
                kept = ArrayList()
                iterator = (value as Iterable<*>).iterator()
            }
            2 -> {
                val pending = item
                iterator = session as Iterator<*>
                kept = collection as MutableCollection<Any?>
                repo = result as ChannelRepository
                ResultChecks.throwOnFailure(value)
                // At step 2 the resumed value is isHidden's answer for the row saved in item, and
                // that row is kept only when the answer is false. The loop then continues with the
                // saved iterator.
                if (!(value as Boolean)) {
                    kept.add(pending)
                }
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Keep only the rows whose key the repository does not report
        while (iterator.hasNext()) {
            val row = iterator.next()
            val key = (row as MovieRecord).categoryName
            // All loop state is saved on each pass because isHidden may suspend partway through
            // the iteration.
            result = repo
            collection = kept
            session = iterator
            item = row
            step = 2
            val hidden = repo.isHidden(key, this)
            if (hidden === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            if (!(hidden as Boolean)) {
                kept.add(row)
            }
        }
        // The result keeps the query's row order. For example, rows A, B and C with B hidden yield
        // hits for A and C.
        return (kept as List<*>).map { VodHits.movieHit(it as MovieRecord) }
    }

    private fun loadSeries(resumed: Any?): Any? {
        var value = resumed
        val repo: ChannelRepository
        val kept: MutableCollection<Any?>
        val iterator: Iterator<*>
        when (step.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(value)
                val query = QueryUtils.trimOrNull(input as String) ?: return emptyList<Any>()
                repo = repository as ChannelRepository
                val limit = filterType
                val dao = (repo.database as FenreVelDatabase).recordingDao()
                result = repo
                step = 1
                value = CoroutineHelpers.performQuery(this, dao.database, true, false, FtsSearchQuery(query, limit, 0.toByte()))
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                kept = ArrayList()
                iterator = (value as Iterable<*>).iterator()
            }
            1 -> {
                repo = result as ChannelRepository
                ResultChecks.throwOnFailure(value)
                kept = ArrayList()
                iterator = (value as Iterable<*>).iterator()
            }
            2 -> {
                val pending = item
                iterator = session as Iterator<*>
                kept = collection as MutableCollection<Any?>
                repo = result as ChannelRepository
                ResultChecks.throwOnFailure(value)
                if (!(value as Boolean)) {
                    kept.add(pending)
                }
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Keep only the rows whose key the repository does not report
        while (iterator.hasNext()) {
            val row = iterator.next()
            // Series rows are checked by categoryId, whereas movie rows are checked by
            // categoryName.
            val key = (row as SeriesRecord).categoryId
            result = repo
            collection = kept
            session = iterator
            item = row
            step = 2
            val hidden = repo.isHidden(key, this)
            if (hidden === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            if (!(hidden as Boolean)) {
                kept.add(row)
            }
        }
        return (kept as List<*>).map { VodHits.seriesHit(it as SeriesRecord) }
    }

    /**
     * filterType serves as the step here: 0 starts, 1 resumes from findById, 2 from the User-Agent
     * load, and 3 from the fetch.
     */
    private fun loadRecord(resumed: Any?): Any? {
        var key = input as LiveChannel
        val holder = session as DatabaseHolder
        val scope = item as CoroutineScope?
        var value = resumed
        var failure: Throwable? = null
        // stage records what value holds: 1 is the record from findById, 2 is the User-Agent
        // string, and 3 is the fetch result.
        var stage = 0
        var limit = 0
        lateinit var factory: SourceFactory
        var record: PlaylistRecord? = null
        when (filterType.toInt()) {
            0 -> {
                // A failure of findById is thrown out of the coroutine rather than turned into an
                // empty list.
                ResultChecks.throwOnFailure(value)
                val dao = holder.database.playlistDao()
                val id = key.sourceId
                item = scope
                filterType = 1
                value = dao.findById(id, this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                stage = 1
            }
            1 -> {
                ResultChecks.throwOnFailure(value)
                stage = 1
            }
            2 -> {
                // Resuming after the User-Agent load restores the limit, factory, record and
                // channel from step, collection, repository and result. A failed load is kept in
                // failure rather than thrown.
                limit = step.toInt()
                factory = collection as SourceFactory
                record = repository as PlaylistRecord
                key = result as LiveChannel
                stage = 2
                try {
                    ResultChecks.throwOnFailure(value)
                } catch (e: Throwable) {
                    failure = e
                }
            }
            3 -> {
                // A failed fetch is likewise recorded in failure rather than thrown.
                stage = 3
                try {
                    ResultChecks.throwOnFailure(value)
                } catch (e: Throwable) {
                    failure = e
                }
            }
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (stage == 1) {
            record = value as PlaylistRecord?
            if (record == null) {
                // A missing record yields an empty list without touching the User-Agent source.
                return emptyList<Any>()
            }
            // Exceptions raised while getting the factory or source, or while starting the load,
            // are caught into failure.
            try {
                factory = holder.sourceFactory
                val userAgentSource = holder.userAgentSource
                item = null
                result = key
                repository = record
                collection = factory
                // A limit of 6 is passed to fetch; step keeps it across the User-Agent load's suspension.
                limit = 6
                step = 6
                filterType = 2
                value = userAgentSource.load(this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                stage = 2
            } catch (e: Throwable) {
                failure = e
            }
        }
        // The fetch runs only if the User-Agent load succeeded.
        if (failure == null && stage == 2) {
            try {
                val client = factory.open(record, value as String)
                // The saved fields are cleared before fetch, because the resumed call at stage 3
                // needs only the result.
                item = null
                result = null
                repository = null
                collection = null
                filterType = 3
                value = client.fetch(key, limit, this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            } catch (e: Throwable) {
                failure = e
            }
        }
        // Any failure, whether from the User-Agent load, the fetch or a value that is not a list,
        // ends in an empty list. A successful fetch returns its list, which may be null.
        val outcome: Any? = if (failure != null) {
            ResultFailure(failure)
        } else {
            try {
                value as List<*>?
            } catch (e: Throwable) {
                ResultFailure(e)
            }
        }
        if (outcome !is ResultFailure) {
            return outcome
        }
        return emptyList<Any>()
    }
}
