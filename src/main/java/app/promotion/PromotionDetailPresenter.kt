/*
 * Drives the detail screen for one promotion. loadPromotion fetches it by id from
 * PromotionRepository, shows loading while the request runs, and sends failures to showError. On
 * success, showPromotion logs a view event and then fills the view. Link taps either pass straight
 * to the view through openLink, or go through trackClick, which logs the campaign id and position
 * before opening the URL externally.
 */
package app.promotion

import androidx.annotation.ColorRes
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.promotions.PromotionRepository
import app.rx.addTo
import com.melletix.R
import com.melletix.data.model.promotion.PromoNavBarColor
import com.melletix.data.model.promotion.PromotionResponse

class PromotionDetailPresenter(
    ui: PromotionDetailView,
    private val dataStore: PromotionRepository,
    private val tracker: AnalyticsTracker,
) : Presenter<PromotionDetailPresenter.PromotionDetailView>(ui) {
    companion object Factory {
        /**
         * Wires the shared defaults; the constructor lets callers supply any repository and
         * tracker instead.
         */
        fun create(ui: PromotionDetailView): PromotionDetailPresenter =
            PromotionDetailPresenter(
                ui = ui,
                dataStore = PromotionRepository.create(),
                tracker = AnalyticsTracker.getInstance(),
            )
    }

    interface PromotionDetailView : GenericErrorListener {
        fun showLoading()

        fun hideLoading()

        fun showTitle(promotion: PromotionResponse)

        fun showDescription(promotion: PromotionResponse)

        fun showHeader(promotion: PromotionResponse)

        fun openExternal(url: String)

        fun openLink(url: String)

        fun showActions(promotion: PromotionResponse)

        fun showError(error: Throwable)

        fun setNavBarColor(
            @ColorRes colorId: Int,
        )
    }

    /**
     * Each call adds its own subscription to the disposables held by Presenter, so calling it
     * again does not cancel an earlier request.
     */
    fun loadPromotion(id: String) {
        dataStore
            .fetchPromotion(id)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                {
                    showPromotion(it)
                },
                { ui.showError(it) },
            ).addTo(disposables)
    }

    /**
     * Analytics are recorded before any rendering. The view is then filled in a fixed order
     * (title, bar colour, description, header, actions), and each view method receives the whole
     * response.
     */
    private fun showPromotion(response: PromotionResponse) {
        trackDetailView(response.id, response.isExpired())
        ui.showTitle(response)
        ui.setNavBarColor(navBarColorFor(response))
        ui.showDescription(response)
        ui.showHeader(response)
        ui.showActions(response)
    }

    // Expired promotions always use the white bar; otherwise only WHITE maps to white.
    @ColorRes
    private fun navBarColorFor(promotion: PromotionResponse): Int =
        if (promotion.isExpired()) {
            R.color.verse_white
        } else {
            // For example, an active promotion with any navBarColor other than WHITE gets
            // verse_main.
            when (promotion.navBarColor) {
                PromoNavBarColor.WHITE -> R.color.verse_white
                else -> R.color.verse_main
            }
        }

    fun openLink(url: String) {
        ui.openLink(url)
    }

    private fun trackDetailView(
        promotionId: String,
        isExpired: Boolean,
    ) {
        // Both tracker calls receive this same map; is_expired is sent as the text "true" or
        // "false".
        val props =
            mapOf(
                "campaign_id" to promotionId,
                "is_expired" to isExpired.toString(),
            )
        tracker.trackEventAttributes("promotion_detail_view", props)
        tracker.trackEvent("promotion_detail_view", props)
    }

    fun trackClick(
        url: String,
        id: String,
        order: Int,
    ) {
        // order is sent as text under "value", so order 2 becomes "2". The url is opened only
        // after both events are logged.
        val props =
            mapOf(
                "campaign_id" to id,
                "value" to order.toString(),
            )
        tracker.trackEventAttributes("promotion_detail_click", props)
        tracker.trackEvent("promotion_detail_click", props)
        ui.openExternal(url)
    }
}
