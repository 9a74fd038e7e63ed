/*
 * Backs ActivitiesFragment. It loads the profile to set the nav bar avatar, sends one analytics
 * event per selected page and chooses the tab title resource by position. The view is reached only
 * through ActivitiesView, and create wires in the default ProfileRepository and AnalyticsTracker.
 */
package activitiestab

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import com.melletix.R
import app.extensions.subscribeNewThreadObserveMain
import app.profile.ProfileRepository
import app.rx.addTo

class ActivitiesPresenter(ui: ActivitiesView,
           private var profileDataStore: ProfileRepository,
           private val analyticsTracker: AnalyticsTracker): BasePresenter<ActivitiesPresenter.ActivitiesView>(ui) {
    /**
     * Each call adds another subscription to disposables. The picture URL may be null and is
     * passed to the view unchanged.
     */
    fun updateNavBar() {
        profileDataStore.profile()
            .subscribeNewThreadObserveMain()
            .subscribe({ profile -> ui.showAvatar(profile.pictureURL) }, ui::manageGenericError)
            .addTo(disposables)
    }

    /**
     * Positions other than 0 and 1 send no event.
     */
    fun trackTabSelected(position: Int) {
        when (position) {
            0 -> analyticsTracker.trackEvent("transactions_screen_view")
            1 -> analyticsTracker.trackEvent("feed_following_screen_view")
        }
    }



    interface ActivitiesView: GenericErrorListener {
        fun showAvatar(imageURL: String?)
    }

    /**
     * Position 0 gives the transactions title and every other position the feed title, matching
     * the adapter's page order.
     */
    fun getTabTitle(position: Int) = if (position == 0) R.string.activity_transactions_tab_title else R.string.activity_feed_tab_title

    companion object {
        fun create(ui: ActivitiesView): ActivitiesPresenter {
            return ActivitiesPresenter(ui, ProfileRepository.create(), AnalyticsTracker.getInstance())
        }
    }
}
