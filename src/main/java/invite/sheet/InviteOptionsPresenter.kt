/*
 * Records an analytics event tagged with a fixed "referral_mgm_disabled" context for each of two
 * invite choices, then tells the view to carry out that choice. The sheet forwards its clicks
 * here, and the presenter answers through the view callbacks.
 */
package invite.sheet

import app.analytics.AnalyticsTracker
import app.base.BasePresenter

class InviteOptionsPresenter(
    ui: InviteOptionsView,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<InviteOptionsPresenter.InviteOptionsView>(ui) {

    interface InviteOptionsView : BasePresenter.BaseView {
        fun openInviteContacts()
        fun shareInviteLink()
    }

    /**
     * Tracking runs before the view call, so the event is already recorded if opening contacts
     * then throws.
     */
    fun onInviteFromContactsClick() {
        val attributes = mapOf("context" to "referral_mgm_disabled")
        analyticsTracker.trackEventAttributes("invite_from_contacts_click", attributes)
        ui.openInviteContacts()
    }

    fun onShareLinkClick() {
        val attributes = mapOf("context" to "referral_mgm_disabled")
        analyticsTracker.trackEventAttributes("share_link_click", attributes)
        ui.shareInviteLink()
    }

    companion object {
        /**
         * Passing a tracker replaces the shared instance from getInstance; otherwise only the view
         * is needed.
         */
        fun create(
            ui: InviteOptionsView,
            analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): InviteOptionsPresenter {
            return InviteOptionsPresenter(ui, analyticsTracker)
        }
    }

}
