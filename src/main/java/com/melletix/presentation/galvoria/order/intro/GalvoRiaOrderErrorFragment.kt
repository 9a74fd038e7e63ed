/*
 * Order-failure screen that hands the is_free flag from the host intent to the presenter. The
 * presenter renders one of two variants through callbacks: the enabled variant shows the caption
 * and clears the description, and the disabled variant hides the caption and shows the failure
 * subtitle. Done and close clicks go to the presenter, which ends the screen through closeScreen
 * or setCashifyArchitecture.
 */
package com.melletix.presentation.galvoria.order.intro

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.mastercard.order.ProfileFeaturePresenter
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import app.binding.CaptionBinding as FragmentGalvoRiaOrderErrorBinding

class GalvoRiaOrderErrorFragment : CachedViewFragment<ProfileFeaturePresenter>(
	R.layout.fragment_verse_card_order_error
), ProfileFeaturePresenter.ProfileFeatureView {

	override val presenter: ProfileFeaturePresenter = ProfileFeaturePresenter.create(this)
	private val binding by viewBinding(FragmentGalvoRiaOrderErrorBinding::bind)


	private fun readArguments() {
		// Without any extras the presenter gets no flag at all; with extras but no key, isFree is
		// false.
		baseActivity.intent.extras?.let {
			val isFree = it.getBoolean("arg.is_free", false)
			presenter.renderArchitectureFlag(isFree)
		}
	}

	private fun bindViews() {
		with(binding) {
			actionButton.setOnClickListenerSafe { presenter.onDoneClicked() }
			closeButton.setOnClickListenerSafe { presenter.onCloseClicked() }
		}
	}

	override fun showCashifyEnabled() {
		with(binding) {
			caption.show()
			info.setDescription(null)
		}
	}

	override fun setCashifyArchitecture(isCashifyEnabled: Boolean) {
		// true passes "money" to navigateToCashify and false passes null.
		val arg = if (isCashifyEnabled) "money" else null
		logoutManager.navigateToCashify(baseActivity, arg)
		// Finishes without setting a result, unlike closeScreen() which finishes with RESULT_OK.
		baseActivity.finish()
	}

	override fun showCashifyDisabled() {
		with(binding) {
			caption.hide()
			info.setDescription(getString(R.string.galvoria_order_fail_subtitle))
		}
	}

	override fun closeScreen() {
		baseActivity.setResult(Activity.RESULT_OK)
		baseActivity.finish()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindViews()
		readArguments()
	}
}
