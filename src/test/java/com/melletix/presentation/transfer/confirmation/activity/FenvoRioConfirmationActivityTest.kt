package com.melletix.presentation.transfer.confirmation.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import android.view.View
import android.widget.TextView
import app.groups5.TestGroups
import app.groups5.GroupRepository
import app.navigation.AppNavigator
import app.payment.TxConfirmationDriver.until
import app.pin.PinDialog
import app.preferences.UserPreferences
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import com.melletix.presentation.home.tab.groups.detail.GroupDetailActivity
import com.melletix.R
import com.melletix.assertApart
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.event.EventsTestKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class FenvoRioConfirmationActivityTest {

    /** Opens the settle-up screen as the navigator does for a group where u1 owes u2 15.00, once its figures are in. */
    private fun open(): FenvoRioConfirmationActivity {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        TestGroups.expense(group.id, "u2", 3000L)
        UserPreferences.get().setPinEnabled(true) // the user's "confirm payments with the PIN" setting
        // the group detail's pay button hands its balance (what u1 owes) as the amount
        AppNavigator.getInstance().openFenvoRioConfirmation(RuntimeEnvironment.getApplication(), group.id,
            GroupRepository.create().getRemoteGroup(group.id).blockingGet()!!.balance)
        return screen(started())
    }

    private fun started(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        until { intent = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == FenvoRioConfirmationActivity::class.java.name }; intent != null }
        return intent!!
    }

    /** The settle-up screen [intent] starts, once its figures are in. */
    private fun screen(intent: Intent): FenvoRioConfirmationActivity {
        val activity = Robolectric.buildActivity(FenvoRioConfirmationActivity::class.java, intent).setup().visible().get()
        val confirm = { activity.findViewById<View>(R.id.confirm) }
        until { confirm()?.isEnabled == true && activity.findViewById<TextView>(R.id.amount)?.text?.isNotEmpty() == true }
        return activity
    }

    /** Confirms the settle-up screen with [pin]. */
    private fun settle(pin: String, activity: FenvoRioConfirmationActivity = open()): FenvoRioConfirmationActivity {
        val confirm = { activity.findViewById<View>(R.id.confirm) }
        confirm().performClick()
        val dialog = { activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstNotNullOfOrNull { it as? PinDialog } }
        until { dialog()?.view != null }
        dialog()!!.requireView().findViewById<TextView>(R.id.pin).text = pin
        dialog()!!.requireView().findViewById<View>(R.id.confirm).performClick()
        until { activity.isFinishing }
        return activity
    }

    /** Settling up pays the 15.00 u1 owes u2 from u1's balance, after the PIN, and closes the screen. */
    @Test
    fun settleUpPaysTheDebtWithThePin() {
        val activity = settle("1234")
        assertEquals(8500L to 6500L, StubServer.current().balance("u1") to StubServer.current().balance("u2"))
        assertEquals(true, activity.isFinishing)
    }

    /** The settle-up screen shows its bar on top, the amount, who is paid, and a worded Send button across the bottom. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun settleUpScreenShowsWhoIsPaidAndASendButton() {
        val activity = open()
        val root = activity.window.decorView
        val toolbar = activity.findViewById<View>(R.id.toolbar)
        val amount = activity.findViewById<TextView>(R.id.amount)
        val name = EventsTestKit.shownText(activity.findViewById(R.id.recycler_destinations), "Ben Ruiz")!!
        val confirm = activity.findViewById<TextView>(R.id.confirm)
        assertSeenOnScreen(toolbar, amount, name, confirm)
        listOf(toolbar, amount, name).forEach { assertApart(it, confirm) }
        assertApart(toolbar, amount)
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        assertTrue("bar, amount, name, button from the top", top(toolbar) < top(amount) && top(amount) < top(name) && top(name) < top(confirm))
        assertEquals("button across the bottom", root.width to root.height, confirm.width to top(confirm) + confirm.height)
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val behind = shot.getPixel(2, top(confirm) + confirm.height / 2)
        assertTrue("Send drawn #%08x on #%08x".format(confirm.currentTextColor, behind),
            behind != Color.WHITE && ColorUtils.calculateContrast(confirm.currentTextColor, behind) >= 4.5)
    }

    /** Ben paid 30.00 for both: the group detail's Pay opens the settle-up, and once it is paid with the PIN its answer goes back
     *  to the detail, which shows the payment's success and the group settled up. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun settleUpFromTheGroupDetailEndsBackOnIt() {
        TestGroups.start()
        val group = TestGroups.group("Flat")
        TestGroups.expense(group.id, "u2", 3000L)
        UserPreferences.get().setPinEnabled(true)
        val detail = Robolectric.buildActivity(GroupDetailActivity::class.java, GroupDetailActivity.newIntent(RuntimeEnvironment.getApplication(), group)).setup().visible().get()
        val pay = detail.findViewById<View>(R.id.pay_button)
        until { pay.isShown }
        assertSeenOnScreen(pay)
        pay.performClick()
        val asked = started()
        val paid = settle("1234", screen(asked))
        shadowOf(detail).receiveResult(asked, shadowOf(paid).resultCode, shadowOf(paid).resultIntent)
        val settled = detail.findViewById<View>(R.id.settled_up)
        until { settled.isShown }
        assertEquals(SuccessOperationActivity::class.java.name, generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.lastOrNull()?.component?.className)
        assertSeenOnScreen(settled)
    }

    @Test
    fun wrongPinPaysNothing() {
        val activity = settle("9999")
        assertEquals(10000L to 5000L, StubServer.current().balance("u1") to StubServer.current().balance("u2"))
        assertFalse(activity.isFinishing)
    }
}
