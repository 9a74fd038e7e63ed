/*
 * Lets the user type a promo code, apply it or skip it, reacting to PromoCodePresenter's answers.
 * onCreateView reads an optional code from the activity intent; a present code pre-fills the field
 * and sets presenter.mgm, which changes the description, skips toolbar setup and makes the
 * activity swallow back presses. Apply shows a progress state and submits the trimmed text; the
 * presenter then answers through showError, hideProgress, clearCodeInput or one of the navigation
 * callbacks backed by logoutManager.
 */
package com.melletix.presentation.invite.onboarding

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.base.CachedViewFragment
import com.jakewharton.rxbinding2.widget.RxTextView
import com.melletix.R
import com.melletix.data.model.error.APIError
import com.melletix.data.model.promocode.Reward
import com.melletix.utils.ViewUtils
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.viewutil.throttledClicks as throttledClick
import kotlinx.android.synthetic.main.fragment_onboarding_promo.*
import app.onboarding.promo.PromoCodePresenter
import io.reactivex.rxkotlin.addTo

class PromoOnboardingFragment : CachedViewFragment<PromoCodePresenter>(), PromoCodePresenter.PromoCodeView {

    companion object {}

    override val presenter = PromoCodePresenter.create(this)

    override val screenName
        get() = "onboarding_add_promocode"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Extras must exist; createIntent(context, null) still writes the key, so it creates a
        // bundle whose getString returns null.
        readPromoArgument(baseActivity.intent.extras!!)

        // The window resizes when the soft keyboard opens.
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        return inflater.inflate(R.layout.fragment_onboarding_promo, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        bindViews()
    }

    private fun bindViews() {
        (activity as PromoOnboardingActivity).setBackPressHandler(object : PromoOnboardingActivity.BackPressHandler{
            // True for a detected code, so the activity calls the empty handleBack and back does
            // nothing; otherwise default back runs.
            override fun canHandleBack(): Boolean {
                return presenter.mgm
            }

            override fun handleBack() {
                // do nothing
            }
        })

        (apply.throttledClick()
            .doOnNext { showProgress() }
            .subscribe({ submitCode() }, ::manageGenericError)).addTo(disposables)

        (skip.throttledClick()
            .subscribe({ presenter.onSkipClick() }, ::manageGenericError)).addTo(disposables)

        (RxTextView.textChanges(promo_code)
            .subscribe(
                {
                    // textChanges also emits the current text on subscribe, so apply starts
                    // disabled for an empty field; each change clears the error colour and message
                    // set by showError.
                    apply.isEnabled = it.isNotEmpty()
                    promo_code.setTextColor(ViewUtils.getThemeColor(context, R.attr.colorAccent))
                    wrong_promo_layout.hide()
                },
                ::manageGenericError
            )).addTo(disposables)
    }

    private fun submitCode() {
        // The predicate strips spaces and control characters at both ends, e.g. " AB12\n" becomes
        // "AB12".
        presenter.onApplyCode(promo_code.text.toString().trim { it <= ' ' })
    }

    private fun setupViews() {
        if (!presenter.mgm) {
            initToolbar(toolbar, "", true)
            onboarding_description.text = getString(R.string.onboarding_add_promocode_description)
        } else {
            onboarding_description.text = getString(R.string.onboarding_promocode_detected_text)
        }

        // setText passes through filters too, so a pre-filled "abc" shows as "ABC".
        promo_code.filters = arrayOf(InputFilter.AllCaps())
        presenter.code?.let {
            promo_code.setText(presenter.code)
            promo_code.requestFocus()

            // Focus puts the cursor in the field while the keyboard stays closed.
            hideKeyboard(promo_code)
        }
    }

    private fun readPromoArgument(arguments: Bundle) {
        // Only a non-null code sets mgm; otherwise the presenter's values stay as they were.
        arguments.getString(PromoOnboardingActivity.PROMO_CODE_ARG)?.let {
            presenter.code = it
            presenter.mgm = true
        }
    }

    override fun showRewardSteps(reward: Reward?) {
        logoutManager.openMgmWelcome(baseActivity, reward)
    }

    override fun navigateToReferralSteps(isMgm: Boolean, reward: Reward?){
        logoutManager.openInviteOnboarding(baseActivity, reward, isMgm)
    }

    override fun showPromoTitle(campaign: String) {
        logoutManager.openPromocodeWelcome(baseActivity, campaign)
    }

    override fun hideProgress() {
        apply.show()
        promo_code.show()
        progress_apply.hide()
    }

    /**
     * Runs from the apply click before submitCode; hideProgress restores the input and button.
     */
    private fun showProgress() {
        apply.makeInvisible()
        promo_code.makeInvisible()
        wrong_promo_layout.hide()
        progress_apply.show()
    }

    override fun clearCodeInput() {
        wrong_promo_layout.hide()
        resetActivityState()
        // Clearing the text triggers the text watcher, which disables apply again.
        promo_code.setText("")
    }

    override fun onSkip() {
        logoutManager.navigateToMain(baseActivity)
    }

    override fun showError(throwable: Throwable) {
        // Non-API errors go to manageGenericError; an APIError without a payload, or arriving
        // while detached from a context, changes nothing here.
        if (throwable is APIError) {
            throwable.error.let { error ->
                if (error != null && context != null) {
                    presenter.trackApplyError(error.error)
                    promo_code.setTextColor(ContextCompat.getColor(context!!, R.color.dark_red))
                    // Apply stays disabled until the text changes, because only the text watcher
                    // turns it back on.
                    apply.isEnabled = false
                    wrong_promo_layout.show()
                }
            }
        } else {
            manageGenericError(throwable)
        }
    }

}
