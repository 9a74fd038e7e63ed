/*
 * Tests the card-order tutorial and its passcode-step screen under Robolectric against the stub
 * backend. The first test calls the tutorial fragment's flow openers directly, checks the screen
 * and request code each one starts, then answers OK and expects a further start. Queued starts are
 * drained between steps, so each read belongs to the call just made. The second test opens the
 * passcode step at a phone-sized configuration and follows its confirm and close buttons.
 */
package com.melletix.presentation.galvoria.order.intro

import android.app.Activity
import android.view.View
import com.melletix.R
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.presentation.passcode.CreatePasscodeActivity
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import app.network.adapter.StubBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class GalvoRiaTutorialActivityTest {

    /** The card order opens its fee and passcode steps for their answers (59121, 37181); each answer moves the order on. */
    @Test
    fun feeAndPasscodeStepsAnswerTheOrder() {
        StubBackend.start()
        StubBackend.login("+34600000001")
        val tutorial = Robolectric.buildActivity(GalvoRiaTutorialActivity::class.java,
            GalvoRiaTutorialActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val order = tutorial.supportFragmentManager.fragments.first { it is GalvoRiaTutorialFragment } as GalvoRiaTutorialFragment
        // Each read of nextStartedActivityForResult removes one queued start, so after the looper
        // is idled this loop empties the queue.
        fun drain() { ShadowLooper.idleMainLooper(); while (shadowOf(tutorial).nextStartedActivityForResult != null) Unit }

        drain()
        order.openRewardsOnboardingFlow()
        val fee = shadowOf(tutorial).nextStartedActivityForResult
        // Comparing pairs lets one assertion check the class name and the request code together.
        assertEquals(GalvoRiaOrderFeeActivity::class.java.name to 59121, fee.intent.component?.className to fee.requestCode)
        shadowOf(tutorial).receiveResult(fee.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        // Any start after the result shows the fee answer moved the order on.
        assertNotNull("the order goes on after the fee", shadowOf(tutorial).nextStartedActivityForResult)

        // Drops the start made after the fee answer, so the next read belongs to openCreateFlow.
        drain()
        order.openCreateFlow()
        val passcode = shadowOf(tutorial).nextStartedActivityForResult
        assertEquals(GalvoRiaPasscodeTutorialActivity::class.java.name to 37181, passcode.intent.component?.className to passcode.requestCode)
        shadowOf(tutorial).receiveResult(passcode.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertNotNull("the order goes on after the passcode", shadowOf(tutorial).nextStartedActivityForResult)
    }

    /** A user with no passcode sees the passcode step explained, with its close and set-passcode buttons; the button opens the passcode creation. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun passcodeStepShowsItsButtonsAndOpensThePasscodeCreation() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(GalvoRiaPasscodeTutorialActivity::class.java,
            GalvoRiaPasscodeTutorialActivity.createIntent(app)).setup().visible().get()
        val confirm = screen.findViewById<View>(R.id.confirmButton)
        assertSeenOnScreen(screen.findViewById(R.id.close), confirm)
        assertShowsWords(confirm)

        confirm.performClick()
        ShadowLooper.idleMainLooper()
        // The creation screen may be started from the activity or from the application context, so
        // both shadows are read.
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(CreatePasscodeActivity::class.java.name, next?.component?.className)
        screen.findViewById<View>(R.id.close).performClick()
        // Close is tapped after confirm, and the screen is expected to be finishing.
        assertTrue(screen.isFinishing)
    }
}
