package com.melletix.presentation.pin.reset

import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.pin.change.PinChangeFragment
import app.pinreset.ResetPinFinishedFragment
import app.pinreset.ResetPinFragment
import app.pinreset.SmsConfirmationFragment
import app.settings.SettingsRepository
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ResetPinActivityTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000002")
    }

    /** Each step is added over the one before: the views looked up are the top step's. */
    private fun ResetPinActivity.top() = supportFragmentManager.fragments.last()
    private fun <T : View> ResetPinActivity.view(id: Int): T = top().requireView().findViewById(id)

    private fun pinAccepted(pin: String) = SettingsRepository.create().verifyPin(pin).test().await().errorCount() == 0

    /** The step on top covers the earlier ones kept under it, with an opaque background that takes the taps falling on them. */
    private fun ResetPinActivity.assertStepAlone() {
        fun View.onScreen() = IntArray(2).also { getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
        val steps = supportFragmentManager.fragments.map { it.requireView() }
        assertTrue("${top().javaClass.simpleName} lets the steps under it show and take taps", steps.last().run {
            background?.opacity == PixelFormat.OPAQUE && isClickable && steps.all { onScreen().contains(it.onScreen()) } })
    }

    /** The system Back, as a person presses it. */
    private fun ResetPinActivity.back() {
        onBackPressed()
        ShadowLooper.idleMainLooper()
    }

    /** Opened as the PIN dialog's "Forgot PIN?" opens it, through the navigator. */
    private fun open(): ResetPinActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppNavigator.getInstance().openResetPin(host)
        return Robolectric.buildActivity(ResetPinActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
    }

    private fun startAtSmsStep(): ResetPinActivity {
        val screen = open()
        screen.view<View>(R.id.next).performClick()
        waitFor("the SMS step") { screen.top() is SmsConfirmationFragment }
        return screen
    }

    /** The reset sends an SMS code; with it the user sets a new PIN twice and the server takes it. Each step
     *  is drawn alone, over the earlier ones. */
    @Test
    fun smsCodeLetsTheUserSetANewPin() {
        val screen = startAtSmsStep()
        screen.assertStepAlone()
        screen.view<TextView>(R.id.code).text = StubServer.current().smsCode("+34600000002")
        screen.view<View>(R.id.next).performClick()
        waitFor("the new-PIN step") { screen.top() is PinChangeFragment }
        screen.assertStepAlone()

        for (pin in listOf("3579", "3579")) {
            screen.view<EditText>(R.id.pin).setText(pin)
            screen.view<View>(R.id.next).performClick()
        }
        waitFor("the last step") { screen.top() is ResetPinFinishedFragment }
        screen.assertStepAlone()
        assertTrue(pinAccepted("3579"))
        assertTrue(!pinAccepted("5678"))
    }

    /** The system Back goes to the step before, as the toolbar's arrow does, and a reset finished after going back sets the new
     *  PIN. Back on the first step and on the last closes the reset. */
    @Test
    fun systemBackGoesToTheStepBefore() {
        val screen = startAtSmsStep()
        screen.back()
        screen.view<View>(R.id.next).performClick()
        waitFor("the step after the first") { screen.top() !is ResetPinFragment }
        assertEquals(SmsConfirmationFragment::class.java, screen.top().javaClass)

        screen.view<TextView>(R.id.code).text = StubServer.current().smsCode("+34600000002")
        screen.view<View>(R.id.next).performClick()
        waitFor("the new-PIN step") { screen.top() is PinChangeFragment }
        screen.back()
        assertEquals(SmsConfirmationFragment::class.java, screen.top().javaClass)
        Thread.sleep(1000) // the SMS step's Next takes one tap a second
        screen.view<View>(R.id.next).performClick()
        waitFor("the step after the SMS step") { screen.top() !is SmsConfirmationFragment }
        assertEquals(PinChangeFragment::class.java, screen.top().javaClass)

        for (pin in listOf("2468", "2468")) {
            screen.view<EditText>(R.id.pin).setText(pin)
            screen.view<View>(R.id.next).performClick()
        }
        waitFor("the last step") { screen.top() is ResetPinFinishedFragment }
        assertTrue(pinAccepted("2468"))
        screen.back()
        assertTrue(screen.isFinishing)
        open().run { back(); assertTrue(isFinishing) }
    }

    /** "resend" asks the server again for the reset's code; once it is sent, the countdown runs again. */
    @Test
    fun resendIsAcceptedAndTheCountdownRestarts() {
        val screen = startAtSmsStep()
        waitFor("the resend button") { screen.view<View>(R.id.countdown_action).visibility == View.VISIBLE }
        screen.view<View>(R.id.countdown_action).performClick()
        waitFor("the countdown") { screen.view<View>(R.id.verification_time_text_view).visibility == View.VISIBLE }
        assertTrue(screen.view<View>(R.id.countdown_action).visibility == View.GONE)
    }

    /** A wrong SMS code goes no further and the old PIN stays. */
    @Test
    fun wrongSmsCodeStaysOnTheSmsStep() {
        val screen = startAtSmsStep()
        val code = StubServer.current().smsCode("+34600000002")!!
        screen.view<TextView>(R.id.code).text = if (code == "000000") "111111" else "000000"
        screen.view<View>(R.id.next).performClick()
        assertTrue(screen.view<View>(R.id.next).visibility == View.GONE)
        waitFor("the server's answer") { screen.view<View>(R.id.next).visibility == View.VISIBLE }
        ShadowLooper.idleMainLooper()
        assertTrue(screen.top() is SmsConfirmationFragment)
        assertTrue(pinAccepted("5678"))
    }
}
