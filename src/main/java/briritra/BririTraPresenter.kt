/*
 * Presenter for the screen shown after a verification result: handleVerificationResult routes an
 * approval or a rejection to the view, and the click handlers track analytics and close or dismiss
 * the view. An auth click loads an ElreVik from the tier limits store off the main thread, with
 * loading shown meanwhile. It then shares the consent's link if there is one and always finishes
 * sharing.
 */
package briritra

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import com.melletix.R
import com.melletix.data.model.tier_limits.ElreVik
import app.rx.addTo
import app.verification4.TierLimitsDataStore

class BririTraPresenter(
  ui: BririTraView,
  private val tierLimitsDataStore: TierLimitsDataStore,
  private val analyticsTracker: AnalyticsTracker
) : BasePresenter<BririTraPresenter.BririTraView>(ui) {

  interface BririTraView : BasePresenter.BaseView {
    fun showVerificationFailure()
    fun showShareMessage(messageId: Int, text: String)
    fun showVerificationSuccess()
    fun trackScreen(screen: String)
    fun close()
    fun finishSharing()
    fun dismissAll()
    fun hideLoading()
    fun showLoading()
    /**
     * Receives the error from fetchElreVik as a function reference, so messageId and indefinite
     * keep their defaults there.
     */
    fun manageGenericError(throwable: Throwable, messageId: Int? = null, indefinite: Boolean = false)
  }

  companion object {
    fun create(ui: BririTraView): BririTraPresenter {
      return BririTraPresenter(ui, TierLimitsDataStore.create(), AnalyticsTracker.getInstance())
    }
  }

  fun handleVerificationResult(approved: Boolean) {
    if (approved) showBririTraSuccess()
    else showVerificationFailure()
  }

  /**
   * A null name is ignored, so no event is sent.
   */
  fun trackEvent(name: String?) {
    name?.let {
      analyticsTracker.trackEventAttributes(it)
    }
  }

  fun onDismiss() {
    ui.close()
  }

  fun onSkipClick() {
    trackEvent("verification_success_minor_skip_click")
    ui.close()
  }

  fun onAuthClick() {
    trackEvent("verification_success_minor_auth_click")
    fetchElreVik()
  }

  fun onNotNowClick() {
    ui.dismissAll()
  }

  /**
   * Loading is shown on subscribe and hidden on either success or error, so it never stays
   * visible; the subscription is kept in disposables.
   */
  private fun fetchElreVik() {
    tierLimitsDataStore.getElreVik()
        .subscribeNewThreadObserveMain()
        .doOnSubscribe { ui.showLoading() }
        .doOnErrorOrSuccessAction { ui.hideLoading() }
        .subscribe(::handleSuccess, ui::manageGenericError)
        .addTo(disposables)
  }

  /**
   * finishSharing runs even when shareLink is null, so the flow ends without a share message.
   */
  private fun handleSuccess(consent: ElreVik) {
    consent.shareLink?.let {
      ui.showShareMessage(R.string.minor_odd_share_message, it)
    }
    ui.finishSharing()
  }

  private fun showBririTraSuccess() {
    ui.trackScreen("verification_success_minor_screen")
    ui.showVerificationSuccess()
  }

  private fun showVerificationFailure() {
    ui.showVerificationFailure()
  }
}
