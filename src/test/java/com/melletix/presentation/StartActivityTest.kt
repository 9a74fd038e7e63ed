/*
 * Two Robolectric tests of the start-up path. The first builds StartActivity with nothing else set
 * up, takes the activity it starts, builds that screen too and looks for the unavailable title
 * among the texts of all its TextViews. The second drives StartupPresenter without any screen: a
 * RecordingView stands in as its StartupView and records the calls it gets, first against
 * StubBackend's default versions and then after the server's versions are raised.
 */
package com.melletix.presentation

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melletix.R
import app.base.RecordingView
import app.network.adapter.StubBackend
import com.melletix.data.model.error.APIError
import startup.StartupPresenter
import com.melletix.presentation.error.AppUnavailableActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    /** The build-expiry date has passed, so the start checks end in the app-unavailable screen. */
    @Test
    fun expiredBuildShowsAppUnavailable() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // Runs the work posted during setup, which includes the start checks; until it runs, no
        // next activity may have been recorded.
        ShadowLooper.idleMainLooper()

        // This takes the intent off the application shadow's queue. Because the declared type is
        // non-null Intent, a start that never happened fails right here with a null error.
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(AppUnavailableActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(AppUnavailableActivity::class.java, next).setup().get()
        val texts = mutableListOf<CharSequence>()
        // Collects the text of every TextView, shown or hidden, depth first through the decor
        // view.
        fun walk(v: View) {
            if (v is TextView) texts += v.text
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(screen.window.decorView)
        assertTrue(texts.map { it.toString() }.contains(app.getString(R.string.views_app_unavailable_title)))
    }

    /** The version check answers from the version the app sends: current proceeds, older than the minimum must update. */
    @Test
    fun versionCheckAnswersFromTheAppsVersion() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val current = RecordingView(StartupPresenter.StartupView::class.java)
        // With the server's versions still at their defaults, the app's own version is expected to
        // lead to proceedToApp.
        StartupPresenter.create(current.view).checkAppVersion()
        current.await("proceedToApp")

        // The server's versions are raised to 2.0, so the version the app sends now counts as
        // older than the minimum.
        server.setAppVersions("2.0", "2.0")
        val old = RecordingView(StartupPresenter.StartupView::class.java)
        StartupPresenter.create(old.view).checkAppVersion()
        // await hands back the arguments of the recorded call. The first one must be an APIError,
        // or the cast fails the test.
        val error = old.await("manageError")[0] as APIError
        assertEquals("ERR_UPDATE_NEEDED", error.error.error)
    }
}
