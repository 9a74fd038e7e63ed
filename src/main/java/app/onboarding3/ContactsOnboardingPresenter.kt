/*
 * Handles the contacts onboarding screen: each click logs an AnalyticsTracker event, and some
 * clicks also record analytics opt-in in AuthManager and tell the view which screen to show. The
 * "no" and "never" answers are only tracked and leave the view unchanged. A grant, either from
 * onAllowClick or from onFindFriendsClick with granted true, calls setAnalyticsOptIn(true) before
 * showContactsGranted.
 */
package app.onboarding3

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.user.AuthManager

class ContactsOnboardingPresenter(
    ui: ContactsOnboardingView,
    private val dataStore: AuthManager,
    private val tracker: AnalyticsTracker
) : BasePresenter<ContactsOnboardingPresenter.ContactsOnboardingView>(ui) {

    /**
     * This is the same object that is passed to the base class, and the ui override returns it.
     */
    private var view: ContactsOnboardingView = ui

    private fun trackAnswer(answer: String) {
        val properties = mutableMapOf<String, Any>()
        properties["answer"] = answer
        tracker.trackEventAttributes("contacts_onboarding_authorize", attributes = properties)
    }

    private fun handleAuthorize(granted: Boolean) {
        if (granted) {
            dataStore.setAnalyticsOptIn(true)
            view.showContactsGranted()
        } else {
            view.showContactsDenied()
        }
    }

    private fun trackFindFriendsClick(answer: Boolean) {
        val properties = mutableMapOf<String, Any>()
        properties["answer"] = answer
        tracker.trackEventAttributes("contacts_onboarding_find_friends_click", properties)
    }

    fun onNoClick() {
        trackAnswer("no")
    }

    fun onNeverClick() {
        trackAnswer("never")
    }

    /**
     * Logs the find-friends event with false and leaves the opt-in setting untouched.
     */
    fun onLaterClick() {
        trackFindFriendsClick(false)
        view.showLaterScreen()
    }

    fun onAllowClick() {
        trackAnswer("yes")
        dataStore.setAnalyticsOptIn(true)
        view.showContactsGranted()
    }

    /**
     * The event is always logged with true whatever the value of granted; only the follow-up in
     * handleAuthorize depends on granted.
     */
    fun onFindFriendsClick(granted: Boolean) {
        trackFindFriendsClick(answer = true)
        handleAuthorize(granted)
    }

    override val ui: ContactsOnboardingView
        get() = view

    interface ContactsOnboardingView : BasePresenter.BaseView {
        fun showContactsDenied()

        fun showContactsGranted()

        fun showLaterScreen()
    }

    companion object Factory {
        fun create(
            ui: ContactsOnboardingView,
            dataStore: AuthManager = AuthManager.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): ContactsOnboardingPresenter {
            return ContactsOnboardingPresenter(ui, dataStore, tracker)
        }
    }
}
