/*
 * Logs share events tagged with the context's action, then picks a view method based on whether
 * the context is MGM_REWARD_GRANTED. Social shares open either the reward-granted or the default
 * social flow and pass only the code and amount. Link shares pass the whole data to either the
 * manual-claim or the plain referral share. The sheet calls trackShareOptionsDisplay when it is
 * shown and the click handlers after that.
 */
package invite.sheet

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import com.melletix.presentation.invite.invite_friends.ShareContext

class InviteSharePresenter(
    ui: InviteShareView,
    private val tracker: AnalyticsTracker
) : BasePresenter<InviteSharePresenter.InviteShareView>(ui) {
    interface InviteShareView : BasePresenter.BaseView {
        fun showReferralShare(data: InviteShareIntentData)
        fun showRewardGrantedSocial(referralCode: String, rewardAmount: String)
        fun showManualClaimShare(data: InviteShareIntentData)
        fun showDefaultSocial(referralCode: String, rewardAmount: String)
    }

    /**
     * ui is overridden to return this field, which holds the same ui given to the base class.
     */
    private var view: InviteShareView = ui

    fun trackShareOptionsDisplay(context: ShareContext) {
        val attributes = mapOf("context" to context.action)
        tracker.trackEventAttributes("share_options_display", attributes)
    }

    fun onShareOnSocialClicked(data: InviteShareIntentData) {
        val attributes = mapOf("context" to data.context.action)
        tracker.trackEventAttributes("share_on_social_click", attributes)

        // Only MGM_REWARD_GRANTED reaches the reward-granted screen, and every other context falls
        // through to the default social flow.
        if (data.context == ShareContext.MGM_REWARD_GRANTED) {
            ui.showRewardGrantedSocial(data.referralCode, data.rewardAmount)
        } else {
            ui.showDefaultSocial(data.referralCode, data.rewardAmount)
        }
    }

    fun onShareLinkClicked(data: InviteShareIntentData) {
        val attributes = mapOf("context" to data.context.action)
        tracker.trackEventAttributes("share_link_click", attributes)

        // MGM_REWARD_GRANTED leads to the manual-claim share, and any other context leads to the
        // plain referral share.
        if (data.context == ShareContext.MGM_REWARD_GRANTED) {
            ui.showManualClaimShare(data)
        } else {
            ui.showReferralShare(data)
        }
    }

    /**
     * Every ui call in this class goes through this getter, so the view field receives all
     * callbacks.
     */
    override val ui: InviteShareView
        get() {
            return view
        }

    companion object {
        fun create(
            ui: InviteShareView,
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): InviteSharePresenter {
            return InviteSharePresenter(ui, tracker)
        }
    }
}
