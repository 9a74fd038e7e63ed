/*
 * Shows the identity verification notice to a payer and forwards user actions to
 * PayerIdvPresenter, which answers through the PayerIdvView methods. Once the activity exists,
 * back presses and the secondary button both go to onContinue, and the primary button goes to
 * onProceed. The pending-verification flag from the launching intent is then handed to the
 * presenter so it can choose which variant to show. showSkipped and showRequiredPayer fill the
 * same views with different texts, while showProceed and showPrompt navigate away from the screen.
 */
package com.melletix.presentation.transfer.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import app.extensions.debouncedClicks
import app.extensions.hide
import app.extensions.show
import app.payment.flow.PayerIdvPresenter
import app.payment.flow.PayerIdvPresenter.PayerIdvView
import app.rx.addTo
import com.melletix.R
import kotlinx.android.synthetic.main.fragment_identity_verification_screen.*

class IdentityVerificationScreenFragment : CachedViewFragment<PayerIdvPresenter>(), PayerIdvView {
	override val screenName = "idv_context_unverified_payer"

	override val presenter = PayerIdvPresenter.create(this)

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	) : View {
		return inflater.inflate(
			R.layout.fragment_identity_verification_screen,
			container,
			false
		)
	}

	// The safe cast makes this a no-op when another activity hosts the fragment. In that case back
	// presses keep their default handling.
	private fun registerBackPressListener() {
		(baseActivity as? IdentityVerificationScreenActivity)?.setBackPressedListener {
			presenter.onContinue()
		}
	}

	private fun bindViews() {
		secondaryButton.debouncedClicks().subscribe(
			{ presenter.onContinue() },
			{ manageGenericError(it) }
		).addTo(disposables)

		primaryButton.debouncedClicks().subscribe(
			{ presenter.onProceed() },
			{ manageGenericError(it) }
		).addTo(disposables)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		registerBackPressListener()
		bindViews()
		// A missing extras bundle gives null, and the == true comparison turns that into false.
		val pendingVerification = baseActivity.intent.extras?.getBoolean(
			"arg.pending_verification"
		) == true
		presenter.onPayerRequirementChanged(pendingVerification)
	}

	override fun showSkipped() {
		titleText.text = getString(R.string.IDV_context_title)
		bodyText1.text = getString(R.string.IDV_context_body_1)
		bodyText2.text = getString(R.string.IDV_context_body_2)
		bodyText3.text = getString(R.string.IDV_context_body_3)

		primaryButton.text = getString(R.string.IDV_context_continue)
		secondaryButton.show()
	}

	override fun showRequiredPayer() {
		titleText.text = getString(R.string.IDV_context_title)
		bodyText1.text = getString(R.string.IDV_context_body_1)
		bodyText2.text = getString(R.string.IDV_context_payer_pending_body_2)
		bodyText3.text = getString(R.string.IDV_context_payer_pending_body_3)

		primaryButton.text = getString(R.string.IDV_context_payer_pending_iunderstood)
		// With the secondary button hidden, a back press is the only remaining route to
		// onContinue.
		secondaryButton.hide()
	}

	override fun showProceed() {
		logoutManager.openHomeScreen(baseActivity)
	}

	override fun showPrompt() {
		logoutManager.showPromptScreen(baseActivity)
		baseActivity.finish()
	}
}
