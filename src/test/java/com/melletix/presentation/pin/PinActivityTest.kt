package com.melletix.presentation.pin

import android.content.Intent
import android.view.View
import app.navigation.AppNavigator
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.preferences.UserPreferences
import app.settings.SettingsRepository
import app.user.AuthManager
import com.melletix.R
import com.melletix.presentation.passcode.CreatePasscodeActivity
import com.melletix.presentation.passcode.PasscodeExplanationActivity
import com.melletix.presentation.passcode.PasscodeFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinActivityTest {

    /** The user preferences are a static that outlives the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        UserPreferences.instance = null
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.start()
    }

    private fun started(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** Logs [phone] in, leaves a stale local passcode flag, stores whether a PIN is set (as the home screen does), then starts the screen that NavigatorImpl.openPin starts. */
    private fun open(phone: String, staleFlag: Boolean, pinSet: Boolean = false): PinActivity {
        StubBackend.login(phone)
        AuthManager.create().setSecureMode(staleFlag)
        AuthManager.setPinEnabled(pinSet)
        started()
        AppNavigator.getInstance().openPin(app)
        val intent = started().single { it.component?.className == PinActivity::class.java.name }
        return Robolectric.buildActivity(PinActivity::class.java, intent).setup().get()
    }

    private fun PinActivity.fingerprint() = findViewById<View>(R.id.fingerprint)

    /** The passcode flow a tap on the passcode row opens. */
    private fun PinActivity.flowOfPasscodeRow(): PasscodeFlow {
        findViewById<View>(R.id.change_button).performClick()
        val next = shadowOf(this).nextStartedActivity
        assertEquals(CreatePasscodeActivity::class.java.name, next.component!!.className)
        return next.getSerializableExtra("arg.flow") as PasscodeFlow
    }

    /** u1 has a passcode on the server: the screen shows it on and its row opens the change flow. */
    @Test
    fun passcodeOnTheServerIsShownAndItsRowChangesIt() {
        val screen = open("+34600000001", staleFlag = false)
        waitFor("passcode shown on") { screen.fingerprint().isEnabled }
        assertEquals(true, AuthManager.create().hasPendingPasscode())
        assertEquals(PasscodeFlow.CHANGE, screen.flowOfPasscodeRow())
    }

    /** A user without a passcode sees biometrics off and is offered a new passcode. */
    @Test
    fun withoutPasscodeTheRowCreatesOne() {
        val screen = open("+34600000077", staleFlag = true)
        waitFor("passcode shown off") { !screen.fingerprint().isEnabled }
        assertEquals(PasscodeFlow.NEW, screen.flowOfPasscodeRow())
    }

    /** A user with a PIN and no passcode on the server is led to the passcode explanation. */
    @Test
    fun pinWithoutPasscodeOpensTheExplanation() {
        StubBackend.login("+34600000077")
        SettingsRepository.create().updatePin(true, "1357", "").blockingGet()
        val screen = open("+34600000077", staleFlag = true, pinSet = true)
        var next: Intent? = null
        waitFor("explanation started") { next = shadowOf(screen).nextStartedActivity; next != null }
        assertEquals(PasscodeExplanationActivity::class.java.name, next!!.component!!.className)
    }
}
