package com.melletix.presentation.passcode.transactionchallenge

import app.payment.TxConfirmationDriver
import androidx.fragment.app.Fragment
import com.melletix.utils.BiometricEncryptor
import io.reactivex.Flowable
import org.robolectric.shadows.ShadowActivity
import stubs.server.StubServer
import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.util.Base64
import android.widget.TextView
import app.crypto.DeviceKeyStore
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.user.AuthManager
import com.melletix.R
import hashing.PasscodeHasher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowLooper
import java.security.KeyStore
import java.security.Signature
import com.melletix.assertKeysReadable
import com.melletix.assertSeenOnScreen
import com.melletix.assertShowsWords
import com.melletix.presentation.login.LoginEmailActivity
import android.view.View
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SCAChallengeActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        DeviceKeyStore.install()
        // a phone without biometrics: the challenge is signed after the passcode
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        // a passcode set, then the session a login leaves: its auth key id (a user gets one once a passcode is set)
        StubBackend.login("+34600000079")
        AuthManager.create().setPasscode("2468", null).blockingGet()
        AuthManager.create().setLastSessionId(StubBackend.login("+34600000079").authKeyId)
    }

    private fun startScreen() = Robolectric.buildActivity(
        SCAChallengeActivity::class.java, SCAChallengeActivity.createIntent(app, "tx-challenge-7")
    ).setup().get()

    /** The passcode signs the transaction's challenge with the device key and hands the signature back. */
    @Test
    fun passcodeSignsTheChallenge() {
        val screen = startScreen()
        assertKeysReadable(screen.findViewById(R.id.keypad))
        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("challenge signed") { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val signed = shadowOf(screen).resultIntent.getStringExtra("challenge.sca.result")
        val key = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            .getCertificate(DeviceKeyStore.aliases().single()).publicKey
        val check = Signature.getInstance("SHA256withRSA").apply {
            initVerify(key)
            update(("tx-challenge-7" + PasscodeHasher.hash("2468", AuthManager.create().accessToken)).toByteArray())
        }
        assertTrue(check.verify(Base64.decode(signed, Base64.NO_WRAP)))
    }

    /** A passcode the server refuses signs nothing: the field is cleared and the screen stays. */
    @Test
    fun wrongPasscodeSignsNothing() {
        val screen = startScreen()
        screen.findViewById<TextView>(R.id.passcode).text = "1357"
        waitFor("passcode refused") { screen.findViewById<TextView>(R.id.passcode).text.isEmpty() }
        ShadowLooper.idleMainLooper()

        assertFalse(screen.isFinishing)
        assertTrue(DeviceKeyStore.aliases().isEmpty())
    }

    /**
     * A payment over 50.00 from a device whose key the server has is answered with a challenge: the
     * payment asks for it (37092) and nothing moves yet; the passcode signs it here and the payment, sent again with the
     * signature, goes through.
     */
    @Test
    fun aLargePaymentIsSignedFirst() {
        val server = StubServer.current()
        registerDeviceKey()

        val payment = TxConfirmationDriver.open(TxConfirmationDriver.intent("SEND", 6000L, "+34600000002"))
        TxConfirmationDriver.confirm(payment, "1234")
        val started = challengeOpened(payment)
        assertEquals(37092, started.requestCode)
        assertEquals(10000L, server.balance("u1"))

        signChallenge(payment, started)
        waitFor("the payment through") { server.balance("u1") == 4000L }
    }

    /**
     * Back on a large payment's challenge leaves it unsigned and nothing moves; Confirm on the payment's summary
     * beneath then asks for the PIN again, and the payment goes through once the challenge that follows is signed.
     */
    @Test
    fun afterTheChallengeIsLeftByBackConfirmAsksThePinAgainAndPays() {
        val server = StubServer.current()
        registerDeviceKey()
        val payment = TxConfirmationDriver.open(TxConfirmationDriver.intent("SEND", 6000L, "+34600000002"))
        TxConfirmationDriver.confirm(payment, "1234")
        val left = challengeOpened(payment)
        val screen = Robolectric.buildActivity(SCAChallengeActivity::class.java, left.intent).setup().get()
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        shadowOf(payment).receiveResult(left.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // a second on, Confirm takes a tap again
        assertEquals(10000L, server.balance("u1"))

        val pinDialog = { payment.supportFragmentManager.findFragmentByTag("pin_dialog")?.view }
        assertEquals("the first PIN dialog is gone", null, pinDialog())
        payment.findViewById<View>(R.id.confirm).performClick()
        assertTrue("Confirm asks for the PIN again", TxConfirmationDriver.until { pinDialog() != null })
        TxConfirmationDriver.typePin(payment, "1234")
        signChallenge(payment, challengeOpened(payment))
        waitFor("the payment through") { server.balance("u1") == 4000L }
    }

    /** The device's key, which the server keeps for the seeded user +34600000001, logged in: its large payments are challenged. */
    private fun registerDeviceKey() {
        AuthManager.create().setLastSessionId(StubBackend.login("+34600000001").authKeyId)
        val device = BiometricEncryptor(object : BiometricEncryptor.BiometricView {
            override val fragment = Fragment()
            override val stopSignal: Flowable<Void> = Flowable.never()
        })
        AuthManager.create().requestAuthKey(device.generatePublicKey2(AuthManager.getCachedAccountId()).blockingFirst()).blockingGet()
    }

    /** The challenge screen [payment] opened for its answer. */
    private fun challengeOpened(payment: Activity): ShadowActivity.IntentForResult {
        var started: ShadowActivity.IntentForResult? = null
        waitFor("the challenge") { started = shadowOf(payment).nextStartedActivityForResult ?: started; started?.intent?.component?.className == SCAChallengeActivity::class.java.name }
        return started!!
    }

    /** The passcode (1111) signs the challenge on its screen, whose answer goes back to [payment]. */
    private fun signChallenge(payment: Activity, started: ShadowActivity.IntentForResult) {
        val screen = Robolectric.buildActivity(SCAChallengeActivity::class.java, started.intent).setup().get()
        screen.findViewById<TextView>(R.id.passcode).text = "1111"
        waitFor("challenge signed") { screen.isFinishing }
        shadowOf(payment).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
    }

    /** A user who forgot the passcode finds the way out under the field, with its word; it leads to the e-mail login. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun forgotPasscodeLeadsToTheEmailLogin() {
        val screen = startScreen()
        val forgot = screen.findViewById<View>(R.id.btn_forgot_passcode)
        assertSeenOnScreen(forgot, screen.findViewById(R.id.passcode), screen.findViewById(R.id.keypad))
        assertShowsWords(forgot)

        forgot.performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(LoginEmailActivity::class.java.name, next?.component?.className)
    }
}
