/*
 * Turns the two option clicks into view navigation calls. Each click also logs its own analytics
 * event, after the view has been told to navigate. create supplies the shared tracker instance.
 */
package app.wallet.options

import app.analytics.AnalyticsTracker
import app.base.Presenter

class WalletOptionsPresenter internal constructor(
  ui: OptionsView, private val analyticsTracker: AnalyticsTracker
) : Presenter<WalletOptionsPresenter.OptionsView>(ui) {

  interface OptionsView : Presenter.ViewHost {
    fun openInfo()
    fun openCreate()
  }

  fun onCreateClicked() {
    ui.openCreate()
    analyticsTracker.trackEventAttributes("mw_entry_point_more_actions_create")
  }

  fun onInfoClicked() {
    ui.openInfo()
    analyticsTracker.trackEventAttributes("mw_entry_point_more_actions_info_click")
  }


  companion object {
    fun create(ui: OptionsView): WalletOptionsPresenter {
      return WalletOptionsPresenter(ui, AnalyticsTracker.getInstance())
    }
  }
}
