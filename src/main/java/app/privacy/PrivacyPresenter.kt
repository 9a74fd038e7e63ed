package app.privacy

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.contacts4.ContactsRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.privacy3.PrivacyRepository
import app.rx.addTo
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.privacy.Privacy

class PrivacyPresenter(
    ui: PrivacyView,
    private val dataStore: PrivacyRepository = PrivacyRepository.create(),
    private val usersDataStore: ContactsRepository = ContactsRepository.create(),
    private val tracker: AnalyticsTracker
) : Presenter<PrivacyPresenter.PrivacyView>(ui) {
    /**
     * Null until the first successful load. Kept mutable so clearContacts can empty it in place.
     */
    private var contacts: MutableList<Contact>? = null

    fun loadInitialState() {
        ui.showSkeleton()
        ui.showProgress()
        // Privacy and contacts load as one result. If either fails, showError runs and contacts
        // keeps its previous value.
        dataStore.getPrivacy()
            .flatMap({ usersDataStore.getContacts() }, { privacy: Privacy, blocked: List<Contact> ->
                Pair(privacy, blocked)
            })
            .subscribeNewThreadObserveMain()
            .doOnSuccess { contacts = it.second.toMutableList() }
            .doOnErrorOrSuccessAction { ui.hideProgress() }
            .subscribe({ (privacy, userList) ->
                ui.showPrivacy(privacy.privacy)
                ui.showContactCount(userList.size)
            }, ui::showError)
            .addTo(disposables)
    }

    /**
     * Saves privacy for earlier transactions. Unlike updateDefaultPrivacy, it does not change the
     * privacy shown by the view.
     */
    fun updatePreviousTxPrivacy(privacy: String) {
        dataStore.savePrivacy(Privacy(privacy))
            .observeOnMain()
            .doOnSubscribe { ui.showProgress() }
            .doOnErrorOrSuccessAction { ui.hideProgress() }
            .subscribe({
                tracker.trackEventAttributes("old_txs_privacy_edit", mapOf("privacy" to privacy))
            }, ui::showError)
            .addTo(disposables)
    }

    fun updateDefaultPrivacy(privacy: String) {
        dataStore.updatePrivacy(Privacy(privacy))
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showProgress() }
            .doOnErrorOrSuccessAction { ui.hideProgress() }
            .subscribe({
                tracker.trackEventAttributes("default_privacy_edit", mapOf("privacy" to privacy))
                ui.showDefaultPrivacy(privacy)
            }, ui::showError)
            .addTo(disposables)
    }

    fun notifyContacts() {
        // Does nothing before the first successful load, or when the list is empty or was cleared.
        contacts?.takeIf { it -> it.isNotEmpty() }?.let { ui.showContacts(it) }
    }

    fun searchContacts(query: String?) {
        // A null query is ignored; the view is never asked to search for null.
        query?.let { ui.showSearchResults(it) }
    }

    fun onPrivacyToggled(isPublicPrivacy: Boolean) {
        // Maps true to "PUBLIC" and false to "PRIVATE", the same values PrivacyBottomSheet
        // returns.
        updateDefaultPrivacy(if (isPublicPrivacy) "PUBLIC" else "PRIVATE")
    }

    fun clearContacts() {
        contacts?.clear()
    }

    fun displayMessage(message: String?) {
        message?.let { ui.showPrompt(it) }
    }

    fun reloadContacts() {
        ui.reloadContactList()
    }

    interface PrivacyView : Presenter.ViewHost {
        fun showSkeleton()
        fun showProgress()
        fun hideProgress()
        fun showPrivacy(privacy: String)
        fun showDefaultPrivacy(privacy: String)
        fun showContactCount(contactCount: Int)
        fun showContacts(contacts: List<Contact>)
        fun showSearchResults(query: String?)
        fun showError(error: Throwable)
        fun showPrompt(message: String)
        fun reloadContactList()
    }

    companion object {
        fun create(ui: PrivacyView): PrivacyPresenter {
            return PrivacyPresenter(ui, tracker = AnalyticsTracker.getInstance())
        }
    }
}
