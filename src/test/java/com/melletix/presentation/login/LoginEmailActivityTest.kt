package com.melletix.presentation.login

import android.view.View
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

@RunWith(RobolectricTestRunner::class)
class LoginEmailActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        // the device knows the account's auth key, as after a login; the passcode is what was lost
        AuthManager.create().setLastSessionId(StubBackend.login("+34600000001").authKeyId)
    }

    private fun start() = Robolectric.buildActivity(LoginEmailActivity::class.java, LoginEmailActivity.createIntent(app)).setup().get().also { screen ->
        val hint = app.getString(R.string.sca_hint_email_description, "a***@example.org")
        waitFor("the masked e-mail") { screen.findViewById<TextView>(R.id.email_description).text.toString() == hint }
    }

    private fun LoginEmailActivity.submit(email: String) {
        findViewById<EditText>(R.id.email).setText(email)
        ShadowLooper.idleMainLooper()
        findViewById<View>(R.id.next).performClick()
    }

    /** onboarding-auth-8: the account's own e-mail gets a code sent, and the code step opens for it. */
    @Test
    fun accountEmailGetsACodeAndOpensTheCodeStep() {
        val screen = start()
        screen.submit("ana@example.org")
        waitFor("the code step") { shadowOf(screen).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(LoginEmailCodeActivity::class.java.name, next.component?.className)
        assertTrue(StubServer.current().smsCode("+34600000001")!!.length == 6)
    }

    /** A malformed address can't be sent; another account's address is refused and no code step opens. */
    @Test
    fun malformedOrForeignEmailGoesNoFurther() {
        val screen = start()
        screen.findViewById<EditText>(R.id.email).setText("ana@")
        ShadowLooper.idleMainLooper()
        assertTrue(!screen.findViewById<View>(R.id.next).isEnabled)

        screen.submit("ben@example.org")
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } // the server answers well within this
        assertNull(shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity)
        assertNull(StubServer.current().smsCode("+34600000001"))
    }

    /** onboarding-auth-8: the code from the e-mail and a new passcode recover the account: the server keeps the new passcode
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
        presenter.setVerificationId(next.getStringExtra("arg.verification_id"))
        presenter.setSecondaryCode(next.getStringExtra("arg.auth_key_id"))
        presenter.onCodeChanged(StubServer.current().smsCode("+34600000001"))
        presenter.createPasscode("2468")
        waitFor("the new passcode") { StubServer.current().passcode("u1") == "2468" }
    }
}
