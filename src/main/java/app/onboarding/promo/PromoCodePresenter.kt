/*
 * Redeems a promo code and decides where the onboarding goes next. The mgm flag is set by the
 * caller and must be in place before onApplyCode, trackApplyError or onSkipClick run, since it
 * picks the analytics event names and the routing. onApplyCode tracks the click, redeems the code
 * and hides progress on either outcome. On success, onPromoCodeApplied parses the response type
 * and uses the pair of the type's isMgm() and the mgm flow flag to choose one of four view
 * actions. On failure, the throwable goes to showError.
 */
package app.onboarding.promo

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.promocode.PromoCodeRepository
import app.rx.addToDisposables
import com.melletix.data.model.promocode.PromoCodeResponse
import com.melletix.data.model.promocode.Reward
import com.melletix.presentation.generic.PromoCodeType

class PromoCodePresenter(ui: PromoCodeView,
                           private val promoCodeDataStore: PromoCodeRepository,
                           private val analyticsTracker: AnalyticsTracker)
    : BasePresenter<PromoCodePresenter.PromoCodeView>(ui) {

    var code: String? = null
    /**
     * A mutable field, read again each time a method runs, so changing it between calls changes
     * later event names and routing.
     */
    var mgm: Boolean = false

    fun onApplyCode(code: String) {
        if (mgm) {
            analyticsTracker.trackEvent("onboarding_code_detected_main_cta_click")
        } else {
            analyticsTracker.trackEvent("onboarding_add_promocode_confirm")
        }
        // hideProgress runs on both success and error, before the matching subscribe callback.
        promoCodeDataStore.redeemPromoCode(code).observeOnMain().doOnErrorOrSuccessAction {
                ui.hideProgress()
        }.subscribe({
            // mgm is read when the result arrives, not when the request starts.
            onPromoCodeApplied(code, it, mgm)
        }, {
            ui.showError(it)
        }).addToDisposables(disposables)
    }

    private fun onPromoCodeApplied(code: String, response: PromoCodeResponse, mgmFlow: Boolean) {
        val type = PromoCodeType.parseOrDefault(response.type)
        val reward = response.reward
        val promoTitle = response.emotional.title
        // Tracking happens before clearCodeInput and any navigation.
        trackPromoApplied(code, type.isMgm(), mgmFlow)

        ui.clearCodeInput()
        // The four branches cover every true and false pair. Example: an mgm-type code typed by
        // hand (mgmFlow false) leads to the referral steps with its reward, while a non-mgm code
        // in the mgm flow shows only the promo title.
        if (type.isMgm() && !mgmFlow) {
             ui.navigateToReferralSteps(true, reward)
        } else if (type.isMgm() && mgmFlow){
            ui.showRewardSteps(reward)
        } else if (!type.isMgm() && !mgmFlow) {
            ui.navigateToReferralSteps(false)
        } else if (!type.isMgm() && mgmFlow) {
            ui.showPromoTitle(promoTitle)
        }
    }

    private fun trackPromoApplied(code: String, isMgm: Boolean, mgmFlow: Boolean) {
        // is_mgm comes from the response type, while autocompleted reflects the flow the user is
        // in.
        val paramsMap = mapOf("code" to code, "is_mgm" to isMgm, "autocompleted" to mgmFlow)
        if (mgmFlow) {
            analyticsTracker.trackEventAttributes("onboarding_code_detected_success", paramsMap)
        } else {
            analyticsTracker.trackEventAttributes("onboarding_add_promocode_success", paramsMap)
        }
    }

    fun trackApplyError(error: String?) {
        // A null error message sends the event with an empty attribute map.
        val paramsMap = if (error != null) mapOf("error" to error) else emptyMap()
        if (mgm) {
            analyticsTracker.trackEventAttributes("onboarding_code_detected_error", paramsMap)
        } else {
            analyticsTracker.trackEventAttributes("onboarding_add_promocode_error", paramsMap)
        }
    }

    fun onSkipClick() {
        // The view is told to skip before the event is tracked.
        ui.onSkip()
        if (mgm) {
            analyticsTracker.trackEvent("onboarding_code_detected_skip_click")
        } else {
            analyticsTracker.trackEvent("onboarding_add_promocode_skip")
        }
    }

    interface PromoCodeView : BaseView {
        fun showRewardSteps(reward: Reward?)
        fun showError(e: Throwable)
        fun hideProgress()
        fun showPromoTitle(title: String)
        fun navigateToReferralSteps(isMgm: Boolean, reward: Reward? = null)
        fun onSkip()
        fun clearCodeInput()
    }

    /**
     * Creates a [PromoCodePresenter] with its default dependencies
     */
    companion object {
        fun create(ui: PromoCodeView): PromoCodePresenter {
            return PromoCodePresenter(ui, PromoCodeRepository.create(), AnalyticsTracker.getInstance())
        }
    }
}
