/*
 * Drives the referral invite screen. It loads the referral status off the main thread, keeps the
 * latest response and tells the view whether referring is enabled. Share and invite actions build
 * a deep link from the stored code and pass it to the view with the formatted reward. The
 * more-info action also reads cached constants for a help link. Every subscription is added to the
 * inherited disposables, and errors go to the view's generic error handler.
 */
package app.invite

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.bootstrap.NullChecks.ifBothNotNull
import app.extensions.subscribeNewThreadObserveMain
import app.referral2.ReferralRepository
import app.rx.addTo
import app.repository.SettingsRepository
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.utils.DeepLinkUtils

class ReferralInvitePresenter(
  ui: ReferralInviteView,
  private val settingsProvider: SettingsRepository,
  private val datastore: ReferralRepository,
  private val tracker: AnalyticsTracker
) : BasePresenter<ReferralInvitePresenter.ReferralInviteView>(ui) {

  /**
   * Null until loadLocalReferralInfo succeeds, and while it is null the share and more-info
   * actions do nothing.
   */
  private var referralResponse: ReferralResponse? = null;

  // When set, the invite is sent as soon as referral info arrives and referring is allowed
  var shareRequested = false;

  interface ReferralInviteView : BaseView, GenericErrorListener {
    fun showReferralEnabled()
    fun sendInvite(referralUrl: String, referralCode: String, referralReward: String)
    fun showReferralDisabled()
    fun shareReferralLink(referralUrl: String, referralCode: String, referralReward: String)
    fun openMgmMoreInfo(url: String, settings: ReferralResponse)
    fun openAddressBook()
    fun openInviteFriends()
    fun openLearnMore()
  }

  fun shareReferralCode() {
    // The event is tracked even when the code or reward is missing and nothing is shared.
    tracker.trackRaw("share_referral")
    val code = referralResponse?.referralCode
    val reward = referralResponse?.referralRewardInvitedAmountFormatted
    ifBothNotNull(code, reward) { c, r ->
      val referralLink = DeepLinkUtils.buildReferralLink(c)
      ui.shareReferralLink(referralLink, c, r)
    }
  }

  fun loadLocalReferralInfo() {
    datastore.getReferralStatus()
      .subscribeNewThreadObserveMain()
      .subscribe(
        ::applyReferralResponse, ui::manageGenericError
      )
      .addTo(disposables)
  }

  private fun applyReferralResponse(referralResponse: ReferralResponse) {
    this.referralResponse = referralResponse
    // shareRequested is only checked here, so setting it after a response has arrived has no
    // effect until the next load.
    if (referralResponse.canRefer) {
      ui.showReferralEnabled()
      if (shareRequested) {
        showReferralCodeShare()
      }
    } else {
      ui.showReferralDisabled()
    }
  }

  private fun showReferralCodeShare() {
    val code = referralResponse?.referralCode
    val reward = referralResponse?.referralRewardInvitedAmountFormatted
    ifBothNotNull(code, reward) { c, r ->
      val referralLink = DeepLinkUtils.buildReferralLink(c)
      ui.sendInvite(referralLink, c, r)
    }
  }

  /**
   * Invokes function only when the cached constants hold a help link, and a null link ends without
   * any error.
   */
  private fun fetchMgmHelpLink(function: (String) -> Unit) {
    settingsProvider.getCachedConstants()
      .subscribeNewThreadObserveMain()
      .subscribe({ constants ->
        constants.mgmHelpWebview?.let(function::invoke)
      }, ui::manageGenericError)
      .addTo(disposables)
  }

  fun onMgmMoreInfoClick() {
    // Copied into a local so the lambda below captures a non-null response as of the click.
    val referralResponse = referralResponse
    if (referralResponse != null) {
      fetchMgmHelpLink {
        // Tracked only once a link is found, so clicks without a link are not counted.
        tracker.trackRaw("mgm_more_info_click")
        ui.openMgmMoreInfo(it, referralResponse)
      }
    }
  }

  fun onInviteFriends() {
    ui.openInviteFriends()
  }

  fun onLearnMore() {
    ui.openLearnMore()
  }

  fun onInviteFromAddressBook() {
    tracker.trackRaw("invite_from_addressbook_click")
    ui.openAddressBook()
  }

  companion object Factory {
    fun create(ui: ReferralInviteView) = ReferralInvitePresenter(
      ui,
      SettingsRepository.create(),
      ReferralRepository.create(),
      AnalyticsTracker.getInstance()
    )
  }
}
