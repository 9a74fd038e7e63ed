/*
 * Presents the friend list for sending a welcome amount. start loads contacts and subscribes to
 * the balance stream. Contacts in the verse section become a header plus one row per friend; when
 * that section is empty, the full sectioned contact list is used instead. The balance supplies the
 * currency code, and on error it falls back to CurrencyFormatter's French currency. The built list
 * is kept in friendsList so that an empty search can restore it. A send click opens a confirmation
 * once destination, amount and currency are all known.
 */
package friends.send

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.bootstrap.ifAllNotNull
import app.bundle.ContactListBuilder
import app.contacts.ContactsRepository
import app.contacts8.HeaderItem
import app.extensions.applySchedulers
import app.extensions.runOnErrorOrNext
import app.invite.model.ContactListItem
import app.rx.addTo
import app.typed.Typed
import balance.BalanceRepository
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.ContactsSectionType
import com.melletix.utils.CurrencyFormatter

class FriendsSendPresenter(override val ui: FriendsSendView, private val contactsDataStore: ContactsRepository, private val balanceDataStore: BalanceRepository, private val tracker: AnalyticsTracker) : Presenter<FriendsSendPresenter.FriendsSendView>(ui) {
    /**
     * Null until the balance stream emits or fails; onSendCentClick shows nothing while it is
     * null.
     */
    var currency: String? = null
    /**
     * Assigned only in showContacts. Calling applySearch with an empty query before contacts
     * arrive reads it uninitialized and throws.
     */
    lateinit var friendsList: List<Typed>

    /**
     * When null, onSendCentClick can never show a confirmation, because it requires this value.
     */
    private var magicWelcomeAmount: Long? = null
    private var inviteHeader: String = ""

    fun start(friendsInVerseHeader: String, magicWelcomeAmount: Long?) {
        this.inviteHeader = friendsInVerseHeader
        this.magicWelcomeAmount = magicWelcomeAmount

        loadContacts()
        loadBalance()
    }

    private fun loadBalance() {
        balanceDataStore.getBalanceStream().applySchedulers()
                .map(AssetCodeMapper)
                .subscribe({ currency = it }, {
                    currency = CurrencyFormatter.getFrenchCurrency().currencyCode
                })
                .addTo(disposables)
    }

    private fun loadContacts() {
        contactsDataStore.observeContacts().applySchedulers()
                .doOnSubscribe {
                    ui.showLoading()
                }
                .runOnErrorOrNext {
                    ui.hideLoading()
                }
                .subscribe({ showContacts(it) }) { ui.showError(it) }
                .addTo(disposables)
    }

    private fun showContacts(contactsResponse: ContactsResponse) {
        // Only the section whose key maps to VERSE_CONTACTS counts. A response without that
        // section, or with null sections, gives an empty list, so the count shown is 0 and the
        // fallback list is built.
        val contacts = contactsResponse.sections?.find { ContactsSectionType.getFromString(it.key) == ContactsSectionType.VERSE_CONTACTS }?.contacts
                ?: arrayListOf()

        ui.showFriendsCount(contacts.size)

        val finalList = if (contacts.isNotEmpty()) {
            buildFriendItems(contacts)
        } else {
            // With no verse friends, the list is built from the whole response by
            // ContactListBuilder, with no invite header.
            buildMagicWelcomeList(contactsResponse)
        }

        this.friendsList = finalList
        showFriends(finalList)
    }

    private fun buildMagicWelcomeList(contacts: ContactsResponse): ArrayList<Typed> {
        val finalList = arrayListOf<Typed>()

        finalList.addAll(ContactListBuilder.buildContactList(contacts, ContactItemMapper).sections)

        return finalList
    }

    private fun buildFriendItems(friendsInVerse: ArrayList<Contact>): ArrayList<Typed> {
        val finalList = arrayListOf<Typed>()
        // The header text is the one passed to start; it is an empty string if start has not set
        // it.
        finalList.add(HeaderItem(inviteHeader))
        friendsInVerse.forEach { finalList.add(ContactListItem(it)) }
        return finalList
    }

    /**
     * The caller computes filteredFriends. An empty query ignores it and restores the cached full
     * list; otherwise an empty result shows the empty-search state.
     */
    fun applySearch(filteredFriends: List<Typed>, query: String) {
        if (query.isEmpty()) {
            reloadFriends()
            return
        }

        if (filteredFriends.isEmpty()) {
            ui.showEmptySearch()
        } else {
            showFriends(filteredFriends)
        }
    }


    fun onSendCentClick(contact: ContactListItem?) {
        tracker.trackEvent("onboarding_send_cent_click")
        // The click is always tracked. The confirmation is shown only when the contact's
        // destination, magicWelcomeAmount and currency are all non-null, and it receives them in
        // that order.
        ifAllNotNull(contact?.destination, magicWelcomeAmount, currency) { to, value, asset ->
            ui.showSendConfirmation(to, value, asset)
        }
    }


    private fun reloadFriends() {
        showFriends(friendsList)
    }

    private fun showFriends(list: List<Typed>) {
        // Every display clears the view first and then passes the given list in full.
        ui.clearFriends()
        ui.showFriendsList(list)
    }

    interface FriendsSendView : Presenter.ViewHost {
        fun showFriendsList(list: List<Typed>)
        fun showFriendsCount(size: Int)
        fun clearFriends()
        fun showError(throwable: Throwable)
        fun showEmptySearch()
        fun hideLoading()
        fun showLoading()
        fun showSendConfirmation(to: String, value: Long, asset: String)
    }

    companion object {
        /**
         * The defaults wire both repositories from their create methods and the shared tracker
         * instance; callers can pass their own.
         */
        fun create(ui: FriendsSendView,
                   contactsDataStore: ContactsRepository = ContactsRepository.create(),
                   balanceDataStore: BalanceRepository = BalanceRepository.create(),
                   tracker: AnalyticsTracker = AnalyticsTracker.getInstance()): FriendsSendPresenter {

            return FriendsSendPresenter(ui, contactsDataStore, balanceDataStore, tracker)
        }
    }
}
