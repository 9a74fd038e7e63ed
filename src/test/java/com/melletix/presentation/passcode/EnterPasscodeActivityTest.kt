package com.melletix.presentation.passcode

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.crypto.DeviceKeyStore
import app.user.AuthManager
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import com.melletix.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowBiometricManager
import com.melletix.assertKeysReadable

@RunWith(RobolectricTestRunner::class)
class EnterPasscodeActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        DeviceKeyStore.install()
        // a phone without biometrics: the passcode alone sets up and unlocks
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        StubBackend.login("+34600000078")
    }

    /** Creates the passcode on its screen: it is set on the server and the device's SCA key registered with a signed challenge. */
    private fun createPasscode(passcode: String): Activity {
        val screen = Robolectric.buildActivity(
            CreatePasscodeActivity::class.java,
            CreatePasscodeActivity.createIntent(app, PasscodeFlow.NEW, true, false, true)
        ).setup().get()
        screen.findViewById<TextView>(R.id.passcode).text = passcode
        screen.findViewById<TextView>(R.id.passcode).text = passcode
        waitFor("passcode set up") { screen.isFinishing }
        return screen
    }

    private fun unlockScreen() = Robolectric.buildActivity(
        EnterPasscodeActivity::class.java,
        EnterPasscodeActivity.createIntent(app, "Ana", null, null, false)
    ).setup().get()

    /** Creating a passcode registers the device key; the server accepts its signed challenge. */
    @Test
    fun passcodeCreationRegistersTheScaKey() {
        val screen = createPasscode("2468")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(DeviceKeyStore.aliases().any { it.startsWith("key_sca") })
    }

    /** The right passcode unlocks the app (validated, then the SCA challenge signed). */
    @Test
    fun rightPasscodeUnlocks() {
        createPasscode("2468")
        val screen = unlockScreen()
        assertKeysReadable(screen.findViewById(R.id.keypad))
        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("unlocked") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /** A wrong passcode is refused by the server: the alert tells so, the field is cleared and the app stays locked. */
    @Test
    fun wrongPasscodeStaysLocked() {
        createPasscode("2468")
        val screen = unlockScreen()
        screen.findViewById<TextView>(R.id.passcode).text = "1357"
        waitFor("wrong passcode alert") { ShadowDialog.getLatestDialog()?.isShowing == true }

        assertEquals("", screen.findViewById<TextView>(R.id.passcode).text.toString())
        assertFalse(screen.isFinishing)
    }

    /** A device whose keys were lost signs with a key the server doesn't know: the right passcode alone doesn't unlock. */
    @Test
    fun unregisteredKeyStaysLocked() {
        createPasscode("2468")
        DeviceKeyStore.install()
        val screen = unlockScreen()
        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("signature refused") { "The challenge signature does not match" in texts(screen.window.decorView) }

        assertFalse(screen.isFinishing)
    }

    /** A seeded user's passcode is four digits like the app's: typed on the unlock screen, the server accepts it and asks for the device's signature. */
    @Test
    fun seededUsersFourDigitPasscodeIsAccepted() {
        AuthManager.create().setLastSessionId(StubBackend.login("+34600000001").authKeyId)
        val screen = unlockScreen()
        screen.findViewById<TextView>(R.id.passcode).text = "1111"
        // this device never registered a key for Ana: the passcode passes and only the signature step refuses
        waitFor("the signature step") { "No challenge or key to check" in texts(screen.window.decorView) }
        assertFalse(screen.isFinishing)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
