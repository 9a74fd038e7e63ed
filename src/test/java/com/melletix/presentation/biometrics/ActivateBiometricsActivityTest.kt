/*
 * Tests of turning on biometric login right after a new passcode is created. Before each test,
 * setUp clears the stored preferences, starts StubBackend and installs DeviceKeyStore. It also
 * makes Robolectric's BiometricManager report that it can authenticate, then signs in
 * +34600000081. activationScreen walks the passcode screen until it asks for
 * ActivateBiometricsActivity, builds that screen and taps activate. It keeps the passcode screen
 * and the activation intent in fields, so the fingerprint test can later hand the result back to
 * the passcode screen.
 */
package com.melletix.presentation.biometrics

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.view.View
import android.widget.TextView
import app.biometric.Fingerprint
import app.crypto.DeviceKeyStore
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.repository.SettingsRepository
import app.user.AuthManager
import com.melletix.R
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.passcode.CreatePasscodeActivity
import com.melletix.presentation.passcode.PasscodeFlow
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
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActivateBiometricsActivityTest {

    /**
     * A getter, so each use reads the current application instead of one captured when the test
     * class was made.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        UserPreferences.instance = null // a fresh device: no passcode stored by an earlier test
        StubBackend.start()
        DeviceKeyStore.install()
        // Without this setting, the device would report no biometrics, and the offer awaited in
        // activationScreen would not come.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        StubBackend.login("+34600000081")
    }

    /**
     * Only activationScreen sets these fields; reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var create: CreatePasscodeActivity
    private lateinit var activation: android.content.Intent

    /** Creating the passcode on a phone with biometrics offers to turn them on: the activation screen opens with it, for its answer (53121). */
    private fun activationScreen(): ActivateBiometricsActivity {
        create = Robolectric.buildActivity(
            CreatePasscodeActivity::class.java,
            CreatePasscodeActivity.createIntent(app, PasscodeFlow.NEW, true, false, true)
        ).setup().get()
        // The digits 2468 are set on the field twice. Later, the stored login value must not
        // contain them in plain form.
        create.findViewById<TextView>(R.id.passcode).text = "2468"
        create.findViewById<TextView>(R.id.passcode).text = "2468"
        // Peeking leaves the started intent queued, so the next line can take it along with its
        // request code.
        waitFor("activation offered") { shadowOf(create).peekNextStartedActivityForResult() != null }
        val next = shadowOf(create).nextStartedActivityForResult
        // The class name and request code are compared as one pair, so a wrong value in either
        // fails the same assertion.
        assertEquals(ActivateBiometricsActivity::class.java.name to 53121, next.intent.component?.className to next.requestCode)
        activation = next.intent
        val screen = Robolectric.buildActivity(ActivateBiometricsActivity::class.java, activation).setup().get()
        // Tapping activate and idling the looper opens the biometric prompt session that each test
        // then answers.
        screen.findViewById<View>(R.id.btn_activate).performClick()
        ShadowLooper.idleMainLooper()
        return screen
    }

    /** The fingerprint turns biometric login on: the passcode is kept encrypted under its key, the screen closes. */
    @Test
    fun fingerprintTurnsBiometricLoginOn() {
        val screen = activationScreen()
        Fingerprint.touch(screen)

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(SettingsRepository.create().isScaFingerprintEnabled())
        val stored = AuthManager.getLastLoginEmail()
        // The stored value must contain the "-_-" marker and must not contain the plain passcode.
        // The value itself is the failure message.
        assertTrue(stored, "-_-" in stored && "2468" !in stored)
        assertTrue("key_passcode" in DeviceKeyStore.aliases())

        // The passcode screen reads the activation's answer and goes on to its result
        shadowOf(create).receiveResult(activation, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        // Peeking waits without consuming the intent, which the next line then takes and checks.
        waitFor("the result screen") { shadowOf(create).peekNextStartedActivity() != null }
        assertEquals(SuccessOperationActivity::class.java.name, shadowOf(create).nextStartedActivity.component?.className)
    }

    /** The user cancels the prompt: nothing is stored, biometric login stays off and the screen stays. */
    @Test
    fun cancelledPromptStoresNothing() {
        val screen = activationScreen()
        // Ends the open prompt session with the user-cancelled error code.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        ShadowLooper.idleMainLooper()

        assertFalse(screen.isFinishing)
        assertFalse(SettingsRepository.create().isScaFingerprintEnabled())
        // With nothing stored, the last login email reads back as empty.
        assertEquals("", AuthManager.getLastLoginEmail())
    }
}
