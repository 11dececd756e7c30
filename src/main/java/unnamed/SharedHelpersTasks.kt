package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

/*
 * Temporary stand-ins for the SharedHelpers helper's TaskJob and TaskDispatcher, so that
 * AsyncActionBlock compiles meanwhile; the lead keeps one SharedHelpersTasks.kt at merge.
 */

/** kotlinx.coroutines.Job. */
interface TaskJob : Job

/** kotlinx.coroutines.CoroutineDispatcher. */
abstract class TaskDispatcher : CoroutineDispatcher()
