/*
 * Tests the scheduled payment config screen: its start and end dates, its recurrence switch, and
 * the rule it passes on to the confirmation screen. The activity is built lazily on first use with
 * a 15.00 EUR payment to a fixed phone number. pick drives the date dialogs, and confirm taps next
 * and extracts the RecurrenceRule sent with the confirmation intent.
 */
package com.melletix.presentation.scheduledpayment.schedulepaymentconfig

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.melletix.assertSeenOnScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import com.melletix.R
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import scheduledpayment.recurrence.RecurrenceRule
import scheduledpayment.recurrence.RecurrentDate
import scheduledpayment.recurrence.ScheduledPaymentParams

@RunWith(RobolectricTestRunner::class)
class ScheduledPaymentConfigFragmentTest {

    /**
     * by lazy builds the screen on first access. JUnit creates a new test instance per test, so
     * each test gets a fresh screen.
     */
    private val activity by lazy { Robolectric.buildActivity(ScheduledPaymentConfigActivity::class.java,
        ScheduledPaymentConfigActivity.createIntent(RuntimeEnvironment.getApplication(), ScheduledPaymentParams(Amount(1500, "EUR"), "+34600000002")))
        .setup().visible().get() }

    /**
     * Opens the date dialog of the given field and sets the date. It presses the positive button
     * through onClick directly, then dismisses the dialog, so the next pick finds a new latest
     * dialog.
     */
    private fun pick(viewId: Int, date: LocalDate) {
        activity.findViewById<TextView>(viewId).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Joda months are 1 to 12, while the dialog takes 0 to 11, so one is subtracted.
        dialog.updateDate(date.year, date.monthOfYear - 1, date.dayOfMonth)
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Taps next and checks that the confirmation screen got the destination number. It returns the
     * scheduled-date extra as a RecurrenceRule, and the !! fails the test if that extra is
     * missing.
     */
    private fun confirm(): RecurrenceRule {
        activity.findViewById<android.view.View>(R.id.next).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TxConfirmationActivity::class.java.name, next.component?.className)
        assertEquals("+34600000002", next.getStringExtra("arg.destination"))
        return next.getParcelableExtra("arg.scheduled.date")!!
    }

    /**
     * RecurrentDate takes day, month and year in that order, with a 1-based month.
     */
    private fun LocalDate.toRecurrentDate() = RecurrentDate(dayOfMonth, monthOfYear, year)

    /** A monthly payment from a picked start date until a picked end date goes to the confirmation as its rule. */
    @Test
    fun monthlyRuleGoesToTheConfirmation() {
        // Ten days ahead keeps the start in the future, and the end is six months after it.
        val start = LocalDate.now().plusDays(10)
        val end = start.plusMonths(6)
        (activity.findViewById<ViewGroup>(R.id.make_recurrent)).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        pick(R.id.when_date, start)
        pick(R.id.end_date, end)

        val rule = confirm()
        assertEquals(RecurrenceRule(start.toRecurrentDate(), end.toRecurrentDate(), RecurrentFrequency.MONTHLY), rule)
    }

    /** A start moved past the chosen end date drops the end date (the field is emptied) rather than sending an end before the start. */
    @Test
    fun endDateBeforeNewStartIsDropped() {
        // Start at day 2 and end at day 7. The new start at day 22 is then past the end, which
        // must clear the end date.
        val start = LocalDate.now().plusDays(2)
        (activity.findViewById<ViewGroup>(R.id.make_recurrent)).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        pick(R.id.when_date, start)
        pick(R.id.end_date, start.plusDays(5))
        pick(R.id.when_date, start.plusDays(20))

        assertEquals("", activity.findViewById<TextView>(R.id.end_date).text.toString())
        // With the end dropped, the rule carries null as its end.
        assertEquals(RecurrenceRule(start.plusDays(20).toRecurrentDate(), null, RecurrentFrequency.MONTHLY), confirm())
    }

    /** The "make recurrent" row shows its switch, off at first and on after a tap on the row. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun recurrentRowShowsItsSwitch() {
        // The switch is looked up inside the recurrence row, so a switch elsewhere cannot match.
        val switch = activity.findViewById<ViewGroup>(R.id.make_recurrent).findViewById<CompoundButton>(R.id.action_switch)
        assertSeenOnScreen(switch)
        assertFalse(switch.isChecked)
        activity.findViewById<ViewGroup>(R.id.make_recurrent).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(switch.isChecked)
    }
}
