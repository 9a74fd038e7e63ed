/*
 * Drives the schedule setup screen by holding one RecurrenceRule, which the picker and toggle
 * callbacks replace through copy, and pushing each change to the View2 host. Date pickers deliver
 * 0-based months, and these are stored 1-based in RecurrentDate. The start date should be set
 * before the end picker opens, because the end picker's range is derived from the stored start.
 */
package scheduledpayment.recurrence

import app.analytics.AnalyticsTracker
import app.base.Presenter
import com.melletix.presentation.scheduledpayment.schedulepaymentconfig.RecurrentFrequency
import java.util.Calendar

class SchedulePaymentPresenter(
    ui: View2,
    private val analyticsTracker: AnalyticsTracker
) : Presenter<SchedulePaymentPresenter.View2>(ui) {

    companion object {
        fun create(ui: View2) = SchedulePaymentPresenter(ui, AnalyticsTracker.getInstance())
    }

    /**
     * It starts with the unset (0, 0, 0) start date and DAILY, which keeps the frequency selector
     * hidden.
     */
    private var recurrenceRule: RecurrenceRule = RecurrenceRule(RecurrentDate(0, 0, 0))

    /**
     * The month goes straight into Calendar.MONTH, so callers pass the 0-based month from the
     * picker.
     */
    private fun createCalendar(year: Int, month: Int, day: Int): Calendar =
        Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, day)
        }

    private fun refreshRecurrenceView() {
        // The selector is visible only for a non-daily rule whose start date is set.
        if (recurrenceRule.frequency != RecurrentFrequency.DAILY && recurrenceRule.isStartDateSet)
            ui.showFrequencySelector()
        else
            ui.hideFrequencySelector()
    }

    fun showEndDatePicker() {
        val startDate = recurrenceRule.startDate
        val minDate = Calendar.getInstance().apply {
            set(Calendar.YEAR, startDate.year)
            // stored month is 1-based, Calendar.MONTH is 0-based
            set(Calendar.MONTH, startDate.month - 1)
            set(Calendar.DAY_OF_MONTH, startDate.day)
            // The end must be at least one day after the start, matching isEndAfterStart. For
            // example, a start of 17.12.2021 gives a range from 18.12.2021 to 18.12.2022.
            add(Calendar.DAY_OF_MONTH, 1)
        }

        val maxDate = Calendar.getInstance().apply {
            timeInMillis = minDate.timeInMillis
            add(Calendar.YEAR, 1)
        }
        ui.showEndDatePicker(minDate, maxDate)
    }

    fun onEndDateSet(year: Int, month: Int, day: Int) {
        val calendar = createCalendar(year, month, day)
        // Adding 1 converts the picker's 0-based month, so 11 becomes December (12).
        recurrenceRule = recurrenceRule.copy(endDate = RecurrentDate(day, month + 1, year))
        ui.showEndDate(calendar, "dd MMM yyyy")
    }

    fun onConfigureClicked() {
        analyticsTracker.trackEventAttributes("scheduled_p2p_configure_cta")
        ui.showRuleSummary(recurrenceRule)
    }

    fun onRecurrentToggled(enabled: Boolean) {
        // Enabling sets monthly by default, and disabling reverts to DAILY, which hides the
        // selector.
        recurrenceRule = recurrenceRule.copy(frequency = if (enabled) RecurrentFrequency.MONTHLY else RecurrentFrequency.DAILY)
        analyticsTracker.trackEventAttributes("scheduled_p2p_recurrent_toggle")
        ui.setRecurrentSwitch(enabled)
        ui.setRecurrentEnabled(enabled)
        refreshRecurrenceView()
    }

    fun showStartDatePicker() {
        // The earliest start is now and the latest is one year ahead.
        val minDate = Calendar.getInstance()
        val maxDate = Calendar.getInstance().apply {
            add(Calendar.YEAR, 1)
        }
        ui.showStartDatePicker(minDate, maxDate)
    }

    fun onStartDateSet(year: Int, month: Int, day: Int) {
        val date = createCalendar(year, month, day)
        recurrenceRule = recurrenceRule.copy(startDate = RecurrentDate(day, month + 1, year))
        ui.showStartDate(date, "dd MMM yyyy")
        ui.hideDateError()
        // This refresh runs after the copy so the selector sees the new start.
        refreshRecurrenceView()
        // Adjust date range because end date must happen after start date

        if (!recurrenceRule.isEndAfterStart()){
            // An end that equals or precedes the new start is discarded, and a null end never
            // reaches this branch.
            ui.showEndDateError()
            recurrenceRule = recurrenceRule.copy(endDate = null)
        }

    }

    fun onRecurrenceTypeChanged(monthly: Boolean) {
        // While recurrent, the choice is only monthly or weekly, and DAILY comes back only through
        // the toggle.
        recurrenceRule = recurrenceRule.copy(frequency = if (monthly) RecurrentFrequency.MONTHLY else RecurrentFrequency.WEEKLY)
        ui.showFrequency(recurrenceRule.frequency)
    }


    interface View2 : Presenter.ViewHost {
        fun showRuleSummary(rule: RecurrenceRule)
        fun hideDateError()
        fun showStartDatePicker(minDate: Calendar, maxDate: Calendar)
        fun showEndDateError()
        fun showFrequency(frequency: RecurrentFrequency)
        fun showEndDatePicker(minDate: Calendar, maxDate: Calendar)
        fun hideFrequencySelector()
        fun setRecurrentEnabled(recurrentEnabled: Boolean)
        fun showStartDate(date: Calendar, dateFormat: String)
        fun showFrequencySelector()
        fun showEndDate(date: Calendar, dateFormat: String)
        fun setRecurrentSwitch(recurrentEnabled: Boolean)
    }
}
