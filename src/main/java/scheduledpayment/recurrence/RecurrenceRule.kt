/*
 * Holds a payment schedule as a start date, an optional end date and a frequency, and turns it
 * into localized summary text or a DTSTART/RRULE string. parse reads strings of that shape with
 * one regex and returns null when the match or any conversion fails. The summary text picks a
 * string resource from the frequency, whether the start has passed and whether an end date exists.
 */
package scheduledpayment.recurrence

import android.content.Context
import android.os.Parcelable
import app.bootstrap.AppHolder
import com.melletix.R
import com.melletix.presentation.scheduledpayment.schedulepaymentconfig.RecurrentFrequency
import com.melletix.utils.formatDate
import com.melletix.utils.parseDateTime
import kotlinx.parcelize.Parcelize
import org.joda.time.LocalDate
import scheduledpayment.recurrence.RecurrentDate.Factory.fromDateTime

@Parcelize
data class RecurrenceRule(
    val startDate : RecurrentDate,
    val endDate : RecurrentDate? = null,
    val frequency: RecurrentFrequency = RecurrentFrequency.DAILY
) : Parcelable {

    /**
     * A start of (0, 0, 0) is the unset marker that the presenter begins with.
     */
    val isStartDateSet: Boolean get() = startDate != RecurrentDate(0, 0, 0)
    fun toDisplayString(context: Context = AppHolder.application): String {
        val startDateTimeMillis = startDate.toEpochMillis()
        val startDateStr = startDate.toDisplayString()
        val startDay = startDate.day.toString()
        val hasEndDate = endDate != null
        val endDateStr = endDate?. toDisplayString() ?: ""
        // The comparison is strict, so a start equal to today still gets the longer text with
        // dates.
        val isStartDateAlreadyReached = startDate.toLocalDate().isBefore(LocalDate.now())
        return when (frequency) {
            // Daily rules show only the start date, and any end date is ignored.
            RecurrentFrequency.DAILY -> formatDate(milliseconds = startDateTimeMillis, format = "dd LLLL yyyy")
            RecurrentFrequency.WEEKLY -> context.formatWeeklyDetails(hasEndDate, startDateStr, endDateStr, startDateTimeMillis, isStartDateAlreadyReached)
            RecurrentFrequency.MONTHLY -> context.formatMonthlyDetails(hasEndDate, startDay, startDateStr, endDateStr, isStartDateAlreadyReached)
        }
    }

    private fun Context.formatMonthlyDetails(
      hasEndDate: Boolean,
      startDay: String,
      startDateStr: String,
      endDateStr: String,
      isStartDateAlreadyReached:Boolean
    ): String {
        // Order matters here, because a start that has passed wins over an end date. Example: a
        // start on the 5th that has not been reached, with an end set, gives args (5, start, end)
        // for the monthly2 text.
        val (args, textRes) = when {
            isStartDateAlreadyReached -> arrayOf(startDay) to R.string.scheduled_p2p_schedule_details_monthly
            hasEndDate -> arrayOf(startDay, startDateStr, endDateStr) to R.string.scheduled_p2p_schedule_details_monthly2
            else -> arrayOf(startDay, startDateStr) to R.string.scheduled_p2p_schedule_details_monthly1
        }
        // Args fill the template positionally through String.format, in this array's order.
        return getString(textRes).format(*args)
    }

    private fun Context.formatWeeklyDetails(
      hasEndDate: Boolean,
      startDateStr: String,
      endDateStr: String,
      startDateTimeMillis: Long,
      isStartDateAlreadyReached:Boolean
    ): String {
        // The weekday name, from pattern EEEE, takes the place of the monthly day number.
        val startDay: String = formatDate(milliseconds = startDateTimeMillis, format = "EEEE")
        val (args, textRes) = when {
            isStartDateAlreadyReached -> arrayOf(startDay) to R.string.scheduled_p2p_schedule_details_weekly
            hasEndDate -> arrayOf(startDay, startDateStr, endDateStr) to R.string.scheduled_p2p_schedule_details_weekly2
            else -> arrayOf(startDay, startDateStr) to R.string.scheduled_p2p_schedule_details_weekly1
        }
        return getString(textRes).format(*args)
    }

    /**
     * Example: start (17, 12, 2021) and end (18, 12, 2021) give DTSTART:20211217T000000
     * RRULE:FREQ= followed by frequency.value, then ;INTERVAL=1;UNTIL=20211218T000000, with every
     * time at midnight.
     */
    fun toRRuleString(): String {
        val fullStartDate = "${startDate.toCompactString()}T000000"
        // A non-blank count is appended verbatim after a semicolon, before UNTIL.
        val countSuffix = if (frequency.count.isNullOrBlank()) "" else ";${frequency.count}"
        val freq = "FREQ=${frequency.value};"
        val interval = "INTERVAL=1"
        val until = endDate?.let { ";UNTIL=${it.toCompactString()}T000000" }.orEmpty()
        return "DTSTART:$fullStartDate RRULE:$freq$interval$countSuffix$until".trimMargin()
    }

    fun isEndAfterStart(): Boolean {
        endDate?:return true
        // The check is strict, so an end equal to the start returns false.
        return startDate.toLocalDate().isBefore(endDate.toLocalDate())
    }
    companion object Factory {
        /**
         * The date groups take only digits and T, and the frequency group matches only MONTHLY or
         * WEEKLY.
         */
        fun parse(rrule: String): RecurrenceRule? {
            //Example: DTSTART:20211217T000000 RRULE:FREQ=MONTHLY;INTERVAL=1;UNTIL=20211218T000000
            //DTSTART:20211217T000000 RRULE:FREQ=MONTHLY;INTERVAL=1;UNTIL=20211217T000000
            val regex = Regex("DTSTART:(?<dtstart>[\\dT]+)(?:.*?FREQ=(?<freq>MONTHLY|WEEKLY))?(?:.*?UNTIL=(?<until>[\\dT]+))?")
            // If no DTSTART appears anywhere in the input, the result is null.
            val matchResult = regex.find(rrule) ?: return null

            return runCatching {
                val startDate = parseDateTime(matchResult.groups["dtstart"]!!.value).fromDateTime()
                // This throws when no MONTHLY or WEEKLY was matched, so such strings parse to
                // null, including those with COUNT=1.
                val freq = matchResult.groups["freq"]!!.value
                val until = matchResult.groups["until"]?.value?.let { parseDateTime(it) }?.fromDateTime()

                RecurrenceRule(
                    startDate = startDate,
                    endDate = until,
                    frequency = if (rrule.isSingleOccurrence()) {
                        RecurrentFrequency.DAILY // a single occurrence is treated as DAILY
                    } else {
                        RecurrentFrequency.values().find { it.name == freq } ?: RecurrentFrequency.DAILY
                    }
                )
            }.getOrNull()
        }

        /**
         * This is a plain substring test over the whole string, so COUNT=10 or COUNT=12 also
         * counts as a single occurrence.
         */
        private fun String.isSingleOccurrence() = contains("COUNT=1")
    }
}
