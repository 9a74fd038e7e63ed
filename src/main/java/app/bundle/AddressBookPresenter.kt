package app.bundle

import app.analytics.AnalyticsTracker
import app.user.AuthManager

class AddressBookPresenter(
        override var ui: PermissionPresenter.View,
        private val userDataStore: AuthManager,
        private val tracker: AnalyticsTracker
) : PermissionPresenter(ui) {

    fun getUserId(): String = userDataStore.id()

    fun trackAddressBookSource(contactsCount: Int) {
        // A count of 0 or 1 tracks "address_book_request"; any higher count tracks
        // "address_book_split".
        if (contactsCount <= 1) {
            tracker.track("address_book_request")
        } else {
            tracker.track("address_book_split")
        }
    }

    companion object {
        fun create(ui: PermissionPresenter.View) = AddressBookPresenter(
                ui,
                AuthManager.create(),
                AnalyticsTracker.getInstance())
    }
}
