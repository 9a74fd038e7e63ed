/*
 * Drives passcode recovery by e-mail against StubBackend. Each test starts LoginEmailActivity,
 * waits until its hint shows the account's masked e-mail, then submits an address. Launched
 * screens are read from the Robolectric shadow of either the screen or the application, and each
 * follow-up screen is built from the captured intent. The last test skips the code screen's UI and
 * calls PasscodeSetupPresenter with that intent's extras, checking that StubServer stored the new
 * passcode.
 */
package com.melletix.presentation.login

import android.app.Activity
import android.view.View
import com.melletix.presentation.passcode.CreatePasscodeActivity
import androidx.fragment.app.Fragment
import app.auth.email.PasscodeSetupPresenter
import app.base.RecordingView
import com.melletix.utils.AuthRepository
import com.melletix.utils.BiometricEncryptor
import io.reactivex.Flowable
import android.widget.EditText
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.user.AuthManager
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import com.melletix.assertShowsWords
import support.HelpOptionsFragment

@RunWith(RobolectricTestRunner::class)
class LoginEmailActivityTest {

    /**
     * A getter, so the application is read on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each one starts on a freshly started StubBackend with the test
     * account logged in.
     */
    @Before
    fun setUp() {
        StubBackend.start()
        // the device knows the account's auth key, as after a login; the passcode is what was lost
        AuthManager.create().setLastSessionId(StubBackend.login("+34600000001").authKeyId)
    }

    /**
     * Returns only after the hint equals the resource string formatted with the masked address, so
     * later submits act on a screen that has loaded the account.
     */
    private fun start() = Robolectric.buildActivity(LoginEmailActivity::class.java, LoginEmailActivity.createIntent(app)).setup().get().also { screen ->
        val hint = app.getString(R.string.sca_hint_email_description, "a***@example.org")
        // Equality alone would also pass if the resource lost its placeholder, so the masked
        // address must appear in the text as well.
        waitFor("the masked e-mail in the hint") { screen.findViewById<TextView>(R.id.email_description).text.toString().let { it == hint && "a***@example.org" in it } }
    }

    private fun LoginEmailActivity.submit(email: String) {
        findViewById<EditText>(R.id.email).setText(email)
        // Runs whatever the text change posted on the main thread before Next is clicked.
        ShadowLooper.idleMainLooper()
        findViewById<View>(R.id.next).performClick()
    }

    /** The hint shows the account's masked e-mail; that e-mail gets a code sent, and the code step opens for it. */
    @Test
    fun accountEmailGetsACodeAndOpensTheCodeStep() {
        val screen = start()
        screen.submit("ana@example.org")
        // Depending on which context launched it, the start is recorded on the activity's shadow
        // or the application's, so both are peeked; peeking leaves the intent for the next line to
        // take.
        waitFor("the code step") { shadowOf(screen).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(LoginEmailCodeActivity::class.java.name, next.component?.className)
        // The code is looked up by phone number although it was requested by e-mail; !! fails the
        // test if none was issued.
        val code = StubServer.current().smsCode("+34600000001")!!
        assertTrue(code.length == 6)

        // the code step: the code typed there opens the new passcode's creation for its answer (31211)
        val codeStep = Robolectric.buildActivity(LoginEmailCodeActivity::class.java, next).setup().get()
        // Typing the whole code, with no button press, is what leads to the passcode screen being
        // started for a result once the looper idles.
        assertShowsWords(codeStep.findViewById(R.id.next))
        codeStep.findViewById<EditText>(R.id.code).setText(code)
        ShadowLooper.idleMainLooper()
        val create = shadowOf(codeStep).nextStartedActivityForResult
        // Class name and request code are compared as one pair, so a failure shows both.
        assertEquals(CreatePasscodeActivity::class.java.name to 31211, create.intent.component?.className to create.requestCode)
        val passcode = Robolectric.buildActivity(CreatePasscodeActivity::class.java, create.intent).setup().get()
        passcode.findViewById<TextView>(R.id.passcode).text = "2468"
        passcode.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("the new passcode") { passcode.isFinishing }
        // The typed passcode travels back in the arg.passcode extra of the result.
        assertEquals("2468", shadowOf(passcode).resultIntent.getStringExtra("arg.passcode"))
        // Hands that result to the code step as a return from the passcode screen would; the test
        // ends once delivery completes without throwing.
        shadowOf(codeStep).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(passcode).resultIntent)
    }

    /** A malformed address can't be sent; another account's address is refused and no code step opens. */
    @Test
    fun malformedOrForeignEmailGoesNoFurther() {
        val screen = start()
        screen.findViewById<EditText>(R.id.email).setText("ana@")
        ShadowLooper.idleMainLooper()
        // A malformed address leaves Next disabled, so this path never reaches the server.
        assertTrue(!screen.findViewById<View>(R.id.next).isEnabled)

        screen.submit("ben@example.org")
        // A refusal gives no signal to wait for, so about a second is allowed (50 rounds of idling
        // plus 20 ms) for any wrong start or code to show up.
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } // the server answers well within this
        assertNull(shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity)
        // No SMS code recorded for the account confirms the server issued none for the foreign
        // address.
        assertNull(StubServer.current().smsCode("+34600000001"))
    }

    /** "contact us" opens the help options; each shows its word and "call" opens the dialer. */
    @Test
    fun contactUsOffersTheHelpOptions() {
        val screen = start()
        screen.findViewById<View>(R.id.contact_us_button).performClick()
        ShadowLooper.idleMainLooper()
        // The help sheet may sit in the activity's fragment manager or one level down in a
        // child's, so both are searched; single() fails on none or several.
        val sheet = screen.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<HelpOptionsFragment>().single()
        val view = sheet.requireView()
        assertShowsWords(view.findViewById(R.id.help_faq), view.findViewById(R.id.help_mail), view.findViewById(R.id.help_phone))

        view.findViewById<View>(R.id.help_phone).performClick()
        ShadowLooper.idleMainLooper()
        val dial = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        // ACTION_DIAL opens the dialer without placing a call.
        assertEquals(android.content.Intent.ACTION_DIAL, dial.action)
    }

    /** The code from the e-mail and a new passcode recover the account: the server keeps the new passcode
     *  (the code step's presenter, built as LoginEmailCodeFragment builds it, with the code step's intent). */
    @Test
    fun codeAndNewPasscodeRecoverTheAccount() {
        val screen = start()
        screen.submit("ana@example.org")
        waitFor("the code step") { shadowOf(screen).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        val presenter = PasscodeSetupPresenter.create(RecordingView(PasscodeSetupPresenter.View2::class.java).view,
            AuthRepository.create(BiometricEncryptor(object : BiometricEncryptor.BiometricView {
                override val fragment = Fragment()
                override val stopSignal: Flowable<Void> = Flowable.never()
            })))
        // Both ids come from the extras the e-mail step put on the code step's intent, so the
        // presenter works on the same verification the UI would.
        presenter.setVerificationId(next.getStringExtra("arg.verification_id"))
        presenter.setSecondaryCode(next.getStringExtra("arg.auth_key_id"))
        presenter.onCodeChanged(StubServer.current().smsCode("+34600000001"))
        presenter.createPasscode("2468")
        // Success is judged on the server alone: the passcode stored for u1 becomes 2468.
        waitFor("the new passcode") { StubServer.current().passcode("u1") == "2468" }
    }
}
