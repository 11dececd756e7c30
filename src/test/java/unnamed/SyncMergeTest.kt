/*
 * Runs PageSyncFlow over a snapshot from another device against the local profile data store, then
 * checks the number of changes counted and the stored rows. merge maps the profile name Main to id
 * 1 and passes a key mapper that drops the key gone, then returns the SyncCounter's count. Entries
 * for profile Other have no mapping, and the tests expect them to change nothing.
 */
package unnamed

import com.fenrevel.core.database.FenreVelDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PageSyncFlow's rules for another device's snapshot merged into this one's (profile "Main" is 1 on both). */
@RunWith(RobolectricTestRunner::class)
class SyncMergeTest {
    private val store = FenreVelDatabase.get(RuntimeEnvironment.getApplication()).profileDataDao()

    private fun merge(theirs: SyncSnapshot): Int {
        val stats = SyncCounter()
        // The key mapper returns null for gone, so that entry is left out.
        runBlocking { PageSyncFlow(theirs, linkedMapOf("Main" to 1L), { it.takeUnless { k -> k == "gone" } }, store, stats)() }
        return stats.count
    }

    private fun watched(key: String, at: Long, position: Long) = SyncEntry("Main", content = SyncContent(key, "CHANNEL", key, at, null, 0, position))

    @Test
    fun anEntryChangedOnBothSidesKeepsTheLaterOneAndTheFurthestPosition() = runBlocking {
        // For a, the local row (2000, position 40) meets theirs (3000, 25): the later time 3000
        // and the further position 40 are kept, which counts as one change. For b, the local 5000
        // is newer than their 4000, so nothing changes and 90 is not taken.
        store.upsertContent(ContentRecord(1, "CHANNEL", "a", "a", 2000, null, 0, 40))
        store.upsertContent(ContentRecord(1, "CHANNEL", "b", "b", 5000, null, 0, 10))
        val count = merge(SyncSnapshot(listOf(watched("a", 3000, 25), watched("b", 4000, 90), watched("gone", 9000, 1), SyncEntry("Other", content = SyncContent("c", "CHANNEL", "c", 1, null)))))
        assertEquals(1, count)
        assertEquals(3000L to 40L, store.findEntry(1, "CHANNEL", "a")!!.run { lastWatchedAt to position })
        assertEquals(5000L to 10L, store.findEntry(1, "CHANNEL", "b")!!.run { lastWatchedAt to position })
    }

    @Test
    fun aDeletionOnTheOtherSideRemovesOnlyWhatIsNotNewer() = runBlocking {
        // Every deletion is stamped 2000: old (1000) is removed, readded (5000) is newer and
        // stays, and never has no local row; the path old is removed too, so the count is two.
        store.insertLink(LinkRecord(1, "CHANNEL", "old", 0, 1000))
        store.insertLink(LinkRecord(1, "CHANNEL", "readded", 1, 5000))
        store.insertPath(PathRecord(1, "old", 7000, "Match", 7000, 8000, 5, null, 9000))
        fun deleted(link: String? = null, path: String? = null) =
            SyncEntry("Main", 2000, link = link?.let { SyncLink(it, "CHANNEL", 0) }, path = path?.let { SyncPath(it, 7000, "Match", 7000, 8000) })
        val count = merge(SyncSnapshot(leftovers = listOf(deleted(link = "old"), deleted(link = "readded"), deleted(link = "never"), deleted(path = "old"))))
        assertEquals(2, count)
        assertEquals(listOf("readded"), store.links(1, "CHANNEL").map { it.path })
        assertEquals(false, store.hasPath(1, "old", 7000))
    }
}
