/*
 * End-to-end tests of the scheduled payments list against the stub server. They cover listing,
 * deleting, the add action under and at the limit, and a full scheduling flow. That flow goes
 * through payee choice, amount, date and recurrence config and PIN confirmation. Shared helpers
 * walk view trees and poll the main looper until a condition holds. listWith seeds a given number
 * of payments before the list opens. Each test starts its own stub backend and logs in before
 * building any screen, because the screens load their data from it.
 */
package com.melletix.presentation.scheduledpayment

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import org.joda.time.LocalDate
import org.junit.Assert.assertFalse
import android.app.Activity
import android.content.Intent
import app.payment.TxConfirmationDriver
import app.profile3.ProfileRepository
import com.melletix.assertSeenOnScreen
import com.melletix.presentation.contacts.ContactSelectorActivity
import com.melletix.presentation.scheduledpayment.schedulepaymentconfig.ScheduledPaymentConfigActivity
import com.melletix.presentation.settings.ViewRecorder
import com.melletix.presentation.transfer.amount.AmountSelectorActivity
import com.melletix.presentation.transfer.amount.awaitAmountScreen
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.network.adapter.StubBackend
import app.transaction3.TransactionService
import com.melletix.R
import com.melletix.data.model.transaction.TransactionRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ScheduledPaymentListFragmentTest {

    /**
     * Returns the view and every descendant in depth-first order. The tests use it to search a
     * whole window or dialog for a text.
     */
    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())

    /**
     * Up to 200 rounds of idling the main looper plus a 25 ms sleep, about five seconds in all. It
     * gives up silently, leaving the failure to the next assertion.
     */
    private fun until(check: () -> Boolean) {
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(25) }
    }

    /** A monthly payment to Ben is listed; deleting it (after the prompt) removes it on the server. */
    @Test
    fun scheduledPaymentIsListedAndDeleted() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        // The payment is created on the server before the list opens, so the list's first load
        // already contains it.
        TransactionService.create().createScheduledPayment(TransactionRequest(to = "+34600000002", amount = 1500L, asset = "EUR",
            real = true, message = "rent", recurrenceRule = "FREQ=MONTHLY", name = "Rent", currency = "EUR"), "1234").blockingGet()
        val activity = Robolectric.buildActivity(ScheduledPaymentListActivity::class.java,
            ScheduledPaymentListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        // Matches any shown TextView containing "Ben". The same lambda is reused later to check
        // that the row has disappeared.
        val row = { views(activity.window.decorView).firstOrNull { it is TextView && it.isShown && "Ben" in it.text } }
        until { row() != null }
        var cell: View = row()!!
        // The matched text has no listener of its own, so the loop climbs to the first ancestor
        // that handles clicks.
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        ShadowLooper.idleMainLooper()

        val delete = RuntimeEnvironment.getApplication().getString(R.string.scheduled_p2p_delete_cta2)
        // Looks first for a platform dialog. If there is none, it falls back to the last
        // DialogFragment's window, and .last() throws if no such fragment exists either.
        val dialogRoot = ShadowDialog.getLatestDialog()?.window?.decorView
            ?: activity.supportFragmentManager.fragments.mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }.last()
        // The delete button is found by its localized label, so the test does not depend on its
        // view id.
        views(dialogRoot).first { it is TextView && it.text.toString() == delete }.performClick()
        // Deletion reaches the server asynchronously, so the test waits for the server list to
        // empty before asserting. Only then does it wait for the row to leave the screen.
        until { server.scheduledPayments("u1").isEmpty() }
        assertEquals(0, server.scheduledPayments("u1").size)
        until { row() == null }
        assertTrue(row() == null)
    }

    /** "Add" opens the payee choice for a new scheduled payment while the user is under the limit the settings give (5)... */
    @Test
    fun addMoreOpensThePayeeChoiceUnderTheLimit() {
        // One existing payment is under the limit of 5, so the add action must go on to the payee
        // choice.
        val activity = listWith(1)
        // The first child of the right-side toolbar icons is the add action.
        activity.findViewById<ViewGroup>(R.id.icons_right_side).getChildAt(0).performClick()
        until { shadowOf(activity).peekNextStartedActivity() != null }

        // Reads started intents one by one until the payee chooser is found. The sequence ends at
        // the first null, and first throws if the chooser never appears.
        val next = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == com.melletix.presentation.contacts.ContactSelectorActivity::class.java.name }
        // The chooser is told why it was opened through the "arg.type" extra.
        assertEquals("SCHEDULED_PAYMENT", next.getStringExtra("arg.type"))
    }

    /** The list's add, Ben in the payee choice and 20.00 make a scheduled payment to him, and a second one of 150.00 monthly;
     *  no money moves, and the list shows the one-time payment due on its date. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun addingAScheduledPaymentSchedulesItAndPaysNothing() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        // The profile is fetched beforehand, so the flow's screens find it already loaded.
        ProfileRepository.create().remoteProfile().blockingGet()
        val app = RuntimeEnvironment.getApplication()
        // The payee chooser lists contacts, so the contacts permission is granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Waits until the given activity has started an activity of the given type, then builds
        // that screen from the recorded intent. A match seen earlier is kept if later polls find
        // none. On timeout it fails with the source screen's texts.
        fun <T : Activity> opened(from: Activity, type: Class<T>): T {
            var intent: Intent? = null
            until { intent = ViewRecorder.started(from).lastOrNull { it.component?.className == type.name } ?: intent; intent != null }
            return Robolectric.buildActivity(type, intent ?: throw AssertionError("${type.simpleName} not opened: ${ViewRecorder.texts(from)}")).setup().visible().get()
        }
        // Three days ahead is a future start date that both payments share.
        val start = LocalDate.now().plusDays(3)
        // Runs the whole add flow once. It opens the list, taps add, picks Ben, types the amount
        // keys, picks the start date, optionally turns on the monthly switch, then confirms with
        // PIN "1234". Each screen is built from the intent the previous one started.
        fun schedule(digits: List<Int>, monthly: Boolean) {
            val list = Robolectric.buildActivity(ScheduledPaymentListActivity::class.java, ScheduledPaymentListActivity.createIntent(app)).setup().visible().get()
            val add = list.findViewById<ViewGroup>(R.id.icons_right_side).getChildAt(0)
            assertSeenOnScreen(add)
            add.performClick()
            val picker = opened(list, ContactSelectorActivity::class.java)
            val ben = { views(picker.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.startsWith("Ben") } }
            until { ben() != null }
            var row = ben() ?: throw AssertionError(ViewRecorder.texts(picker).toString())
            // Climbs from Ben's name to the row that takes the click.
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            val amount = opened(picker, AmountSelectorActivity::class.java)
            awaitAmountScreen(amount)
            // Each id in digits is a keypad key. Keys 2, 0 give 20.00 and keys 1, 5, 0 give
            // 150.00.
            for (key in digits) amount.findViewById<View>(key).performClick()
            amount.findViewById<View>(R.id.confirm).also { assertSeenOnScreen(it) }.performClick()
            val config = opened(amount, ScheduledPaymentConfigActivity::class.java)
            val next = config.findViewById<View>(R.id.next)
            assertFalse(next.isEnabled) // until a start date is picked
            config.findViewById<View>(R.id.when_date).performClick()
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run { datePicker.updateDate(start.year, start.monthOfYear - 1, start.dayOfMonth); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            ShadowLooper.idleMainLooper()
            // The first child of the recurrence row toggles its switch. Without the tap, the
            // payment is sent as a one-time payment.
            if (monthly) config.findViewById<ViewGroup>(R.id.make_recurrent).getChildAt(0).performClick()
            next.also { assertSeenOnScreen(it) }.performClick()
            TxConfirmationDriver.confirm(TxConfirmationDriver.open(ViewRecorder.started(config).last()), "1234")
        }
        schedule(listOf(R.id.key_2, R.id.key_0), monthly = false)
        // The first payment must reach the server before the second flow starts, so the counts and
        // their order can be checked one at a time.
        until { server.scheduledPayments("u1").size == 1 }
        schedule(listOf(R.id.key_1, R.id.key_5, R.id.key_0), monthly = true)
        until { server.scheduledPayments("u1").size == 2 }

        // Pairs each amount in cents with its rule. substringAfter drops an "RRULE:" prefix and
        // leaves the text whole if there is none.
        val made = server.scheduledPayments("u1").map { it["amount"].asLong to it["rrule"].asString.substringAfter("RRULE:") }
        // 20.00 becomes 2000 with COUNT=1, so it runs once. 150.00 becomes 15000 with no COUNT, so
        // it repeats monthly.
        assertEquals(listOf(2000L to "FREQ=MONTHLY;INTERVAL=1;COUNT=1", 15000L to "FREQ=MONTHLY;INTERVAL=1"), made) // once, then monthly
        assertTrue(server.scheduledPayments("u1").all { it["to_user"].asJsonObject["id"].asString == "u2" })
        // Both balances are expected unchanged after scheduling, since nothing is due yet.
        assertEquals(10000L to 5000L, server.balance("u1") to server.balance("u2"))
        val list = Robolectric.buildActivity(ScheduledPaymentListActivity::class.java, ScheduledPaymentListActivity.createIntent(app)).setup().visible().get()
        // The date is rendered in the same "dd MMMM yyyy" form the list is expected to show.
        val due = start.toString("dd MMMM yyyy") // the one-time payment is listed as due on the date picked
        until { due in ViewRecorder.texts(list) }
        assertTrue(ViewRecorder.texts(list).toString(), due in ViewRecorder.texts(list))
    }

    /** ...and at the limit it says so instead. */
    @Test
    fun addMoreAtTheLimitIsRefused() {
        // Five existing payments put the user at the limit.
        val activity = listWith(5)
        activity.findViewById<ViewGroup>(R.id.icons_right_side).getChildAt(0).performClick()
        // The refusal title is formatted with the limit "5", and the dialog is matched on that
        // exact text.
        val title = RuntimeEnvironment.getApplication().getString(R.string.scheduled_p2p_max_error_title, "5")
        val shown = { (ShadowDialog.getLatestDialog()?.window?.decorView?.let { views(it) } ?: emptyList()).any { it is TextView && it.text.toString() == title } }
        until { shown() }

        assertTrue(shown())
        // At the limit, no other screen may be started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Starts the stub server, logs in and creates count monthly payments to Ben, each with a
     * distinct message ("rent 0", "rent 1", and so on). It then opens the list and waits until a
     * row for Ben is shown.
     */
    private fun listWith(count: Int): ScheduledPaymentListActivity {
        StubBackend.start()
        StubBackend.login("+34600000001")
        repeat(count) {
            TransactionService.create().createScheduledPayment(TransactionRequest(to = "+34600000002", amount = 1500L, asset = "EUR",
                real = true, message = "rent $it", recurrenceRule = "FREQ=MONTHLY", name = "Rent", currency = "EUR"), "1234").blockingGet()
        }
        val activity = Robolectric.buildActivity(ScheduledPaymentListActivity::class.java,
            ScheduledPaymentListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().visible().get()
        until { views(activity.window.decorView).any { it is TextView && it.isShown && "Ben" in it.text } }
        return activity
    }
}
