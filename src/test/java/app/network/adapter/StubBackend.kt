package app.network.adapter

import app.bootstrap.AppHolder
import app.data.auth.AuthRepository
import app.preferences.AppPreferences
import app.preferences.UserPreferences
import app.user.AuthManager
import com.melletix.data.model.login.LoginRequest
import com.melletix.data.model.login.LoginResponse
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/**
 * Test helper: starts the stand-in backend (stubs/server) on this machine and points the app at it
 * through its own custom base URL setting (AppPreferences, read by BaseUrlProvider).
 */
object StubBackend {

    fun start(): StubServer {
        val url = StubServer.start(0)
        AppHolder.application = RuntimeEnvironment.getApplication()
        // this test's device starts new: the preferences and local tables an earlier test's device kept are not its own
        UserPreferences.instance = null
        AppPreferences::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        UserPreferences.get()
        Thread { app.data.DatabaseHolder.database.clearAllTables() }.apply { start(); join() }
        AppPreferences.getInstance().setCustomBaseUrl(url)
        AppPreferences.getInstance().setCustomBaseUrlEnabled(true)
        ApiConfig.reset()
        return StubServer.current()
    }

    /** Logs in through AuthRepository and keeps the token the way SessionPresenter.storeUserToken does, and the user's profile as a signed-in device keeps it. */
    fun login(phone: String): LoginResponse {
        val phoneToken = StubServer.current().phoneToken(phone)
        val response = AuthRepository.create().login(LoginRequest(phoneToken, "test-device", null, null)).blockingGet()
        AuthSession.getOrCreate().setToken(response.token ?: "")
        AuthManager.setPasscodeTimeout(3600)
        app.profile3.ProfileRepository.create().remoteProfile().blockingGet()
        return response
    }

    /** Whether the server still takes [token] (a logout clears the device's server setting, which is put back first). */
    fun sessionAlive(token: String): Boolean {
        AppPreferences.getInstance().setCustomBaseUrl(StubServer.current().baseUrl())
        AppPreferences.getInstance().setCustomBaseUrlEnabled(true)
        AuthSession.getOrCreate().setToken(token)
        AuthManager.setPasscodeTimeout(3600)
        return app.profile.ProfileRepository.create().profile().test().await().errors().isEmpty()
    }
}

/** Runs the main looper until [done] holds, failing after ten seconds. */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        org.junit.Assert.assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
