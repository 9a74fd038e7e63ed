package app.pin

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.pin.change.PinChangeFragment
import app.settings.SettingsRepository
import com.melletix.R
import com.melletix.presentation.pin.change.ChangePinActivity
import com.melletix.presentation.pin.dialog.PinConfirmType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertKeysReadable

@RunWith(RobolectricTestRunner::class)
class PinDialogTest {

    @Before
    fun setUp() {
        StubBackend.start()
        StubBackend.login("+34600000001")
    }

    /** onboarding-auth-17: a screen asks for the PIN; the right PIN lets the action through, a wrong one keeps the dialog open. */
    @Test
    fun pinConfirmsTheActionOnlyWhenTheServerAcceptsIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ChangePinActivity::class.java, Intent(app, ChangePinActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.fragments.filterIsInstance<PinChangeFragment>().single()
        val checked = mutableListOf<String>()
        val results = host.requestPin(PinConfirmType.SEND, Pair(1500L, "EUR")) { checked += it.second; SettingsRepository.create().verifyPin(it.second).toFlowable() }.test()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag("pin_dialog") as PinDialog
        val view = dialog.requireView()
        assertKeysReadable(view.findViewById(R.id.keypadView))

        view.findViewById<TextView>(R.id.pin).text = "0000"
        view.findViewById<Button>(R.id.confirm).performClick()
        waitFor("wrong PIN cleared") { view.findViewById<TextView>(R.id.pin).text.isEmpty() }
        assertEquals(0, results.valueCount())
        assertTrue(dialog.isAdded)

        view.findViewById<TextView>(R.id.pin).text = "1234"
        view.findViewById<Button>(R.id.confirm).performClick()
        waitFor("PIN accepted") { results.valueCount() == 1 }
        assertEquals(listOf("0000", "1234"), checked)
    }
}
