/*
 * Asks the user to confirm a payment and shows the formatted amount from the host intent on the
 * pay button. Debounced clicks on pay and cancel go to UnsafeSendWarningPresenter. Its view
 * contract lets the presenter finish with RESULT_OK, finish without a result, show the amount, or
 * fail the screen.
 */
package com.melletix.presentation.transfer.warning

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import com.melletix.R
import app.extensions.debouncedClicks
import kotlinx.android.synthetic.main.fragment_unsafe_send_warning.cancelButton
import kotlinx.android.synthetic.main.fragment_unsafe_send_warning.payButton
import app.rx.addTo
import warning.UnsafeSendWarningPresenter

class UnsafeSendWarningFragment : CachedViewFragment<UnsafeSendWarningPresenter>(),
    UnsafeSendWarningPresenter.ViewContract {

    override val presenter = UnsafeSendWarningPresenter.create(view = this)
    override val screenName: String = "not_a_contact_warning"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_unsafe_send_warning, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound here, after onCreateView has inflated the layout, because the synthetic button
        // lookups need the fragment's view.
        bindViews()
        // Without extras, start is never called and the pay button keeps the text from its layout.
        baseActivity.intent.extras?.also { extras ->
            val amountFormatted = extras.getString("arg.formatted_amount")
            presenter.start(amountFormatted)
        }
    }

    override fun finishWithSuccess() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showMissingAmountError() {
        // error() throws IllegalStateException, so a missing amount ends the screen with a crash.
        error("This screen can't be initiated without a formatted amount")
    }

    override fun showAmount(formattedAmount: String) {
        payButton.text = getString(R.string.unsafe_contact_warning_yes_pay, formattedAmount)
    }

    override fun close() {
        // Finishes without calling setResult, so the caller receives the default canceled result.
        baseActivity.finish()
    }

    private fun bindViews() {
        payButton.debouncedClicks()
            .subscribe({ presenter.pay() }, ::showFatalError)
            .addTo(disposables)
        cancelButton.debouncedClicks()
            .subscribe({ presenter.cancel() }, ::showFatalError)
            .addTo(disposables)
    }
}
