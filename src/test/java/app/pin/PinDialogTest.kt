/*
 * Checks the PIN dialog that a PinChangeFragment raises through requestPin, hosted in
 * ChangePinActivity on a logged-in stub backend. Each test calls requestPin with a send amount and
 * a verifier lambda that calls the settings repository's verifyPin. It then finds the dialog by
 * its pin_dialog tag and drives its pin field, confirm button or keypad. The lambda records every
 * PIN handed to it, so the tests can show which PINs reached the server and in what order. setUp
 * logs in before each test, and forgetTheDevice drops the static user preferences after it.
 */
package app.pin

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.biometric.Fingerprint
import app.crypto.DeviceKeyStore
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.pin.change.PinChangeFragment
import app.preferences.UserPreferences
import app.settings.SettingsRepository
import com.melletix.R
import com.melletix.presentation.pin.change.ChangePinActivity
import com.melletix.presentation.pin.dialog.PinConfirmType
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
class PinDialogTest {

    /** The user preferences are a static that outlives the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        // Nulling the shared instance makes the next test build a new one, so state a test wrote
        // through it does not carry over.
        UserPreferences.instance = null
    }

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /** A screen asks for the PIN; the right PIN lets the action through, a wrong one keeps the dialog open. */
    @Test
    fun pinConfirmsTheActionOnlyWhenTheServerAcceptsIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ChangePinActivity::class.java, Intent(app, ChangePinActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<PinChangeFragment>().single()
        val checked = mutableListOf<String>()
        // test() subscribes at once, which is what asks for the dialog. results collects what the
        // flow emits once the verifier accepts, and checked records each PIN passed to the
        // verifier, in call order.
        val results = host.requestPin(PinConfirmType.SEND, Pair(1500L, "EUR")) { checked += it.second; SettingsRepository.create().verifyPin(it.second).toFlowable() }.test()
        // Lets the fragment transaction that adds the dialog run before the dialog is looked up by
        // tag.
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("pin_dialog") as PinDialog
        val view = dialog.requireView()
        assertKeysReadable(view.findViewById(R.id.keypadView))

        view.findViewById<TextView>(R.id.pin).text = "0000"
        view.findViewById<Button>(R.id.confirm).performClick()
        // The emptied field is the sign that the server's rejection came back. At that point
        // nothing has been emitted and the dialog is still added.
        waitFor("wrong PIN cleared") { view.findViewById<TextView>(R.id.pin).text.isEmpty() }
        assertEquals(0, results.valueCount())
        assertTrue(dialog.isAdded)

        view.findViewById<TextView>(R.id.pin).text = "1234"
        view.findViewById<Button>(R.id.confirm).performClick()
        waitFor("PIN accepted") { results.valueCount() == 1 }
        // Both attempts reached the verifier, the wrong one first, so the dialog sends each PIN to
        // the server rather than rejecting any on its own.
        assertEquals(listOf("0000", "1234"), checked)
    }

    /** The digits typed on the PIN dialog's keypad show as dots. */
    @Test
    fun typedPinShowsAsDots() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ChangePinActivity::class.java, Intent(app, ChangePinActivity::class.java)).setup().visible().get()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<PinChangeFragment>().single()
        host.requestPin(PinConfirmType.SEND, Pair(1500L, "EUR")) { SettingsRepository.create().verifyPin(it.second).toFlowable() }.test()
        ShadowLooper.idleMainLooper()
        val view = (activity.supportFragmentManager.findFragmentByTag("pin_dialog") as PinDialog).requireView()
        for (key in listOf(R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4)) view.findViewById<View>(key).performClick()
        ShadowLooper.idleMainLooper()
        val pin = view.findViewById<TextView>(R.id.pin)
        assertEquals("1234", pin.text.toString())
        // The field's text keeps the four digits while its laid-out text is four bullets. The
        // masking is therefore applied on display, not stored in the text.
        assertEquals("\u2022".repeat(4), pin.layout.text.toString())
    }

    /** Once a new PIN is kept under the fingerprint, the PIN dialog offers the fingerprint, which confirms with that PIN. */
    @Test
    fun fingerprintConfirmsWithTheEncryptedPin() {
        // Installs the test keystore before the screen starts, so the new PIN can be encrypted
        // under a key when the fingerprint is touched.
        DeviceKeyStore.install()
        SettingsRepository.create().setPinChanged(true) // a PIN was set on this phone before
        val app = RuntimeEnvironment.getApplication()
        // Makes the biometric manager report that authentication is possible, so the fingerprint
        // path can be taken.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val activity = Robolectric.buildActivity(ChangePinActivity::class.java, Intent(app, ChangePinActivity::class.java).putExtra("arg.change_pin", true)).setup().get()
        // Types a whole PIN into the field and presses next, the same way for every step of the
        // change flow.
        fun enter(pin: String) { activity.findViewById<TextView>(R.id.pin).text = pin; activity.findViewById<Button>(R.id.next).performClick() }
        waitFor("current-PIN step") { activity.findViewById<TextView>(R.id.pin_description).text.toString() == app.getString(R.string.pin_confirmation_description) }
        enter("1234")
        waitFor("new-PIN step") { activity.findViewById<TextView>(R.id.pin_description).text.toString() == app.getString(R.string.pin_change_description) }
        enter("2468")
        enter("2468")
        // Retries the touch until it stops throwing, which both waits for the prompt and answers
        // it, storing the new PIN under the fingerprint.
        waitFor("the PIN kept under the fingerprint") { runCatching { Fingerprint.touch(activity) }.isSuccess }

        val host = activity.supportFragmentManager.fragments.filterIsInstance<PinChangeFragment>().single()
        val checked = mutableListOf<String>()
        val results = host.requestPin(PinConfirmType.SEND, Pair(1500L, "EUR")) { checked += it.second; SettingsRepository.create().verifyPin(it.second).toFlowable() }.test()
        waitFor("the PIN dialog") { (activity.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog)?.view != null }
        // No PIN is typed here: the touch alone must make the dialog hand the stored PIN to the
        // verifier.
        Fingerprint.touch(activity)
        waitFor("PIN accepted") { results.valueCount() == 1 }
        // Only the new PIN reached the verifier, and the old 1234 never did.
        assertEquals(listOf("2468"), checked)
    }
}
