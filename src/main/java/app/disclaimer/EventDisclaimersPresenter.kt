/*
 * Turns a nullable fee-info flag into a show or hide call on its view.
 */
package app.disclaimer

import app.base.Presenter

class EventDisclaimersPresenter(override val ui: EventDisclaimersView) :
  Presenter<EventDisclaimersPresenter.EventDisclaimersView>(ui) {

  interface EventDisclaimersView : Presenter.ViewHost {

    fun showFeeInfo()

    fun hideFeeInfo()
  }

  fun updateFeeInfo(shouldShowFeeInfo: Boolean?) {
    // Only true shows the cell; false and null both hide it.
    if (shouldShowFeeInfo == true) {
      ui.showFeeInfo()
    } else {
      ui.hideFeeInfo()
    }
  }
}
