/*
 * Lets the user enter a promo code, hands it to the presenter, and reflects the presenter's
 * loading, success, error and navigation callbacks. On view creation it reads an optional code
 * from the activity extras, configures the field and listeners, subscribes to results for request
 * code 1651, and finally auto-applies any passed-in code with forceApply true. API errors whose
 * code the presenter maps to a PromoCodeError get a detailed error panel; all other errors go to
 * generic handling. Editing the field clears error styling and enables Apply only for non-empty
 * text.
 */
package com.melletix.presentation.settings.promocode

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.viewBinding
import app.promo.PromoCodeError
import app.promo.PromoCodePresenter
import app.rx.addTo
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.databinding.FragmentPromoBinding
import com.melletix.utils.ViewUtils
import success.SuccessOperationConfig

class PromoFragment : CachedViewFragment<PromoCodePresenter>(R.layout.fragment_promo), PromoCodePresenter.PromoCodeView {
	private val binding by viewBinding(FragmentPromoBinding::bind)
	override val presenter = PromoCodePresenter.create(this)
	private var promoCode: String? = null

	private fun setupListeners() {
		binding.apply.setOnClickListenerSafe { onApplyClicked(it) }
		binding.promoCode.addTextChangedListener(object : TextWatcher {

			override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
			override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
			// Any edit resets the error state: accent text color is restored and the panel hidden;
			// e.g. deleting the last character disables Apply.
			override fun afterTextChanged(editable: Editable?) {
				binding.apply.isEnabled = editable.toString().isNotEmpty()
				binding.promoCode.setTextColor(ViewUtils.getThemeColor(baseActivity, R.attr.colorAccent))
				binding.errorContainer.hide()
			}
		})
	}

	/**
	 * Codes passed in via the intent are applied with forceApply true, while button clicks pass
	 * false.
	 */
	private fun prefillPromoCode() {
		if (promoCode != null) {
			binding.promoCode.setText(promoCode)
			applyPromoCode(true)
		}
	}

	/**
	 * A RESULT_OK for request 1651 is forwarded with its data as this activity's result before
	 * closing; stream errors go to manageGenericError.
	 */
	private fun bindResults() {
		onOkActivityResultForCode(1651)
			.subscribe(
				{
					baseActivity.setResult(Activity.RESULT_OK, it.data)
					baseActivity.finish()
				},
				this::manageGenericError
			)
			.addTo(disposables)
	}

	private fun onApplyClicked(view: View) {
		applyPromoCode(false)
	}

	private fun setupViews() {
		binding.navBar.title = getString(R.string.promo_code_title)
		// Text entered into the field is uppercased by this filter before the presenter sees it.
		binding.promoCode.filters = arrayOf(InputFilter.AllCaps())
		presenter.init()
	}

	private fun readArguments(intent: Bundle) {
		promoCode = intent.getString(ARGUMENT_PROMO_CODE)
	}

	private fun applyPromoCode(forceApply: Boolean) {
		// Trims characters up to and including space from both ends, e.g. "  AB12\n" becomes
		// "AB12".
		presenter.onApplyCode(binding.promoCode.text.toString().trim { it <= ' ' }, forceApply)
	}

	/**
	 * Apply stays disabled after an error until the text changes again through the watcher.
	 */
	private fun showError(response: ErrorResponse, error: PromoCodeError) {
		presenter.trackErrorView(response.error)
		binding.promoCode.setTextColor(ContextCompat.getColor(baseActivity, R.color.dark_red))
		binding.icon.setImageDrawable(ContextCompat.getDrawable(baseActivity, error.icon))
		binding.errorTitle.text = getString(error.title)
		// The message string is formatted with the error's reward value.
		binding.errorDescription.text = getString(error.message, error.reward)
		binding.errorCode.text = getString(R.string.promocode_error_with_code, error.number)
		val actionStringId: Int? = error.action
		// The action button appears only when the error defines an action string; its click runs
		// the error's own callback.
		if (actionStringId != null) {
			binding.errorAction.text = getString(actionStringId)
			binding.errorAction.setOnClickListener { error.actionCallback.invoke() }
			binding.errorAction.show()
		} else {
			binding.errorAction.hide()
		}
		binding.apply.isEnabled = false
		binding.errorContainer.show()
	}

	override fun openInviteFriends() {
		logoutManager.navigateToInvite(baseActivity)
	}

	override fun showSheet(config: SuccessOperationConfig) {
		binding.errorContainer.hide()
		logoutManager.openSuccessOperation(baseActivity, config)
		// Clearing the text fires the watcher, which disables Apply and hides the error panel
		// again.
		binding.promoCode.setText("")
	}

	override fun manageError(error: Throwable) {
		if (error is APIError) {
			val errorResponse = error.error
			if (errorResponse != null) {
				// An error code the presenter cannot map falls back to generic handling.
				val errorModel = presenter.toErrorModel(errorResponse.error)
					?: return manageGenericError(error)
				showError(errorResponse, errorModel)
			} else {
				manageGenericError(error)
			}
		} else {
			manageGenericError(error)
		}
	}

	override fun navigateToWebView(url: String) {
		val title: String = getString(R.string.settings_list_terms)
		val webViewInfo = WebViewInfo(url)
		// Opened with request code 10088 and the terms title string.
		logoutManager.openSecureWeb(baseActivity, requestCode = 10088, secureWebParams = SecureWebParams(title, webViewInfo))
	}

	override fun hideLoading() {
		binding.apply.show()
		binding.promoCode.show()
		binding.loading.hide()
	}

	/**
	 * The field and Apply button are hidden and any error panel removed while the loading
	 * indicator is shown.
	 */
	override fun showLoading() {
		binding.apply.makeInvisible()
		binding.promoCode.makeInvisible()
		binding.errorContainer.hide()
		binding.loading.show()
	}

	override fun showTryAnother() {
		binding.promoCode.text.clear()
		binding.promoCode.requestFocus()
		hideKeyboard(binding.promoCode)
	}

	override fun showCompleteSteps() {
		baseActivity.setResult(Activity.RESULT_OK)
		baseActivity.finish()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Throws if the activity has no extras; PromoActivity.createIntent always adds one, even
		// when the code is null.
		readArguments(baseActivity.intent.extras!!)
		setupViews()
		setupListeners()
		bindResults()
		// Runs last so the listeners and result subscription exist before an automatic apply.
		prefillPromoCode()
	}

	companion object {
		/**
		 * Shared key between PromoActivity.createIntent and readArguments.
		 */
		const val ARGUMENT_PROMO_CODE = "arg.promo_code"
	}
}
