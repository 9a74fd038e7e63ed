package app.minors

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.user.AuthManager

/**
 * Opens the withdrawal form for the current user, after tracking the request.
 */
class RequestWithdrawalPresenter(
    ui: RequestWithdrawalView,
    private val userDataStore: AuthManager,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<RequestWithdrawalPresenter.RequestWithdrawalView>(ui) {

    interface RequestWithdrawalView : BasePresenter.BaseView {
        fun openWithdrawalForm(userId: String, device: String)
    }

    /**
     * The event is tracked before navigation, so it is counted even if the form fails to open.
     */
    fun requestWithdrawal() {
        val tag ="minor_odd_consent_request_withdrawal"
        analyticsTracker.track(tag)
        val userId = userDataStore.id()
        val device = "android"
        ui.openWithdrawalForm(userId, device)
    }


    companion object {

        /**
         * The defaults use the shared instances; pass others to substitute them.
         */
        fun create(
            ui: RequestWithdrawalView,
            userDataStore: AuthManager = AuthManager.create(),
            analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
        ): RequestWithdrawalPresenter {
            return RequestWithdrawalPresenter(ui, userDataStore, analyticsTracker)
        }
    }
}
