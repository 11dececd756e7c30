/*
 * Calls updateProfile on profile 1 through the app's profile store, then reads the row again to
 * check the stored name and kids flag and that currentProfile reflects the edit.
 */
package unnamed

import com.fenrevel.mobile.MobileApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Editing a profile: the name is trimmed to 20 characters, a blank one keeps the old name. */
@RunWith(RobolectricTestRunner::class)
class ProfileRenameTest {
    @Test
    fun nameIsTrimmedAndTheCurrentProfileFollows() = runBlocking {
        val profiles = (RuntimeEnvironment.getApplication() as MobileApp).getGraph().profiles
        // The name is trimmed to "A name longer than twenty" and then cut to its first 20
        // characters, "A name longer than t".
        updateProfile(profiles, 1L, "  A name longer than twenty  ", "blue", true)
        val renamed = profiles.database.profileDao().findById(1L)!!
        assertEquals("A name longer than t", renamed.name)
        assertTrue(renamed.isKids)
        assertEquals(renamed, profiles.currentProfile)

        // After the blank edit only the name is asserted; the colour and kids flag passed here go
        // unchecked.
        updateProfile(profiles, 1L, "   ", "red", false)
        assertEquals("A name longer than t", profiles.database.profileDao().findById(1L)!!.name)
    }
}
