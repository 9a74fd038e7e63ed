/*
 * Lets the user edit a promo code and submit it through PromoCodePresenter. On view creation it
 * reads the code and days-left count from the hosting activity's intent, which may lock the field.
 * It then wires the button and text changes as Rx subscriptions held in disposables. A tap shows a
 * loader and calls submitCode. The presenter answers through hideProgress, manageError or
 * onCodeApplied.
 */
package com.melletix.presentation.invite.promocode

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import app.base.CachedViewFragment
import app.binding.PromoCodeBinding
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import com.jakewharton.rxbinding2.widget.RxTextView
import com.melletix.R
import com.melletix.data.model.error.APIError
import com.melletix.utils.ViewUtils
import promocode.PromoCodePresenter
import app.viewutil.throttledClicks

class EditPromoFragment : CachedViewFragment<PromoCodePresenter>(R.layout.fragment_edit_promo), PromoCodePresenter.PromoCodeView {

    private val binding by viewBinding(PromoCodeBinding::bind)
    override val presenter = PromoCodePresenter.create(this)

    private var promoCode: String? = null
    /**
     * Set when days remain, and it keeps the apply button disabled on every text change even when
     * the field has text.
     */
    private var inputLocked = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Extras come from the activity intent, not fragment arguments, and the !! throws if the
        // activity was started without any.
        val arguments = requireActivity().intent.extras!!
        // Must run before setupToolbar, which copies promoCode into the field.
        readArguments(arguments)
        setupToolbar()
        bindViews()
    }

    private fun setupToolbar() {
        initToolbar(binding.toolbar, getString(R.string.mgm_hub_customise_promocode), true, R.dimen.spacing_zero)
        binding.promoCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        binding.promoCode.setText(promoCode)
    }

    private fun bindViews() {
        binding.apply.throttledClicks()
            .doOnNext { showLoading() }
            .subscribe(
                {
                    presenter.submitCode(binding.promoCode.text.toString().trim())
                },
                ::manageGenericError,
            )
            .addTo(disposables)
        RxTextView.textChanges(binding.promoCode)
            .subscribe(
                {
                    // textChanges also emits the current text on subscribe, so the button starts
                    // disabled for an empty or locked field.
                    binding.apply.isEnabled = it.isNotEmpty() && !inputLocked
                    // Restores the normal color after manageError tinted the text red.
                    binding.promoCode.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorAccent))
                    binding.errorContainer.hide()
                },
                ::manageGenericError,
            )
            .addTo(disposables)
    }

    // While days remain before the next change, the code field is read-only.
    private fun readArguments(args: Bundle) =
        args.run {
            promoCode = getString(ARG_PROMO_CODE)
            val daysLeft = getInt(ARG_UPDATE_DAYS_LEFT, 0)
            // Zero is also the default when the extra is missing and means the code may change
            // now; for example, 3 shows the plural waiting text and makes the field non-editable.
            if (daysLeft == 0) {
                binding.warning.text = requireActivity().getString(R.string.mgm_hub_change_days)
            } else {
                binding.warning.text = requireActivity().resources.getQuantityString(R.plurals.mgm_hub_waiting_days, daysLeft, daysLeft)
                binding.promoCode.inputType = InputType.TYPE_NULL
                inputLocked = true
            }
        }

    private fun showLoading() {
        binding.apply.makeInvisible()
        binding.promoCode.makeInvisible()
        binding.warning.makeInvisible()
        binding.errorContainer.hide()
        binding.loading.show()
    }

    override fun manageError(throwable: Throwable) {
        if (throwable is APIError) {
            // An APIError with no error payload returns here with no UI change.
            val error = throwable.error ?: return
            binding.promoCode.setTextColor(ContextCompat.getColor(requireActivity(), R.color.dark_red))
            binding.description.text = error.message
            // Stays disabled until the next text change re-evaluates it.
            binding.apply.isEnabled = false
            binding.errorContainer.show()
        } else {
            manageGenericError(
                throwable,
            )
        }
    }

    override fun hideProgress() {
        binding.apply.show()
        binding.promoCode.show()
        binding.warning.show()
        binding.loading.hide()
    }

    override fun onCodeApplied() {
        // RESULT_OK tells the launching screen that the new code was accepted.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    companion object {
        /**
         * Must match the keys in EditPromoActivity.createIntent.
         */
        private const val ARG_PROMO_CODE = "arg.promo_code"

        private const val ARG_UPDATE_DAYS_LEFT = "arg.update_days_left"
    }
}
