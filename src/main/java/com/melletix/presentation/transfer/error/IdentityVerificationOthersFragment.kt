/*
 * Shows an identity verification notice about a payee and lets the user cancel. Once the activity
 * exists, the fragment registers for back presses, binds the cancel button, then reads the pending
 * flag from the activity intent and passes it to PayeeIdvPresenter. The presenter replies through
 * showInstructions or showSkipMessage, which fill the four text views. Both the cancel button and
 * back go to presenter.onCancel, and close ends the flow through appManager.
 */
package com.melletix.presentation.transfer.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import app.base.CachedViewFragment
import app.extensions.debouncedClicks
import app.payment.flow.PayeeIdvPresenter
import app.res.ViewIds
import app.rx.addTo
import com.melletix.R

class IdentityVerificationOthersFragment : CachedViewFragment<PayeeIdvPresenter>(), PayeeIdvPresenter.PayeeIdvView {

    override val presenter: PayeeIdvPresenter = PayeeIdvPresenter.create(this)
    override val screenName = "idv_context_unverified_payee"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_identity_verification_others_screen, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerBackPressedListener()
        bindViews()

        val bundle = baseActivity.intent.extras
        // A missing extra and an intent without extras both give false.
        val pendingVerification = bundle?.getBoolean("arg.pending_verification") ?: false
        presenter.onPayeeChoice(pendingVerification)
    }

    private fun registerBackPressedListener() {
        (baseActivity as? IdentityVerificationOthersActivity)?.setBackPressedListener(object : IdentityVerificationOthersActivity.BackPressedListener {
            override fun onBackRequested() {
                presenter.onCancel()
            }
        })
    }

    private fun bindViews() {
        // Clicks are debounced, stream errors go to showFatalError, and the subscription is tied
        // to disposables.
        requireView().findViewById<Button>(ViewIds.cancelButton).debouncedClicks().subscribe({
            presenter.onCancel()
        }, this::showFatalError).addTo(disposables)
    }

    /**
     * The title and body 2 match showSkipMessage; only bodies 1 and 3 use the pending texts.
     */
    override fun showInstructions() {
        requireView().findViewById<AppCompatTextView>(ViewIds.titleText).text = getString(R.string.IDV_context_title)
        requireView().findViewById<AppCompatTextView>(ViewIds.bodyText1).text = getString(R.string.IDV_context_payee_pending_body_1)
        requireView().findViewById<AppCompatTextView>(ViewIds.bodyText2).text = getString(R.string.IDV_context_payee_body_2)
        requireView().findViewById<AppCompatTextView>(ViewIds.bodyText3).text = getString(R.string.IDV_context_payee_pending_body_3)
    }

    override fun showSkipMessage() {
        requireView().findViewById<AppCompatTextView>(ViewIds.titleText).text = getString(R.string.IDV_context_title)
        requireView().findViewById<AppCompatTextView>(ViewIds.bodyText1).text = getString(R.string.IDV_context_payee_body_1)
        requireView().findViewById<AppCompatTextView>(ViewIds.bodyText2).text = getString(R.string.IDV_context_payee_body_2)
        requireView().findViewById<AppCompatTextView>(ViewIds.bodyText3).text = getString(R.string.IDV_context_payee_body_3)
    }

    override fun close() {
        // Closing goes through the activity's appManager and does not call finish here.
        baseActivity.appManager.closeFlow(baseActivity)
    }
}
