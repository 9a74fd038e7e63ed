/*
 * Handles the card fee sheet's only action. It finishes the view successfully and then logs a
 * click event.
 */
package app.mastercard.order

import app.analytics.AnalyticsTracker
import app.base.Presenter

class CardFeePresenter(
  ui: CardFeeView,
  private val analyticsTracker: AnalyticsTracker
) : Presenter<CardFeePresenter.CardFeeView>(ui) {

  interface CardFeeView : Presenter.ViewHost {
    fun finishWithSuccess()
  }

  fun onCardFeeClicked() {
    ui.finishWithSuccess()
    analyticsTracker.trackEvent("verse_card_fee_pop_up_click")
  }

  companion object Factory {
    fun create(view: CardFeeView): CardFeePresenter {
      // Supplies the shared tracker instance, so callers need to pass only the view.
      return CardFeePresenter(view, AnalyticsTracker.getInstance())
    }
  }
}
