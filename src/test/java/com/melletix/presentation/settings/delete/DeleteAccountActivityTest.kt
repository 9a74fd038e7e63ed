package com.melletix.presentation.settings.delete

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.network.adapter.StubBackend
import app.network.adapter.waitFor
import app.pin.PinDialog
import app.preferences.UserPreferences
import app.user.AuthManager
import com.melletix.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DeleteAccountActivityTest {

    /** The user preferences are a static that outlives the test: the next test starts on a fresh device. */
    @After
    fun forgetTheDevice() {
        UserPreferences.instance = null
    }

    /** Deleting asks for the PIN; a wrong one is refused and the user stays logged in, the right one deletes the account. */
    @Test
    fun wrongPinIsRefusedAndTheRightOneDeletes() {
        StubBackend.start()
        StubBackend.login("+34600000002")
        AuthManager.setPinEnabled(true) // the PIN's state, as the home screen stores it from the server
        val screen = Robolectric.buildActivity(DeleteAccountActivity::class.java).setup().visible().get()
        val dialog = { screen.supportFragmentManager.findFragmentByTag("pin_dialog") as? PinDialog }
        fun enter(pin: String) {
            dialog()!!.requireView().findViewById<TextView>(R.id.pin).text = pin
            dialog()!!.requireView().findViewById<View>(R.id.confirm).performClick()
        }

        screen.findViewById<View>(R.id.deleteButton).performClick()
        waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the PIN dialog") { dialog()?.view != null }

        enter("0000")
        waitFor("the wrong PIN cleared") { dialog()!!.requireView().findViewById<TextView>(R.id.pin).text.isEmpty() }
        assertFalse(screen.isFinishing)
        assertTrue(StubServer.current().hasUser("u2"))

        enter("5678")
        waitFor("the account deleted") { !StubServer.current().hasUser("u2") }
        waitFor("the screen closed") { screen.isFinishing }
    }
}
