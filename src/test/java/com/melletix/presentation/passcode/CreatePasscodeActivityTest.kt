package com.melletix.presentation.passcode

import android.view.View
import android.widget.TextView
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.pin.PinDialog
import app.preferences.UserPreferences
import app.settings.SettingsRepository
import app.user.AuthManager
import com.melletix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import com.melletix.assertKeysReadable

@RunWith(RobolectricTestRunner::class)
class CreatePasscodeActivityTest {

    /** The user preferences are a static that outlives the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        UserPreferences.instance = null
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
        // a user new to the service: no PIN and no passcode yet
        StubBackend.login("+34600000077")
    }

    private fun passcodeOnServer() = AuthManager.create().passcodeEnabledStatus.blockingGet().isPasscodeEnabled

    private fun startScreen() = Robolectric.buildActivity(
        CreatePasscodeActivity::class.java,
        CreatePasscodeActivity.createIntent(app, PasscodeFlow.NEW, true, false, true)
    ).setup().get()

    /** A passcode typed twice is set on the server. */
    @Test
    fun passcodeTypedTwiceIsSetOnTheServer() {
        val screen = startScreen()
        assertKeysReadable(screen.findViewById(R.id.keypad))
        val title = screen.findViewById<TextView>(R.id.passcode_title)
        assertEquals(app.getString(R.string.sca_create_new_pin_label), title.text.toString())

        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        assertEquals(app.getString(R.string.sca_create_new_pin_confirmation_label), title.text.toString())
        screen.findViewById<TextView>(R.id.passcode).text = "2468"

        waitFor("passcode on the server") { passcodeOnServer() }
    }

    /** A repeat that differs from the first passcode sets nothing. */
    @Test
    fun mismatchedRepeatSetsNothing() {
        val screen = startScreen()
        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        screen.findViewById<TextView>(R.id.passcode).text = "1357"
        ShadowLooper.idleMainLooper()

        assertEquals("", screen.findViewById<TextView>(R.id.passcode).text.toString())
        assertFalse(passcodeOnServer())
    }

    /** A user with a PIN is asked for it first; the server then takes the passcode with it. */
    @Test
    fun userWithAPinIsAskedForItFirst() {
        SettingsRepository.create().updatePin(true, "1357", "").blockingGet()
        AuthManager.setPinEnabled(true) // the PIN's state, as the home screen stores it from the server
        val screen = startScreen()
        val dialog = { screen.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog }
        waitFor("the PIN dialog") { dialog()?.view != null }
        dialog()!!.requireView().findViewById<TextView>(R.id.pin).text = "1357"
        dialog()!!.requireView().findViewById<View>(R.id.confirm).performClick()
        waitFor("the PIN checked") { dialog() == null }

        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        screen.findViewById<TextView>(R.id.passcode).text = "2468"
        waitFor("passcode on the server") { passcodeOnServer() }
    }

    /** Deleting the passcode takes the passcode in force: a wrong one is refused and it stays on; the right one turns it off. */
    @Test
    fun deletingThePasscodeTakesTheOneInForce() {
        AuthManager.create().setPasscode("2468", null).blockingGet()
        val screen = Robolectric.buildActivity(CreatePasscodeActivity::class.java,
            CreatePasscodeActivity.createIntent(app, PasscodeFlow.DELETE, false, false, true)).setup().get()
        val passcode = screen.findViewById<TextView>(R.id.passcode)
        passcode.text = "1357"
        waitFor("the wrong passcode refused") { passcode.text.isEmpty() }
        assertFalse(screen.isFinishing)
        assertTrue(passcodeOnServer())

        passcode.text = "2468"
        waitFor("the passcode turned off") { screen.isFinishing }
        assertFalse(passcodeOnServer())
    }

    /** Changing the passcode: a screen stopped and resumed still asks for the current passcode, and a half-typed new one starts over. */
    @Test
    fun changeStoppedAndResumedStillAsksForTheCurrentPasscode() {
        AuthManager.create().setLastSessionId(StubBackend.login("+34600000001").authKeyId) // passcode 1111
        val controller = Robolectric.buildActivity(CreatePasscodeActivity::class.java,
            CreatePasscodeActivity.createIntent(app, PasscodeFlow.CHANGE, false, false, true)).setup()
        val title = controller.get().findViewById<TextView>(R.id.passcode_title)
        val passcode = controller.get().findViewById<TextView>(R.id.passcode)
        controller.pause().stop().restart().start().resume()

        passcode.text = "1111"
        waitFor("the new passcode asked") { title.text.toString() == app.getString(R.string.sca_change_new_code_label) }
        passcode.text = "1357"
        controller.pause().stop().restart().start().resume()
        assertEquals(app.getString(R.string.sca_change_new_code_label), title.text.toString())
    }
}
