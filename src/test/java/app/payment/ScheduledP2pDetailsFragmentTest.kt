/*
 * Drives the confirmation screen for a scheduled peer payment against the stub backend. Each test
 * starts the server, logs a user in and builds ScheduledPaymentParams whose RecurrenceRule starts
 * in the future. It then opens the screen through TxConfirmationDriver and confirms it with the
 * PIN. The checks either read the server's scheduled payments and balance, or follow the result
 * page the screen starts for a result and hand that page's result back to the summary.
 */
package app.payment

import app.network.adapter.StubBackend
import app.payment.TxConfirmationDriver.confirm
import app.payment.TxConfirmationDriver.open
import app.payment.TxConfirmationDriver.until
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.scheduledpayment.schedulepaymentconfig.RecurrentFrequency
import com.melletix.presentation.transfer.confirmation.activity.TxConfirmationActivity
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.melletix.presentation.confirmation.blue_rocket.SuccessOperationActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduledpayment.recurrence.RecurrenceRule
import scheduledpayment.recurrence.RecurrentDate
import scheduledpayment.recurrence.ScheduledPaymentParams

@RunWith(RobolectricTestRunner::class)
class ScheduledP2pDetailsFragmentTest {

    /** A monthly 15.00 to Ben, confirmed with the PIN, is scheduled on the server (nothing moves yet). */
    @Test
    fun monthlyPaymentIsScheduled() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        // A start one month ahead keeps the first run in the future, so confirming only records
        // the schedule; the RecurrentDate takes this date's day, month and year.
        val start = LocalDate.now().plusMonths(1)
        val params = ScheduledPaymentParams(Amount(1500L, "EUR"), "+34600000002",
            RecurrenceRule(RecurrentDate(start.dayOfMonth, start.monthOfYear, start.year), frequency = RecurrentFrequency.MONTHLY))
        val activity = open(TxConfirmationActivity.createScheduledPaymentIntent(RuntimeEnvironment.getApplication(), params))
        confirm(activity, "1234")
        // until polls the main looper up to 200 times and its Boolean is ignored here, so the
        // assertions below report the failure if no schedule arrives.
        until { server.scheduledPayments("u1").isNotEmpty() }
        assertEquals(listOf(1500L), server.scheduledPayments("u1").map { it.get("amount").asLong })
        // Only the FREQ=MONTHLY part of the stored rule string is checked, not its start date.
        assertEquals(true, server.scheduledPayments("u1")[0].get("rrule").asString.contains("FREQ=MONTHLY"))
        // u1's balance stays at 10000, which shows that scheduling moved no money.
        assertEquals(10000L, server.balance("u1"))
    }

    /** Back on "Payment scheduled" closes it and the summary beneath it, as the MB WAY page does: no summary with a live Confirm is left. */
    @Test
    fun backOnPaymentScheduledClosesTheSummary() {
        val server = StubBackend.start()
        StubBackend.login("+34600000001")
        val start = LocalDate.now().plusWeeks(1)
        val params = ScheduledPaymentParams(Amount(900L, "EUR"), "+34600000002",
            RecurrenceRule(RecurrentDate(start.dayOfMonth, start.monthOfYear, start.year), frequency = RecurrentFrequency.WEEKLY))
        val activity = open(TxConfirmationActivity.createScheduledPaymentIntent(RuntimeEnvironment.getApplication(), params))
        confirm(activity, "1234")
        // nextStartedActivityForResult takes each started intent off the queue, so the last
        // non-null one is kept in page across polls; otherwise a later poll would return null and
        // lose it.
        var page: ShadowActivity.IntentForResult? = null
        until { page = shadowOf(activity).nextStartedActivityForResult ?: page; page?.intent?.component?.className == SuccessOperationActivity::class.java.name }
        // The page class and request code 1651 are compared as one pair, so a mismatch shows both
        // values.
        assertEquals(SuccessOperationActivity::class.java.name to 1651, page?.intent?.component?.className to page?.requestCode)
        assertEquals(1, server.scheduledPayments("u1").size)

        // The result page is built here from the intent the summary started, because Robolectric
        // does not launch started activities by itself.
        val shown = Robolectric.buildActivity(SuccessOperationActivity::class.java, page!!.intent).setup().visible().get()
        shown.onBackPressedDispatcher.onBackPressed()
        assertTrue(shown.isFinishing)
        // Hands the page's result code and intent back to the summary, as Android does when the
        // page returns; without this the summary never learns that the page closed.
        shadowOf(activity).receiveResult(page!!.intent, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
        until { activity.isFinishing }
        assertTrue("the summary of the scheduled payment closes", activity.isFinishing)
    }
}
