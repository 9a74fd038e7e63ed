/*
 * Covers unlocking with a fingerprint. setUp clears stored preferences, starts StubBackend,
 * installs DeviceKeyStore and makes the biometric manager able to authenticate. It then logs in
 * and runs the create-passcode and activate-biometrics screens, so a passcode protected by a
 * biometric key exists. Each test opens EnterPasscodeActivity, and Fingerprint.touch answers its
 * prompt with the crypto object the app supplied. The screen finishing with RESULT_OK marks the
 * unlock.
 */
package app.biometric.decrypt

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.TextView
import app.biometric.Fingerprint
import app.crypto.DeviceKeyStore
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import com.melletix.R
import com.melletix.presentation.biometrics.ActivateBiometricsActivity
import com.melletix.presentation.passcode.CreatePasscodeActivity
import com.melletix.presentation.passcode.EnterPasscodeActivity
import com.melletix.presentation.passcode.PasscodeFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class AesBiometricDecryptionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        UserPreferences.instance = null // a fresh device: no passcode stored by an earlier test
        StubBackend.start()
        DeviceKeyStore.install()
        // Lets the biometric manager report that authentication is possible before biometrics are
        // turned on.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        StubBackend.login("+34600000082")
        enableBiometrics("2468")
    }

    /** A new user creates the passcode and turns biometrics on: the app's encryptor keeps it under key_passcode. */
    private fun enableBiometrics(passcode: String) {
        val create = Robolectric.buildActivity(
            CreatePasscodeActivity::class.java,
            CreatePasscodeActivity.createIntent(app, PasscodeFlow.NEW, true, false, true)
        ).setup().get()
        create.findViewById<TextView>(R.id.passcode).text = passcode
        create.findViewById<TextView>(R.id.passcode).text = passcode
        var next: android.content.Intent? = null
        // The lambda stores the started intent in next while checking for it, so the activation
        // screen can be built from that intent.
        waitFor("activation offered") { shadowOf(create).nextStartedActivity?.also { next = it } != null }
        val activate = Robolectric.buildActivity(ActivateBiometricsActivity::class.java, next).setup().get()
        activate.findViewById<View>(R.id.btn_activate).performClick()
        // Touching the sensor while the activation prompt is up completes it with the app's crypto
        // object.
        Fingerprint.touch(activate)
        waitFor("biometrics on") { activate.isFinishing }
    }

    private fun unlockScreen() = Robolectric.buildActivity(
        EnterPasscodeActivity::class.java,
        EnterPasscodeActivity.createIntent(app, "Ana", null, null, false)
    ).setup().get()

    /** The fingerprint decrypts the stored passcode, which unlocks the app (validated, SCA challenge signed). */
    @Test
    fun fingerprintDecryptsThePasscodeAndUnlocks() {
        val screen = unlockScreen()
        // Touched right after setup, so the screen must already have shown its prompt; otherwise
        // touch fails with "no prompt shown".
        Fingerprint.touch(screen)
        waitFor("unlocked") { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** A fingerprint key gone from the device decrypts nothing: the app stays locked, and the typed passcode still unlocks. */
    @Test
    fun lostFingerprintKeyFallsBackToThePasscode() {
        // load(null) readies the keystore so the entry can be deleted. Removing key_passcode
        // leaves the stored passcode with no key to decrypt it.
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry("key_passcode")
        val screen = unlockScreen()
        ShadowLooper.idleMainLooper()
        // With the key gone, the screen must stay open rather than unlock.
        assertFalse(screen.isFinishing)

        // Setting the field to the passcode from setUp is enough; no button is pressed.
        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("unlocked") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
