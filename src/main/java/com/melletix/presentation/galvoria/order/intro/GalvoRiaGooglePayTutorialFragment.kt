/*
 * Google Pay tutorial screen that offers to add a card to the wallet. When the activity is
 * created, it passes the feature flags and card from the host intent to the presenter, wires the
 * two buttons, and listens for the result of request code 1525. The presenter reports back through
 * the view callbacks: showLoading and onFlowDone toggle the loading overlay, showEnrollment hands
 * enrollment data back to the presenter with this fragment, and dismiss finishes the flow.
 */
package com.melletix.presentation.galvoria.order.intro

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.show
import app.extensions.showToast
import app.extensions.viewBinding
import app.mastercard.order.GalvoRiaGooglePayPresenter
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import app.verse.googlepay.WalletClientProvider
import com.melletix.data.model.verse_card.GooglePayEnrollmentData
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.R
import app.binding.GooglePayInfoBinding as FragmentGalvoRiaGooglePayTutorialBinding
import com.melletix.utils.BiometricEncryptor
import com.google.android.gms.tapandpay.TapAndPay
import io.reactivex.Flowable

class GalvoRiaGooglePayTutorialFragment : CachedViewFragment<GalvoRiaGooglePayPresenter>(
	R.layout.fragment_verse_card_google_pay_tutorial
), GalvoRiaGooglePayPresenter.GooglePayView, BiometricEncryptor.BiometricView, WalletClientProvider {

	private val binding by viewBinding(FragmentGalvoRiaGooglePayTutorialBinding::bind)

	override val screenName = "galvoria_ordered_suggest_add_xpays"

	/**
	 * This fragment serves both as the presenter's view and as the BiometricEncryptor's view.
	 */
	override val presenter: GalvoRiaGooglePayPresenter =
		GalvoRiaGooglePayPresenter.create(this, BiometricEncryptor(this))

	override val fragment: Fragment
		get() = this

	override val stopSignal: Flowable<Void>
		get() = destroyed

	/**
	 * The JvmName keeps this property's generated getter from clashing with the
	 * getTapAndPayClient() override below. Because it is lazy, the client is built from
	 * baseActivity only on first use.
	 */
	@get:JvmName("lazyTapAndPayClient")
	private val tapAndPayClient by lazy { TapAndPay.getClient(baseActivity) }

	private fun bindViews() {
		with(binding) {
			notNow.setOnClickListenerSafe { presenter.onNotNowClick() }
			googlePayButton.root.setOnClickListenerSafe { presenter.onAddToWalletClick() }
		}
	}

	private fun startObservers() =
		observeActivityResult()

	fun observeActivityResult() {
		// RESULT_OK dismisses through the presenter and RESULT_CANCELED counts as back; any other
		// result code matches no branch and is ignored.
		onOkActivityResultForCode(1525)
			.subscribe({
				when (it.resultCode) {
					Activity.RESULT_OK -> presenter.onDismiss()
					Activity.RESULT_CANCELED -> presenter.onBackClick()
				}
			}, { manageGenericError(it) })
			.addTo(disposables)
	}


	override fun getTapAndPayClient() = tapAndPayClient

	private fun readArguments() {
		// With no extras, presenter.init is never called; if a key is missing, the presenter
		// receives null for the flags or the card.
		baseActivity.intent?.extras?.apply {
			val flags = getStringArrayList("arg.feature_flags")
			val card = getParcelable<MasterCardGalvoRia>("arg.gpay_tutorial.galvoria")
			presenter.init(flags, card)
		}
	}

	override fun showError(it: Throwable) = manageGenericError(it)

	override fun showMessage5(message: String) = message.showToast(baseActivity)

	override val hostActivity: Activity get() = baseActivity

	override fun showLoading() = binding.loading.root.show()

	override fun onFlowDone() = binding.loading.root.hide()

	/**
	 * Passes this fragment back to the presenter, as the wallet client provider, for the
	 * enrollment.
	 */
	override fun showEnrollment(data: GooglePayEnrollmentData) =
		presenter.enrollGooglePay(this, data)

	override fun dismiss() = logoutManager.finishFlow(baseActivity)

	/**
	 * Arguments are read before the buttons are bound, so the presenter is initialised before any
	 * click can reach it.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		readArguments()
		bindViews()
		startObservers()
	}
}
