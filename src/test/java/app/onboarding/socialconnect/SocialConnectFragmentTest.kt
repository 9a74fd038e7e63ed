/*
 * Robolectric test of the onboarding flow's social-connect step. setUp clears preferences and the
 * auth cache, starts the stub backend and stores a freshly logged-in user's token. The test taps
 * the Google button and answers the started sign-in with an ID token built by idToken. It then
 * waits for the server profile to take the token's names and e-mail. tearDown clears the stored
 * state and every database table, so the next test class starts with no user.
 */
package app.onboarding.socialconnect

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import app.login.SessionPresenter
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.profile.ProfileRepository
import app.user.AuthManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.melletix.R
import com.melletix.presentation.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.melletix.assertShowsWords

@RunWith(RobolectricTestRunner::class)
class SocialConnectFragmentTest {

    @Before
    fun setUp() {
        // a device that has logged in a new user whose profile isn't complete yet
        UserPreferences.get().clear()
        AuthManager.clearCache()
        StubBackend.start()
        SessionPresenter.create().storeUserToken(StubBackend.login("+34600000081").token)
    }

    @After
    fun tearDown() {
        // the next test class logs its own user in: forget this one's stored token and profile
        UserPreferences.get().clear()
        AuthManager.clearCache()
        // Runs on a new thread and joins it, so the tables are cleared off the test's thread but
        // before tearDown returns.
        Thread { app.data.DatabaseHolder.database.clearAllTables() }.run { start(); join() }
    }

    /**
     * Builds a dot-separated token of three parts: a fixed header, the claims JSON in URL-safe
     * base64 without padding or line breaks, and a literal signature.
     */
    private fun idToken(claims: String) = "e30." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"

    /** Google sign-in from the social-connect step fills the profile on the server with the account's names and e-mail. */
    @Test
    fun googleSignInFillsTheProfile() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Waits until the onboarding container holds the social-connect fragment.
        waitFor("social connect step") { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is SocialConnectFragment }
        assertShowsWords(activity.findViewById(R.id.google_connect), activity.findViewById(R.id.manual_connect))

        activity.findViewById<View>(R.id.google_connect).performClick()
        // The Google button must start the sign-in for a result; that request is checked and then
        // answered directly.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(12592, signIn.requestCode)
        assertEquals(activity.getString(R.string.server_client_id), signIn.intent.getStringExtra("server_client_id"))

        // The ID token travels under the sign-in account's ID-token extra with RESULT_OK.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent()
            .putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, idToken("""{"given_name":"Lucia","family_name":"Vidal","email":"lucia@example.org"}""")))
        // Each poll fetches the profile again until the first name from the claims appears.
        waitFor("profile filled") { ProfileRepository.create().profile().blockingGet().firstName == "Lucia" }
        assertEquals("lucia@example.org", ProfileRepository.create().profile().blockingGet().email)
    }
}
