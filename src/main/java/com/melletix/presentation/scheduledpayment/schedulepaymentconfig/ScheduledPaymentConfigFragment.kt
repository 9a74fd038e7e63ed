/*
 * Drives the screen where a scheduled payment's start date, optional recurrence and end date are
 * chosen, acting as the View2 side of SchedulePaymentPresenter. Taps on the date fields, switch,
 * radio items and next button go to the presenter, which calls back into the overrides to open
 * pickers, show dates and captions, and enable or dim controls. Once the presenter delivers a
 * RecurrenceRule, the intent's params are copied with it and the confirmation flow opens; that
 * flow's result picks the next screen.
 */
package com.melletix.presentation.scheduledpayment.schedulepaymentconfig

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.extensions.disableInteraction
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.databinding.FragmentSchedulePaymentConfigBinding
import com.melletix.utils.formatDate
import java.util.Calendar
import scheduledpayment.recurrence.IdentityOne.identity as Day
import scheduledpayment.recurrence.IdentityTwo.identity as Month
import scheduledpayment.recurrence.RecurrenceRule
import scheduledpayment.recurrence.ScheduledPaymentParams
import scheduledpayment.recurrence.SchedulePaymentPresenter
import scheduledpayment.recurrence.IdentityThree.identity as Year

class ScheduledPaymentConfigFragment : BaseFragment(R.layout.fragment_schedule_payment_config),
    SchedulePaymentPresenter.View2 {

    private val binding by viewBinding(FragmentSchedulePaymentConfigBinding::bind)

    /**
     * Created when the fragment is constructed, before any view exists; the overrides read
     * binding, so they work only once onViewCreated has run.
     */
    private val presenter = SchedulePaymentPresenter.create(this)

    override val screenName = SCREEN_NAME

    /**
     * Null when the hosting activity was started without the extra; showRuleSummary then opens
     * nothing.
     */
    private val args: ScheduledPaymentParams? by lazy {
        baseActivity.intent?.extras?.getParcelable<ScheduledPaymentParams>("schedule.payment.config.args")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindActivityResults()
        setupEndDateSwitch()
        setupRecurrenceOptions()
        binding.navBar.addLeftBackButton()
        binding.whenDate.setOnClickListener {
            presenter.showStartDatePicker()
        }
        binding.next.setOnClickListenerSafe {
            presenter.onConfigureClicked()
        }
    }

    private fun bindActivityResults() {
        // Only results for REQUEST_CODE_FULL_FLOW arrive here. A result_secondary_action extra of
        // true leads to the scheduled payments list, while a false or missing extra, or no data at
        // all, leads to the home screen.
        observeActivityResultForCodes(REQUEST_CODE_FULL_FLOW)
            .subscribe(
                {
                    val isChooseAnother = it.data?.extras?.getBoolean("result_secondary_action", false) == true
                    if (isChooseAnother) {
                        logoutManager.openScheduledPayments(baseActivity)
                    } else {
                        logoutManager.openHomeScreen(baseActivity)
                    }
                },
                this::manageGenericError
            ).addTo(disposables)
    }

    private fun setupRecurrenceOptions() {
        // Monthly starts selected, matching the presenter's boolean where true means monthly.
        binding.monthlyFrequency.setRadioButtonValue(true)
        binding.weeklyFrequency.setRadioButtonValue(false)
        binding.monthlyFrequency.setOnClickListener {
            // Setting the other item to the opposite keeps exactly one selected. Both listeners
            // report the monthly state, so choosing weekly sends false.
            binding.weeklyFrequency.setChecked(binding.monthlyFrequency.isChecked().not())
            presenter.onRecurrenceTypeChanged(binding.monthlyFrequency.isChecked())
        }
        binding.weeklyFrequency.setOnClickListener {
            binding.monthlyFrequency.setChecked(binding.weeklyFrequency.isChecked().not())
            presenter.onRecurrenceTypeChanged(binding.monthlyFrequency.isChecked())
        }
        binding.frequencyHeader.setOnClickListener {
            toggleFrequencyPanel()
        }
        binding.frequencyHeader.disableInteraction()
    }

    private fun setupEndDateSwitch() {
        binding.frequencyHeader.apply {
            // The arrow starts at scaleY 1, which toggleFrequencyPanel reads as collapsed.
            arrow.setImageResource(R.drawable.ic_chevron_down_br)
            arrow.show()
            arrow.scaleY = 1f
        }
        // The switch starts off, and each click passes its new value to the presenter.
        binding.makeRecurrent.setSwitchValue(false)
        binding.makeRecurrent.setOnClickListener {
            presenter.onRecurrentToggled(binding.makeRecurrent.switchValue)
        }
    }

    private fun showDatePicker(listener: DatePickerDialog.OnDateSetListener, minDate: Calendar, maxDate: Calendar) {
        // The dialog opens on minDate and limits choices to the range; e.g. min 3 May and max 3
        // Aug allow nothing before or after those days.
        val datePickerDialog = DatePickerDialog(baseActivity,
            R.style.AppTheme_AlertDialog_DateDialogTheme,
            listener,
            minDate.get(Calendar.YEAR),
            minDate.get(Calendar.MONTH),
            minDate.get(Calendar.DATE))
        datePickerDialog.datePicker.maxDate = maxDate.timeInMillis
        datePickerDialog.datePicker.minDate = minDate.timeInMillis
        datePickerDialog.show()
    }

    // An unflipped arrow (scaleY 1) means the frequency panel is collapsed.
    private fun toggleFrequencyPanel() {
        if (binding.frequencyHeader.arrow.scaleY == 1f) {
            binding.frequencyHeader.arrow.scaleY = -1f
            binding.frequencyContainer.show()
        } else {
            binding.frequencyHeader.arrow.scaleY = 1f
            binding.frequencyContainer.hide()
        }
    }

    override fun setRecurrentEnabled(enabled: Boolean) {
        // Only transparency changes here; setRecurrentSwitch sets the enabled flags separately.
        val alpha = if (enabled) 1f else 0.5f
        binding.frequencyContainer.alpha = alpha
        binding.frequencyHeader.alpha = alpha
    }

    override fun showFrequencySelector() {
        // The click listener is set again on each call, so repeated calls replace it and do not
        // stack.
        binding.endDate.setOnClickListener {
            presenter.showEndDatePicker()
        }
        binding.endDate.isEnabled = true
        binding.endDate.alpha = 1f
    }

    override fun setRecurrentSwitch(isChecked: Boolean) {
        binding.frequencyHeader.isEnabled = isChecked
        binding.frequencyContainer.isEnabled = isChecked

    }

    override fun hideFrequencySelector() {
        binding.endDate.alpha = 0.5f
        binding.endDate.isEnabled = false
    }

    override fun showStartDatePicker(minDate: Calendar, maxDate: Calendar) {
        // DatePickerDialog gives a zero-based month (January is 0), which reaches the presenter
        // unchanged through Month.
        showDatePicker(DatePickerDialog.OnDateSetListener { _, y, m, d ->
            presenter.onStartDateSet(Year(y), Month(m), Day(d))
        }, minDate, maxDate)
    }

    override fun showEndDatePicker(minDate: Calendar, maxDate: Calendar) {
        showDatePicker(DatePickerDialog.OnDateSetListener { _, y, m, d ->
            presenter.onEndDateSet(Year(y), Month(m), Day(d))
        }, minDate, maxDate)
    }

    override fun hideDateError() {
        // Only enables next; nothing in this class disables it again.
        binding.next.isEnabled = true
    }

    override fun showStartDate(date: Calendar, format: String) {
        binding.whenDate.setText(formatDate(baseActivity, date.timeInMillis, format))
    }

    override fun showEndDate(date: Calendar, format: String) {
        binding.endDate.setText(formatDate(baseActivity, date.timeInMillis, format))
    }

    override fun showEndDateError() {
        // An end-date error is shown just by clearing the field's text.
        binding.endDate.setText("")
    }

    override fun showFrequency(frequency: RecurrentFrequency) {
        // DAILY maps to null, so the header caption stays as it was.
        when (frequency) {
            RecurrentFrequency.MONTHLY -> R.string.schedule_p2p_monthly
            RecurrentFrequency.WEEKLY -> R.string.scheduled_p2p_weekly
            else -> null
        }?.let {
            binding.frequencyHeader.setCaptionText(getString(it))
        }
    }

    override fun showRuleSummary(recurrenceRule: RecurrenceRule) {
        // Without args nothing happens; otherwise the rule goes into a copy of the params, leaving
        // the original unchanged.
        val params = args ?: return
        logoutManager.openTxConfirmationWithO(
            baseActivity,
            params.copy(recurrenceRule = recurrenceRule),
        )
    }

    companion object {
        private const val SCREEN_NAME = "schedule_p2p_configure_screen"
        private const val REQUEST_CODE_FULL_FLOW = 9478
    }

}
