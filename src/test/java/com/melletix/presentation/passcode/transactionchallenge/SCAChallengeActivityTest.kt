package com.melletix.presentation.passcode.transactionchallenge

import app.payment.TxConfirmationDriver
import app.payment.TxConfirmationFragment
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
import org.robolectric.shadows.ShadowActivity
import stubs.server.StubServer
import app.settings.SettingsRepository
import app.transaction3.TransactionService
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.presentation.passcode.CreatePasscodeActivity
import com.melletix.presentation.passcode.PasscodeFlow
import com.melletix.assertKeysReadable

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

    /** onboarding-auth-15: the passcode signs the transaction's challenge with the device key and hands the signature back. */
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

    /** onboarding-auth-15: a payment from a phone whose SCA key is registered is answered with a challenge (37092); the passcode signs it here and the payment, sent again with the signature, goes through. */
    @Test
    fun aPaymentGoesThroughWithItsSignedChallenge() {
        val server = StubServer.current()
        StubBackend.login("+34600000002") // Ben pays the new user 5.00
        TransactionService.create().performTransaction(TransactionRequest(to = "+34600000079", amount = 500L, asset = "EUR", real = true), "5678", null).blockingGet()
        val me = StubBackend.login("+34600000079").id!!
        // the passcode set on its screen registers the device's SCA key (as EnterPasscodeActivityTest); then a PIN
        val create = Robolectric.buildActivity(CreatePasscodeActivity::class.java,
            CreatePasscodeActivity.createIntent(app, PasscodeFlow.NEW, true, false, true)).setup().get()
        create.findViewById<TextView>(R.id.passcode).text = "2468"
        create.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("passcode set up") { create.isFinishing }
        SettingsRepository.create().updatePin(true, "1357", "").blockingGet()

        val payment = TxConfirmationDriver.open(TxConfirmationDriver.intent("SEND", 250L, "+34600000001"))
        TxConfirmationDriver.confirm(payment, "1357")
        var started: ShadowActivity.IntentForResult? = null
        waitFor("the challenge") { started = shadowOf(payment).nextStartedActivityForResult ?: started; started?.intent?.component?.className == SCAChallengeActivity::class.java.name }
        assertEquals(37092, started!!.requestCode)
        assertEquals(500L, server.balance(me))

        val screen = Robolectric.buildActivity(SCAChallengeActivity::class.java, started!!.intent).setup().get()
        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("challenge signed") { screen.isFinishing }
        shadowOf(payment).receiveResult(started!!.intent, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        waitFor("the payment through") { server.balance(me) == 250L }
        assertEquals(10250L, server.balance("u1"))
    }
}
