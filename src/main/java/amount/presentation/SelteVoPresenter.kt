/*
 * Drives a screen where the user enters how much of a stored amount to mark as paid. showAmount
 * must run first with a non-null amount: both onAmountEdited and onMarkAsPaidClicked do nothing to
 * the view without it. onAmountEdited parses each edit into minor units, refreshes the total text
 * and sets the button and hint state by comparing the input with the stored value.
 * onMarkAsPaidClicked parses the field again, tracks an analytics event and hands the amount, in
 * the stored currency, to the view. Factory.create supplies the shared tracker.
 */
package amount.presentation

import android.text.Editable
import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.bootstrap.NullChecks
import com.melletix.data.model.groups.Amount
import com.melletix.utils.CurrencyFormatter

class SelteVoPresenter(override val ui: SelteVoView, private val tracker: AnalyticsTracker) : BasePresenter<SelteVoPresenter.SelteVoView>(ui) {
    /**
     * Null until showAmount gets a non-null amount. A later call with null hides the section but
     * keeps the old value.
     */
    private var amount: Amount? = null

    interface SelteVoView : BasePresenter.BaseView {
        fun setSubtitle(subtitle: String?)
        fun setNote(note: String)
        fun setTitle2(title: String?)
        fun setCurrencySymbol(currencySymbol: String)
        fun setCurrencyCode(currencyCode: String)
        fun setAmountText(amountText: String)
        fun setTotalText(amountText: String)
        fun setPaidAmount(amount: String)
        fun setRemainingAmount(amount: String)
        fun hideAmountSection()
        fun disablePayButton()
        fun enablePayButton()
        fun showOverpaymentWarning()
        fun hideOverpaymentWarning()
        fun hideRemainingHint()
        fun submitPayment(amount: Amount)
    }

    fun showAmount(amount: Amount?, title: String?, subtitle: String?, note: String?) {
        if (amount != null) {
            ui.setTitle2(title)
            ui.setSubtitle(subtitle)

            // A null note leaves the note view as it was.
            if (note != null) {
                ui.setNote(note)
            }

            this.amount = amount
            ui.setAmountText(CurrencyFormatter.formatMoneyTrimmed(amount.value.toInt()))
            ui.setTotalText(CurrencyFormatter.formatAmount(amount))
            ui.setCurrencySymbol(CurrencyFormatter.getCurrencySymbol(amount.currency))
            ui.setCurrencyCode(amount.currency)
        } else {
            ui.hideAmountSection()
        }
    }

    /**
     * Returns the digit count of the stored value in major units, or 1 when no amount is stored.
     */
    fun calculateSliderValue(): Int {
        return amount?.let { CurrencyFormatter.countDigitsInMajorUnits(it.value) } ?: 1
    }

    fun onAmountEdited(editableAmount: String) {
        val amountString = editableAmount.trim()
        // Blank input counts as zero, which reaches the else branch and disables paying, unless
        // the stored value is itself zero.
        val inputAmountString = if (amountString.isBlank()) "0" else amountString

        try {
            val inputAmount = CurrencyFormatter.parseAmountToMinorUnits(inputAmountString)
            // With no stored amount, the input is still parsed but the view is left untouched.
            amount?.let { selteVoAmount ->
                val inputTotalAmount = Amount(inputAmount, selteVoAmount.currency)
                ui.setTotalText(CurrencyFormatter.formatAmount(inputTotalAmount))

                // For a stored value of 5000: input 5000 enables paying with no hints. Input 2000
                // shows 3000 remaining and enables paying. Input 6000 warns of overpayment and
                // disables. Input 0 or below disables. Equality is tested first, so the range
                // branch only handles partial payments.
                when {
                    inputAmount == selteVoAmount.value -> {
                        ui.hideOverpaymentWarning()
                        ui.hideRemainingHint()
                        ui.enablePayButton()
                    }
                    inputAmount in 1..selteVoAmount.value -> {
                        // The paid text shows the full stored amount, not the entered one.
                        ui.setPaidAmount(CurrencyFormatter.formatAmount(selteVoAmount))
                        ui.setRemainingAmount(CurrencyFormatter.formatAmount(Amount(selteVoAmount.value - inputAmount, selteVoAmount.currency)))
                        ui.enablePayButton()
                    }
                    inputAmount > selteVoAmount.value -> {
                        ui.showOverpaymentWarning()
                        ui.hideRemainingHint()
                        ui.disablePayButton()
                    }
                    else -> {
                        ui.hideRemainingHint()
                        ui.hideOverpaymentWarning()
                        ui.disablePayButton()
                    }
                }
            }

        } catch (ignored: NumberFormatException) {
            // Input that is not a number disables paying
            ui.disablePayButton()
        }
    }

    fun onMarkAsPaidClicked(inputAmount: Editable?) {
        // Runs only when both the stored amount and the field are non-null. Unlike onAmountEdited,
        // it does not compare the input with the stored value.
        NullChecks.whenBothNotNull(this.amount, inputAmount) { amount: Amount, input: Editable ->
            val inputAmountAsLong = CurrencyFormatter.parseAmountToMinorUnits(input.toString())
            // The event is tracked before the payment is handed to the view.
            tracker.trackEvent("group_settle_up_mark_as_paid_success")
            ui.submitPayment(Amount(inputAmountAsLong, amount.currency))
        }
    }

    companion object Factory {
        fun create(ui: SelteVoView): SelteVoPresenter {
            val tracker = AnalyticsTracker.getInstance()
            return SelteVoPresenter(ui, tracker)
        }
    }
}
