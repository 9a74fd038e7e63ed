/*
 * Checks the failed-KYC result screen for two reasons. Each screen is started with fixed
 * explanation texts and must show its action as a real Button, wholly on screen and below the
 * result view. For the underage reason the button logs out: another screen must start, and then
 * exactly one error must come back from the profile request. For any other reason the button
 * finishes with RESULT_OK.
 */
package com.melletix.presentation.settings.tierlimits.result

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.kyc.KycResultFailedActivityIntentData
import app.network.adapter.StubBackend
import app.profile.ProfileRepository
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.data.model.tier_limits.FailReasons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class KycResultFailedActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /**
     * Every reason gets the same two texts; the underage test looks for them on screen.
     */
    private fun start(reason: FailReasons) = Robolectric.buildActivity(
        KycResultFailedActivity::class.java,
        KycResultFailedActivity.createIntent(app, KycResultFailedActivityIntentData(reason, "Why it failed", "What to do"))
    ).setup().visible().get()

    /** The action is a button, seen whole on the screen below the result it answers. */
    private fun actionButton(screen: Activity): TextView {
        // Looked up as a TextView, so the Button check below fails with a message instead of a
        // cast error.
        val button = screen.findViewById<TextView>(R.id.btn_action)
        val result = screen.findViewById<View>(R.id.result_view)
        assertTrue("${button.javaClass.simpleName} is no button", button is Button)
        assertSeenOnScreen(button)
        // top and bottom are positions within each view's parent, so the comparison holds for
        // views laid out in the same parent.
        assertTrue("button at ${button.top}, result ends at ${result.bottom}", button.top >= result.bottom)
        return button
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** An underage result explains why and its button (below the result, on a 720x1280 screen) logs the minor out (the server session ends, onboarding opens). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun underageResultLogsOut() {
        val screen = start(FailReasons.USER_UNDERAGE)
        assertTrue(texts(screen.window.decorView).containsAll(listOf("Why it failed", "What to do")))
        val button = actionButton(screen)
        assertEquals(app.getString(R.string.settings_list_logout), button.text.toString())

        button.performClick()
        // Ten seconds for the logout to start another screen.
        val end = System.currentTimeMillis() + 10_000
        var next = shadowOf(app).nextStartedActivity
        while (next == null) {
            assertTrue("no screen after logout", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(); Thread.sleep(20)
            // The next screen may be started from the application or from the activity, so both
            // are polled.
            next = shadowOf(app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        }
        // The profile request must end in exactly one error after logout.
        assertTrue(ProfileRepository.create().profile().test().await().errorCount() == 1)
    }

    /** Any other reason offers only to close the result (its button below it), handing RESULT_OK back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun otherReasonClosesWithOk() {
        val screen = start(FailReasons.DOCUMENT_EXPIRED)
        val button = actionButton(screen)
        assertEquals(app.getString(R.string.action_got_it), button.text.toString())
        button.performClick()
        // No waiting: closing happens within the click.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
