/*
 * Checks RecurrenceRule's conversion to and from RRULE text. It covers a round trip for a weekly
 * rule with an end and for a single date, null from parse on incomplete input, and the
 * end-after-start check.
 */
package scheduledpayment.recurrence

import com.melletix.presentation.scheduledpayment.schedulepaymentconfig.RecurrentFrequency
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecurrenceRuleTest {

    /** The RRULE the app sends is read back as the same rule (weekly with an end; a single payment as DAILY). */
    @Test
    fun rruleRoundTrips() {
        // RecurrentDate takes day, month and year here. So 7, 3, 2027 becomes DTSTART 20270307 and
        // 1, 9, 2027 becomes UNTIL=20270901.
        val weekly = RecurrenceRule(RecurrentDate(7, 3, 2027), RecurrentDate(1, 9, 2027), RecurrentFrequency.WEEKLY)
        assertEquals("DTSTART:20270307T000000 RRULE:FREQ=WEEKLY;INTERVAL=1;UNTIL=20270901T000000", weekly.toRRuleString())
        assertEquals(weekly, RecurrenceRule.parse(weekly.toRRuleString()))
        val once = RecurrenceRule(RecurrentDate(17, 12, 2027))
        assertEquals(once, RecurrenceRule.parse(once.toRRuleString()))
    }

    @Test
    fun ruleWithoutStartOrFrequencyIsNotRead() {
        // A frequency without DTSTART, or DTSTART without a frequency, parses to null.
        assertNull(RecurrenceRule.parse("FREQ=MONTHLY"))
        assertNull(RecurrenceRule.parse("DTSTART:20270307T000000"))
    }

    @Test
    fun endOnTheStartDayIsNotAfterIt() {
        // An end on the start day gives false, so the check is strictly after.
        assertFalse(RecurrenceRule(RecurrentDate(7, 3, 2027), RecurrentDate(7, 3, 2027)).isEndAfterStart())
    }
}
