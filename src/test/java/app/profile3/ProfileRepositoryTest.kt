/*
 * Changes the first name on the profile fetched from the server and sends it back with
 * updateProfile. The new name must appear in the returned profile, in the profile read through the
 * app.profile repository, and in this repository's local copy.
 */
package app.profile3

import app.network.adapter.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileRepositoryTest {

    @Test
    fun profileUpdateReachesTheServerAndTheLocalProfile() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val repository = ProfileRepository.create()
        val profile = repository.remoteProfile().blockingGet()
        profile.firstName = "Anabel"

        val updated = repository.updateProfile(profile).blockingGet()

        assertEquals("Anabel", updated.firstName)
        assertEquals("Anabel", app.profile.ProfileRepository.create().profile().blockingGet().firstName)
        assertEquals("Anabel", repository.localProfile().blockingGet().firstName)
    }
}
