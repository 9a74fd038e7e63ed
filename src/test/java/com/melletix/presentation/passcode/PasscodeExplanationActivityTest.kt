/*
 * Robolectric tests of the passcode explanation and mandatory-passcode screens, checking where
 * each button leads. Screens the navigator opens are reached by starting them from a bare caller
 * activity and replaying the captured intent. Starts made for a result are read with
 * nextStartedActivityForResult and compared as (class name, request code) pairs. The last test
 * drives the whole chain by hand: intro, creation, the optional biometrics offer and the success
 * screen, handing each result back with receiveResult so every screen sees its child's answer.
 */
package com.melletix.presentation.passcode

import android.view.View
import com.melletix.R
import com.melletix.presentation.home.container.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertShowsWords
import app.navigation.AppNavigator
import android.app.Activity
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.crypto.DeviceKeyStore
import com.melletix.presentation.biometrics.ActivateBiometricsActivity
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
class PasscodeExplanationActivityTest {

    /** The passcode explanation shows its two choices; skipping goes on to home. */
    @Test
    fun skippingGoesHome() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(PasscodeExplanationActivity::class.java, PasscodeExplanationActivity.createIntent(app)).setup().get()
        // Idling the main looper lets work posted during setup run before the click.
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.skipPasscodeBtn).performClick()
        ShadowLooper.idleMainLooper()
        // The screen is checked first, then the application, so the start is found whichever
        // context made it.
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }

    /** The mandatory-passcode screen the navigator opens says what it asks; its button opens passcode creation. */
    @Test
    fun mandatoryPasscodeOpensPasscodeCreation() {
        val app = RuntimeEnvironment.getApplication()
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().openPasscodeMandatory(caller)
        // The intent the navigator started from the caller builds the mandatory screen, so the
        // screen is opened just as the navigator would open it.
        val screen = Robolectric.buildActivity(PasscodeMandatoryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val button = screen.findViewById<View>(R.id.btn_create_passcode)
        assertShowsWords(button)

        button.performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(CreatePasscodeActivity::class.java.name, next.component?.className)
    }

    /** "Set passcode" opens the passcode creation, whose answer is read under 37181. */
    @Test
    fun setPasscodeOpensThePasscodeCreation() {
        val screen = Robolectric.buildActivity(PasscodeExplanationActivity::class.java,
            PasscodeExplanationActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.setPasscodeBtn).performClick()
        ShadowLooper.idleMainLooper()
        // The start is read from the for-result queue so that its request code can be checked
        // together with its class in a single pair comparison.
        val next = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CreatePasscodeActivity::class.java.name to 37181, next.intent.component?.className to next.requestCode)
    }

    /**
     * A passcode made from the mandatory-passcode intro ends on the success screen; once it is
     * done (1651), passcode creation answers OK (37181) and the intro closes.
     */
    @Test
    fun passcodeMadeFromTheMandatoryIntroClosesIt() {
        // The key store, the backend and the login are set up first, because the creation screen
        // built later sets the passcode on the server and makes its keys on the device.
        DeviceKeyStore.install() // the passcode's keys are made on the device
        StubBackend.start()
        StubBackend.login("+34600000079") // new to the service: no passcode yet
        val caller = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        AppNavigator.getInstance().openPasscodeMandatory(caller)
        val intro = Robolectric.buildActivity(PasscodeMandatoryActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        intro.findViewById<View>(R.id.btn_create_passcode).performClick()
        ShadowLooper.idleMainLooper()
        val createStart = shadowOf(intro).nextStartedActivityForResult
        assertEquals(CreatePasscodeActivity::class.java.name to 37181, createStart.intent.component?.className to createStart.requestCode)

        // try/finally makes the reset below run even when an assertion or a waitFor fails part way
        // through.
        try {
            val create = Robolectric.buildActivity(CreatePasscodeActivity::class.java, createStart.intent).setup().visible().get()
            create.findViewById<TextView>(R.id.passcode).text = "2468"
            create.findViewById<TextView>(R.id.passcode).text = "2468"
            var success: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            // where the phone offers biometrics, the offer is skipped (its answer goes back under 53121) before the result
            waitFor("the biometrics offer or the success screen") {
                // This drains every start queued since the last pass. Each one read is removed
                // from the queue, so it is handled in this pass or not at all.
                val started = generateSequence { shadowOf(create).nextStartedActivityForResult }.toList()
                started.firstOrNull { it.intent.component?.className == ActivateBiometricsActivity::class.java.name }?.let { offer ->
                    val skip = Robolectric.buildActivity(ActivateBiometricsActivity::class.java, offer.intent).setup().get()
                    skip.findViewById<View>(R.id.btn_action_skip).performClick()
                    // The skip's result code and intent go back to the creation screen under the
                    // offer's intent, as the system would deliver them.
                    shadowOf(create).receiveResult(offer.intent, shadowOf(skip).resultCode, shadowOf(skip).resultIntent)
                }
                // The first success start seen is kept across passes, because a start that has
                // been drained will not show up again.
                success = success ?: started.firstOrNull { it.intent.component?.className == SuccessOperationActivity::class.java.name }
                success != null
            }
            assertEquals(SuccessOperationActivity::class.java.name to 1651, success!!.intent.component?.className to success!!.requestCode)

            val done = Robolectric.buildActivity(SuccessOperationActivity::class.java, success!!.intent).setup().visible().get()
            done.findViewById<View>(R.id.primary_button).performClick()
            // After the primary button is tapped on the success screen, whatever result that
            // screen set is handed to creation, which must then finish with RESULT_OK.
            shadowOf(create).receiveResult(success!!.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
            ShadowLooper.idleMainLooper()
            assertTrue(create.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)

            // Creation's own result goes back to the intro under the intent the intro started it
            // with, and the intro must close on it.
            shadowOf(intro).receiveResult(createStart.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
            ShadowLooper.idleMainLooper()
            assertTrue(intro.isFinishing)
        } finally {
            UserPreferences.instance = null // the device's passcode stays with this test
        }
    }
}
