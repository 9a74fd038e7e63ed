/*
 * Presenter that redeems a promo code through PromoCodeRepository and reports the outcome to a
 * PromoCodeView, tracking each successful redemption.
 */
package promocode

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.extensions.observeOnMain
import app.promocode.PromoCodeRepository
import app.rx.addTo

class PromoCodePresenter(
    ui: PromoCodeView,
    private val dataStore: PromoCodeRepository,
    private val tracker: AnalyticsTracker
) : Presenter<PromoCodePresenter.PromoCodeView>(ui) {

    fun submitCode(code: String) {
        dataStore.redeemReferralCode(code)
            .observeOnMain()
            .doOnError { ui.hideProgress() }
            .subscribe({
                trackPromoCode(code)
                ui.onCodeApplied()
            }, ui::manageError)
            .addTo(disposables)
    }

    private fun trackPromoCode(code: String) {
        // Sent with the submitted code as its only attribute, and only after the repository has
        // accepted the code.
        val event = "customise_promocode_click"
        val args = mapOf("code" to code)
        tracker.trackEventAttributes(event, args)
    }

    interface PromoCodeView : Presenter.ViewHost {
        fun manageError(error: Throwable)
        fun hideProgress()
        fun onCodeApplied()
    }

    companion object {
        fun create(ui: PromoCodeView): PromoCodePresenter {
            return PromoCodePresenter(ui, PromoCodeRepository.create(), AnalyticsTracker.getInstance())
        }
    }
}
