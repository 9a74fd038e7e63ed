package app.pin.change

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.biometric.Fingerprint
import app.crypto.DeviceKeyStore
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.settings.SettingsRepository
import app.user.AuthManager
import com.melletix.R
import com.melletix.presentation.pin.change.ChangePinActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertKeysReadable

@RunWith(RobolectricTestRunner::class)
class PinChangeFragmentTest {

    /** The user preferences are a static that outlives the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        UserPreferences.instance = null
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000002")
    }

    private fun startScreen() = Robolectric.buildActivity(
        ChangePinActivity::class.java,
        Intent(app, ChangePinActivity::class.java).putExtra("arg.change_pin", true)
    ).setup().get()

    private fun ChangePinActivity.enter(pin: String) {
        findViewById<EditText>(R.id.pin).setText(pin)
        findViewById<Button>(R.id.next).performClick()
    }

    private fun pinAccepted(pin: String) = SettingsRepository.create().verifyPin(pin).test().await().errorCount() == 0

    private fun ChangePinActivity.step() = findViewById<TextView>(R.id.pin_description).text.toString()

    /** The current PIN, then the new one twice; the server takes the new PIN. */
    @Test
    fun changesThePinOnTheServer() {
        val screen = startScreen()
        assertKeysReadable(screen.findViewById(R.id.keypad))
        waitFor("current-PIN step") { screen.step() == app.getString(R.string.pin_confirmation_description) }

        screen.enter("5678")
        waitFor("new-PIN step") { screen.step() == app.getString(R.string.pin_change_description) }
        screen.enter("2468")
        assertEquals(app.getString(R.string.pin_confirmation_title), screen.step())
        screen.enter("2468")

        waitFor("new PIN on the server") { pinAccepted("2468") }
        assertTrue(!pinAccepted("5678"))
        // a phone without biometrics, no PIN set on it before: the change is confirmed
        val changed = app.getString(R.string.pin_code_changed_alert_message)
        waitFor("the PIN-changed confirmation") { changed in texts(screen.window.decorView) }
    }

    private fun texts(v: android.view.View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A wrong current PIN keeps the user on the first step, with the field cleared; a mismatched repeat goes back to the new-PIN step. */
    @Test
    fun wrongCurrentPinOrMismatchedRepeatDoNotAdvance() {
        val screen = startScreen()
        waitFor("current-PIN step") { screen.step() == app.getString(R.string.pin_confirmation_description) }

        screen.enter("0000")
        waitFor("field cleared") { screen.findViewById<EditText>(R.id.pin).text.isEmpty() }
        assertEquals(app.getString(R.string.pin_confirmation_description), screen.step())

        screen.enter("5678")
        waitFor("new-PIN step") { screen.step() == app.getString(R.string.pin_change_description) }
        screen.enter("2468")
        screen.enter("1357")
        assertEquals(app.getString(R.string.pin_change_description), screen.step())
        assertTrue(pinAccepted("5678"))
    }

    /** The app left on the current-PIN step and opened again stays on that step: the current PIN typed then is checked
     *  and leads to the new-PIN step, and the change goes through. */
    @Test
    fun currentPinStepStaysWhenTheAppComesBack() {
        val controller = Robolectric.buildActivity(ChangePinActivity::class.java,
            Intent(app, ChangePinActivity::class.java).putExtra("arg.change_pin", true)).setup()
        val screen = controller.get()
        waitFor("current-PIN step") { screen.step() == app.getString(R.string.pin_confirmation_description) }
        controller.pause().stop().restart().start().resume()
        assertEquals(app.getString(R.string.pin_confirmation_description), screen.step())

        screen.enter("5678")
        waitFor("new-PIN step") { screen.step() == app.getString(R.string.pin_change_description) }
        screen.enter("2468")
        screen.enter("2468")
        waitFor("new PIN on the server") { pinAccepted("2468") }
    }

    /** The new PIN is kept encrypted under the fingerprint (key_pin) once the user touches the sensor. */
    @Test
    fun newPinIsEncryptedUnderTheFingerprint() {
        DeviceKeyStore.install()
        SettingsRepository.create().setPinChanged(true) // a PIN was set on this phone before
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val screen = startScreen()
        waitFor("current-PIN step") { screen.step() == app.getString(R.string.pin_confirmation_description) }
        screen.enter("5678")
        waitFor("new-PIN step") { screen.step() == app.getString(R.string.pin_change_description) }
        screen.enter("2468")
        screen.enter("2468")

        waitFor("the fingerprint prompt") { runCatching { Fingerprint.touch(screen) }.isSuccess }
        assertTrue("key_pin" in DeviceKeyStore.aliases())
        assertTrue(AuthManager.getStoredRegistrationId(app).let { it.isNotEmpty() && "2468" !in it })
    }
}
