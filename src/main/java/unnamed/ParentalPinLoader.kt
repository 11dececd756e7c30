/*
 * Implements three suspend lambdas in one class. Each constructor fixes variant and fills some of
 * the shared Any? slots. invoke asks create for a fresh instance bound to the completion and runs
 * its invokeSuspend from label 0, which dispatches on variant. Within each branch the same slots
 * also hold locals across suspension points, with resumeLabel recording where to continue, so what
 * a slot holds depends on both variant and label. Only pinState is fixed per instance; depending
 * on variant it carries the repository, the lock or the PIN state.
 */
@file:Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED", "ACCIDENTAL_OVERRIDE")

package unnamed

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import androidx.compose.foundation.MutatePriority
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.CoroutineScope

import android.content.Context
import com.fenrevel.mobile.R

/**
 * Suspend lambda body shared by three tasks, picked by [variant]:
 * 0 searches channels, 1 runs a block while holding a mutation lock,
 * 2 opens a profile and asks for a PIN where one is needed.
 */
class ParentalPinLoader : SuspendLambdaBase, Function2<Any?, Any?, Any?> {
    /**
     * The resume point within the current variant's branch is 0 on first entry. A value the branch
     * does not know raises an illegal-state error.
     */
    @JvmField
    var resumeLabel: Byte = 0

    @JvmField
    val variant: Byte

    /**
     * container through reloadState are general-purpose slots. Constructors fill them with
     * arguments, and invokeSuspend reassigns them to save its state before each suspending call.
     */
    @JvmField
    var container: Any? = null

    @JvmField
    var profile: Any? = null

    @JvmField
    var settings: Any? = null

    @JvmField
    var dialogs: Any? = null

    @JvmField
    var appContext: Any? = null

    @JvmField
    val pinState: Any?

    @JvmField
    var selectedProfile: Any? = null

    @JvmField
    var scope: Any? = null

    @JvmField
    var reloadState: Any? = null

    /**
     * Profile-opening variant 2: every slot starts out holding the argument of the same name.
     */
    constructor(
        container: AppContainer,
        profile: Profile,
        settings: ProfileOptions,
        dialogs: DialogHost,
        context: Context,
        pinState: MutableState<Any?>,
        selectedProfile: MutableState<Any?>,
        scope: CoroutineScope,
        reloadState: MutableState<Any?>,
        completion: Continuation<Any?>?,
    ) : super(2, completion) {
        variant = 2
        this.container = container
        this.profile = profile
        this.settings = settings
        this.dialogs = dialogs
        this.appContext = context
        this.pinState = pinState
        this.selectedProfile = selectedProfile
        this.scope = scope
        this.reloadState = reloadState
    }

    /**
     * Lock variant 1: priority goes into appContext, the lock into pinState, the block into
     * selectedProfile and the block's receiver into scope. The caller's scope arrives later
     * through create.
     */
    constructor(
        priority: MutatePriority,
        lock: MutationLock,
        block: Function2<Any?, Any?, Any?>,
        receiver: Any?,
        completion: Continuation<Any?>,
    ) : super(2, completion) {
        variant = 1
        this.appContext = priority
        this.pinState = lock
        this.selectedProfile = block
        this.scope = receiver
    }

    /**
     * Search variant 0: the query goes into profile and the repository into pinState.
     */
    constructor(query: String, repository: ChannelRepository, completion: Continuation<Any?>) : super(2, completion) {
        variant = 0
        this.profile = query
        this.pinState = repository
    }

    /**
     * All three branches do the same thing: build a new instance from this one's arguments with
     * create and start it. Each call therefore runs its own state machine, and this instance's
     * slots are not touched.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val kind = variant
        val unit = Unit
        val scopeArg = receiver as CoroutineScope
        val continuation = completion as Continuation<Any?>
        return when (kind.toInt()) {
            0 -> (create(continuation, scopeArg) as ParentalPinLoader).invokeSuspend(unit)
            1 -> (create(continuation, scopeArg) as ParentalPinLoader).invokeSuspend(unit)
            else -> (create(continuation, scopeArg) as ParentalPinLoader).invokeSuspend(unit)
        }
    }

    /**
     * Rebuilds an instance from the arguments still held in the slots. Only variant 1 uses value,
     * the coroutine's receiver. It is stored in dialogs, where label 0 reads it as the caller's
     * scope.
     */
    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        val kind = variant
        val state = pinState
        return when (kind.toInt()) {
            0 -> ParentalPinLoader(profile as String, state as ChannelRepository, completion)
            1 -> {
                val loader = ParentalPinLoader(
                    appContext as MutatePriority,
                    state as MutationLock,
                    selectedProfile as Function2<Any?, Any?, Any?>,
                    scope,
                    completion,
                )
                loader.dialogs = value
                loader
            }
            else -> ParentalPinLoader(
                container as AppContainer,
                profile as Profile,
                settings as ProfileOptions,
                dialogs as DialogHost,
                appContext as Context,
                state as MutableState<Any?>,
                selectedProfile as MutableState<Any?>,
                scope as CoroutineScope,
                reloadState as MutableState<Any?>,
                completion,
            )
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                val repository = pinState as ChannelRepository
                val suspended = COROUTINE_SUSPENDED
                // Labels: 0 is the start, 1 follows the favourites load, 2 follows the channel
                // search, 3 follows one isHidden check and 4 follows rowsByNumber. Each later
                // label restores what earlier code saved in the slots.
                val label = resumeLabel.toInt()
                var favouriteIds: HashSet<Any?>
                lateinit var channels: List<Any?>
                var guide: Any? = null
                // Label 4 resumes after rowsByNumber, with the kept channels in dialogs and the
                // favourite ids in settings.
                if (label == 4) {
                    channels = dialogs as List<Any?>
                    favouriteIds = settings as HashSet<Any?>
                    ResultChecks.throwOnFailure(result)
                    guide = result
                } else {
                    var current: Any? = null
                    var rows: Iterator<Any?>
                    var kept: MutableCollection<Any?>
                    var owner: ChannelRepository
                    var hiddenResult: Any? = null
                    var checkPending: Boolean
                    if (label == 3) {
                        current = reloadState
                        rows = scope as Iterator<Any?>
                        kept = selectedProfile as MutableCollection<Any?>
                        owner = appContext as ChannelRepository
                        favouriteIds = settings as HashSet<Any?>
                        ResultChecks.throwOnFailure(result)
                        hiddenResult = result
                        checkPending = true
                    } else {
                        val searchRows: Any?
                        if (label == 2) {
                            favouriteIds = settings as HashSet<Any?>
                            ResultChecks.throwOnFailure(result)
                            searchRows = result
                        } else {
                            val activeQuery: String
                            val favouriteRows: Any?
                            if (label == 1) {
                                activeQuery = container as String
                                ResultChecks.throwOnFailure(result)
                                favouriteRows = result
                            } else if (label == 0) {
                                ResultChecks.throwOnFailure(result)
                                // If trimOrNull gives null for the query, the search ends with an
                                // empty list before any database access.
                                activeQuery = QueryUtils.trimOrNull(profile as String) ?: return emptyList<Any?>()
                                val favouritesDao = repository.database.favouritesDao()
                                val profileId = repository.profiles.currentProfileId()
                                container = activeQuery
                                resumeLabel = 1
                                // Loads favourites of type CHANNEL for the current profile. The
                                // trimmed query is saved in container and label 1 is set first, so
                                // a suspension resumes with the query.
                                favouriteRows = favouritesDao.getByType(profileId, this, "CHANNEL")
                                if (favouriteRows === suspended) {
                                    return suspended
                                }
                            } else {
                                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // The favourite channel keys become a hash set, so marking each result
                            // later is a constant-time lookup.
                            val favourites = favouriteRows as Iterable<FavouriteEntity>
                            val entityIds = ArrayList<Any?>(IterableExt.collectionSizeOrDefault(favourites, 10))
                            for (entity in favourites) {
                                entityIds.add(entity.channelKey)
                            }
                            favouriteIds = entityIds.toHashSet()
                            val channelDao = repository.database.channelDao()
                            val profileId = repository.profiles.currentProfileId()
                            container = null
                            settings = favouriteIds
                            resumeLabel = 2
                            // The search runs through performQuery on the channel database with a
                            // ChannelSearchQuery built from the profile id and the trimmed query.
                            // favouriteIds is saved in settings for label 2.
                            searchRows = CoroutineHelpers.performQuery(
                                this,
                                channelDao.database,
                                true,
                                false,
                                ChannelSearchQuery(profileId, activeQuery, 1),
                            )
                            if (searchRows === suspended) {
                                return suspended
                            }
                        }
                        kept = ArrayList<Any?>()
                        // Kept rows follow the search order. For example, rows A, B and C with B
                        // hidden yield [A, C].
                        rows = (searchRows as Iterable<Any?>).iterator()
                        owner = repository
                        checkPending = false
                    }
                    // Drops every row the repository reports as hidden, one suspending check per row.
                    while (true) {
                        // After an isHidden result, whether resumed or immediate, the row saved in
                        // current is kept only when the result is false. Then the next row is
                        // taken.
                        if (checkPending) {
                            if (!(hiddenResult as Boolean)) {
                                kept.add(current)
                            }
                            checkPending = false
                            continue
                        }
                        if (!rows.hasNext()) {
                            // Every slot except settings and dialogs is cleared, so the finished
                            // iteration holds no iterator or row references during rowsByNumber.
                            channels = kept as List<Any?>
                            container = null
                            settings = favouriteIds
                            dialogs = channels
                            appContext = null
                            selectedProfile = null
                            scope = null
                            reloadState = null
                            resumeLabel = 4
                            guide = repository.rowsByNumber(channels, this)
                            if (guide === suspended) {
                                return suspended
                            }
                            break
                        }
                        current = rows.next()
                        // Before each isHidden call every loop local is saved in a slot, because
                        // resumption at label 3 can rebuild them only from there.
                        val key = (current as ChannelRow).channel.key
                        container = null
                        settings = favouriteIds
                        dialogs = null
                        appContext = owner
                        selectedProfile = kept
                        scope = rows
                        reloadState = current
                        resumeLabel = 3
                        hiddenResult = owner.isHidden(key, this)
                        if (hiddenResult === suspended) {
                            return suspended
                        }
                        checkPending = true
                    }
                }
                // rowsByNumber's map is passed to toChannel for every kept row. The third
                // ChannelItem argument is false here, and the last is true only when the key built
                // from sourceId and channelId is among the favourite keys.
                val snapshot = guide as Map<Int, ChannelRow>
                val results = ArrayList<Any?>(IterableExt.collectionSizeOrDefault(channels, 10))
                for (record in channels as List<ChannelRow>) {
                    results.add(
                        ChannelItem(
                            repository.toChannel(record, snapshot),
                            record.label(),
                            false,
                            favouriteIds.contains(FavouriteKeys.entityKey(record.channel.sourceId, record.channel.channelId)),
                        ),
                    )
                }
                // Returns one item per kept row, in search order.
                return results
            }
            1 -> {
                // Labels: 0 is the start, 1 follows acquiring the mutex and 2 follows a suspended
                // block.
                var lock = pinState as MutationLock
                val suspended = COROUTINE_SUSPENDED
                val label = resumeLabel.toInt()
                val held: LockHandle
                val mutator: MutatorEntry
                var outcome: Any? = null
                var failure: Throwable? = null
                // Label 2 restores the lock, the held mutex and the mutator. A failed block result
                // is captured as failure, so the cleanup below still runs.
                if (label == 2) {
                    lock = reloadState as MutationLock
                    held = container as LockHandle
                    mutator = dialogs as MutatorEntry
                    try {
                        ResultChecks.throwOnFailure(result)
                        outcome = result
                    } catch (throwable: Throwable) {
                        failure = throwable
                    }
                } else {
                    val block: Function2<Any?, Any?, Any?>
                    val receiver: Any?
                    if (label == 1) {
                        lock = settings as MutationLock
                        receiver = profile
                        block = reloadState as Function2<Any?, Any?, Any?>
                        held = container as LockHandle
                        mutator = dialogs as MutatorEntry
                        ResultChecks.throwOnFailure(result)
                    } else if (label == 0) {
                        ResultChecks.throwOnFailure(result)
                        // The caller's Job comes from the scope that create stored in dialogs.
                        // With the priority it forms this run's MutatorEntry, which goes to
                        // tryMutate before the mutex is awaited.
                        val callerScope = dialogs as CoroutineScope
                        val priority = appContext as MutatePriority
                        val parentJob = callerScope.coroutineContext.get(Job)
                        mutator = MutatorEntry(priority, parentJob as Job)
                        lock.tryMutate(mutator)
                        val mutex = lock.mutex
                        block = selectedProfile as Function2<Any?, Any?, Any?>
                        receiver = scope
                        // The mutator, mutex, block, receiver and lock are saved before
                        // mutex.lock, so a suspension resumes at label 1 with all of them.
                        dialogs = mutator
                        container = mutex
                        reloadState = block
                        profile = receiver
                        settings = lock
                        resumeLabel = 1
                        if (mutex.lock(this) === suspended) {
                            return suspended
                        }
                        held = mutex
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        // Before the block runs, the slots take the layout label 2 expects, and
                        // profile and settings are dropped. An exception from the block is
                        // captured instead of propagating at once.
                        dialogs = mutator
                        container = held
                        reloadState = lock
                        profile = null
                        settings = null
                        resumeLabel = 2
                        outcome = block.invoke(receiver, this)
                    } catch (throwable: Throwable) {
                        failure = throwable
                    }
                    if (failure == null && outcome === suspended) {
                        return suspended
                    }
                }
                // On failure, lock.current is cleared first. The catch then unlocks the mutex and
                // rethrows the original exception, so the mutex is released on this path too.
                if (failure != null) {
                    try {
                        val current = lock.current
                        // The loop retries only while lock.current still holds this mutator, so an
                        // entry that has already replaced it is left in place.
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                        }
                        throw failure
                    } catch (throwable: Throwable) {
                        held.unlock(null)
                        throw throwable
                    }
                }
                // On success the same clearing runs. If it throws, the mutex is unlocked before
                // rethrowing; otherwise it is unlocked and the block's result is returned.
                try {
                    val current = lock.current
                    while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                    }
                } catch (throwable: Throwable) {
                    held.unlock(null)
                    throw throwable
                }
                held.unlock(null)
                return outcome
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                // Labels: 0 is the start, 1 follows profileKind, 2 follows requestProfilePin and 3
                // follows parentProfile. Labels 1 to 3 check their result inside the when below.
                val label = resumeLabel.toInt()
                if (label == 0) {
                    ResultChecks.throwOnFailure(result)
                } else if (label !in 1..3) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Whether the run ends normally or by an exception, reloadState is set to false. A
                // suspended return skips both places, so the flag keeps its value until the run
                // actually finishes.
                try {
                    var kindResult: Any? = null
                    var parentResult: Any? = null
                    var evaluate = false
                    var showDialog = false
                    when (label) {
                        0 -> {
                            val profiles = (container as AppContainer).profiles
                            val profileId = (profile as Profile).id
                            resumeLabel = 1
                            kindResult = profiles.profileKind(profileId, this)
                            if (kindResult === suspended) {
                                return suspended
                            }
                            evaluate = true
                        }
                        1 -> {
                            ResultChecks.throwOnFailure(result)
                            kindResult = result
                            evaluate = true
                        }
                        2 -> {
                            ResultChecks.throwOnFailure(result)
                        }
                        else -> {
                            ResultChecks.throwOnFailure(result)
                            parentResult = result
                            showDialog = true
                        }
                    }
                    // The choice is checked in order. The current profile with skipPin set
                    // continues directly, whatever its kind. Otherwise kind PROFILE asks for the
                    // profile PIN, PARENTS for the parental PIN, and anything else opens. For
                    // example, another profile of kind PARENTS picks PARENTAL_PIN.
                    if (evaluate) {
                        val profileKind = kindResult as ProfileKind
                        val isCurrentProfile =
                            (profile as Profile).id == (container as AppContainer).profiles.currentProfileId()
                        val skipPin = (settings as ProfileOptions).skipPin
                        val ordinal = (
                            if (isCurrentProfile && skipPin) {
                                ProfileAction.CONTINUE
                            } else if (profileKind == ProfileKind.PROFILE) {
                                ProfileAction.PROFILE_PIN
                            } else if (profileKind == ProfileKind.PARENTS) {
                                ProfileAction.PARENTAL_PIN
                            } else {
                                ProfileAction.OPEN
                            }
                            ).ordinal
                        // Branches use the action's ordinal, so the order of ProfileAction's
                        // constants decides which branch each action takes. Ordinal 0 runs the
                        // callback held in pinState's value.
                        if (ordinal == 0) {
                            ((pinState as MutableState<Any?>).value as Callback).invoke()
                        } else if (ordinal == 1) {
                            // Label 2 is set before requestProfilePin, so a suspended call resumes
                            // straight into the cleanup with nothing more to do.
                            resumeLabel = 2
                            if (requestProfilePin(
                                    container as AppContainer,
                                    settings as ProfileOptions,
                                    appContext as Context,
                                    pinState as MutableState<Any?>,
                                    profile as Profile,
                                    this,
                                ) === suspended
                            ) {
                                return suspended
                            }
                        } else if (ordinal == 2) {
                            (selectedProfile as MutableState<Any?>).value = profile as Profile
                        } else {
                            // Any ordinal above 3 throws NoWhenBranchMatchedException.
                            if (ordinal != 3) {
                                throw NoWhenBranchMatchedException()
                            }
                            // Ordinal 3 fetches the parent profile, whose name fills the message
                            // shown below.
                            val profiles = (container as AppContainer).profiles
                            resumeLabel = 3
                            parentResult = profiles.parentProfile(this)
                            if (parentResult === suspended) {
                                return suspended
                            }
                            showDialog = true
                        }
                    }
                    // The dialog's action is a ProfileSwitchAction built from this run's scope,
                    // profile, container, options, context and PIN state.
                    if (showDialog) {
                        val args = arrayOf<Any?>((parentResult as Profile).name)
                        val dialogHost = dialogs as DialogHost
                        val message = (appContext as Context).getString(R.string.profiles_parental_to_leave, *args)
                        DialogHost.showMessage(
                            dialogHost,
                            message,
                            ProfileSwitchAction(
                                scope as CoroutineScope,
                                profile as Profile,
                                container as AppContainer,
                                settings as ProfileOptions,
                                appContext as Context,
                                pinState as MutableState<Any?>,
                                7,
                            ),
                            null,
                            10,
                        )
                    }
                } catch (throwable: Throwable) {
                    (reloadState as MutableState<Any?>).value = false
                    throw throwable
                }
                (reloadState as MutableState<Any?>).value = false
                // Every finished path of this variant completes with Unit.
                return Unit
            }
        }
    }
}
