/*
 * Drives the contact picker screen: it reacts to taps, searches and permission changes, and tells
 * the ContactPickerView what to show. Short queries show the local filtered list, while longer
 * ones merge in a remote lookup. A tap logs analytics, may check the contact against the user's
 * contacts, and then opens the payment details or the payment screen. Subscriptions the presenter
 * makes are kept in disposables, and the small function objects below serve as the map and
 * subscribe steps of these chains.
 */
package app.bundle

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.bootstrap.ifAllNotNull
import app.contacts.ContactsRepository
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rx.addTo
import app.typed.Typed
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import io.reactivex.disposables.Disposable
import app.invite.model.ContactListItem as ContactListItemType
import io.reactivex.Maybe

class ContactPickerPresenter(ui: ContactPickerView,
                             private val contactsDataStore: ContactsRepository,
                             private val analyticsTracker: AnalyticsTracker,
                             private val profileDataStore: ProfileRepository) : Presenter<ContactPickerPresenter.ContactPickerView>(ui) {
    private val view: ContactPickerView = ui
    /**
     * Payment inputs set by the caller; a tapped contact goes straight to the payment screen only
     * when paymentType, amount and sourceId are all set, sourceId is not blank and amount is
     * positive.
     */
    var paymentType: String? = null
    var amount: Long? = null
    var sourceId: String? = null
    var memo: String? = null
    /**
     * Set on the first denied access report, so showContacts2 runs only that once.
     */
    private var initialLoadDone: Boolean = false
    /**
     * The pending remote search, kept so a newer query can drop it.
     */
    private var remoteSearch: Disposable? = null

    interface ContactPickerView : Presenter.ViewHost {
        fun showSearchResults(contacts: List<Typed>)
        fun showError(t: Throwable)
        fun showPaymentDetails(contactId: String, name: String, paymentType: String?, retailUser: Contact?)
        fun showPaymentScreen(retailUserId: String, paymentType: String, amount: Long, sourceId: String, memo: String?)
        fun showNoResults()
        fun showContactConfirmation(contact: Contact)
        fun showLoading4()
        fun showContacts2()
        fun showEmptyState(noContact: Boolean)
        fun showScheduledP2p()
        fun showBankTransfer()
        fun showProfile(id: String?)
    }

    /**
     * Tells from the profile feature list whether scheduled peer payments are on.
     */
    object ScheduledP2pFeatureFilter : (List<String>) -> Boolean {
        override fun invoke(features: List<String>): Boolean {
            return features.contains("scheduled_p2p_android")
        }
    }

    companion object {
        fun create(ui: ContactPickerView): ContactPickerPresenter {
            return ContactPickerPresenter(ui,
                ContactsRepository.create(),
                AnalyticsTracker.getInstance(),
                ProfileRepository.create()
            )
        }
    }

    override val ui: ContactPickerView
        get() {
            return view
        }

    //  Falls back to the remote contacts when the cached response has no sections
    private fun isInUserContacts(item: ContactListItemType): Maybe<Boolean> {
        // Emits true when any contact across all sections has the item's id; if the chosen source
        // emits nothing, the Maybe completes empty and the subscriber is not called.
        return contactsDataStore.getCachedContacts()
            .subscribeNewThreadObserveMain()
            .flatMap { response ->
              if (response.sections.isNullOrEmpty()) {
                contactsDataStore.fetchRemoteContacts()
              } else {
                Maybe.just(response)
              }
            }
            .map(SectionsFlattener)
            .map(ContactMembershipFilter(item))
    }

    private fun showAlertOrContinue(contact: ContactListItemType) {
        // Contacts marked filtered, as ContactItemMapper marks remote search results, that the
        // user has not paid before are checked first; all others go straight to payment.
        if (contact.filtered && !contact.hasTransactedWithUserBefore) {
            isInUserContacts(contact)
              .subscribe({ isInContactList ->
                  if (isInContactList) {
                      startPayment(contact)
                  } else {
                      // The payment starts only once the user confirms the unknown contact: the
                      // warning sheet's Continue calls startPayment.
                      ui.showContactConfirmation(contact)
                  }
              }, { ui.showError(it) })
              .addTo(disposables)
        } else {
            startPayment(contact)
        }
    }

    fun startPayment(retailUser: Contact) {
        // Example: type set, amount 500 and sourceId "src" open the payment screen; amount 0 or a
        // blank sourceId open the details screen, and the elvis branch shows details too whenever
        // ifAllNotNull yields null.
        ifAllNotNull(paymentType, amount, sourceId) { paymentType, amount, sourceId ->
            if (sourceId.isBlank() || amount <= 0) {
                ui.showPaymentDetails(retailUser.destination, retailUser.name, paymentType, retailUser)
            } else {
                ui.showPaymentScreen(retailUser.destination, paymentType, amount, sourceId, memo)
            }
        } ?: ui.showPaymentDetails(retailUser.destination, retailUser.name, paymentType, retailUser)
    }

    class ContactMembershipFilter(private val item: ContactListItemType) : (List<Contact>) -> Boolean {
        /**
         * Matches by id only, whatever the contacts' other fields hold.
         */
        override fun invoke(contacts: List<Contact>): Boolean {
            return contacts
              .any { it.id == item.id }
        }
    }

    fun searchContacts(filtered: List<Typed>, query: String) {
        // Only the answer to the query now typed is shown: a remote search for an earlier one is dropped.
        remoteSearch?.let { disposables.remove(it) }
        // An empty query leaves the search: the whole list shows again.
        if (query.isEmpty()) {
          ui.showNoResults()
          return
        }

        // The dollar sign is dropped before the length check: "$abc" becomes "abc" (3 chars) and
        // goes remote, while "$ab" shows only the local filtered list.
        val filteredQuery = if (query.startsWith("$")) query.removePrefix("$") else query
        if (filteredQuery.length > 2) {
            // The disposable is held both in remoteSearch and in disposables, so the next call can
            // remove it.
            remoteSearch = contactsDataStore.fetchContactsForUser(filteredQuery)
              .subscribeNewThreadObserveMain()
              .map(ContactItemMapper)
              .subscribe(SearchResultsHandler(filtered, this), { ui.showError(it) })
              .also { it.addTo(disposables) }
        } else {
            ui.showSearchResults(filtered)
        }
    }

    fun onContactToPayClick(contact: ContactListItemType) {
        analyticsTracker.trackEventAttributes("contact_to_pay_click",
            LinkedHashMap<String, String>().apply {
              // The section attribute is sent only when the contact has a section name.
              contact.sectionName?.let { put("section", it) }
            })
        showAlertOrContinue(contact)
    }

    fun onContactsAccessChanged(granted: Boolean) {
        when {
            granted.not() && !initialLoadDone -> {
                initialLoadDone = true
                ui.showContacts2()
                ui.showLoading4()
            }
            granted.not() -> ui.showLoading4()
        }
        ui.showEmptyState(granted)
    }

    fun isNotScheduledPayment(): Boolean {
        // Any other type, null included, counts as not scheduled.
        return paymentType != "SCHEDULED_PAYMENT"
    }

    fun onScheduledPaymentClick() {
        analyticsTracker.trackEventAttributes("scheduled_p2p_address_book_entry_point")
        ui.showScheduledP2p()
    }

    fun onBankTransferClick() {
        analyticsTracker.trackEventAttributes("bank_transfer_click")
        ui.showBankTransfer()
    }

    fun isScheduledPaymentEnabled(): Maybe<Boolean> {
        return profileDataStore.featureFlags()
          .subscribeNewThreadObserveMain()
          .map(ScheduledP2pFeatureFilter)
    }

    fun onLinkToProfileClick(contact: Contact) {
        analyticsTracker.trackEventAttributes("p2p_link_to_profile")
        ui.showProfile(contact.id)
    }

    class SearchResultsHandler(private val filteredContacts: List<Typed>,
                               private val presenter: ContactPickerPresenter) : (List<ContactListItemType>) -> Unit {
        override fun invoke(searchResultContacts: List<ContactListItemType>) {
            // Local items come first in the merge, so distinctBy keeps the local row when a remote
            // result shares its id; every local item must be a ContactListItem or the cast throws.
            // Example: local [A(book), B], remote [B', C(book)] gives [A, C, B], as the stable
            // sort only moves address book contacts forward.
            val searchedContacts = filteredContacts.plus(searchResultContacts).map { it as ContactListItemType }.distinctBy { it.id }.sortedWith(AddressBookComparator)
            presenter.ui.showSearchResults(searchedContacts)
        }

        //  Contacts from the address book come first
        object AddressBookComparator : Comparator<ContactListItemType> {
            override fun compare(a: ContactListItemType, b: ContactListItemType): Int {
                // The arguments are swapped so that true sorts before false.
                return compareValues(b.isInAddressBook, a.isInAddressBook)
            }
        }

    }

    object ContactItemMapper : (List<Contact>) -> List<ContactListItemType> {
        override fun invoke(response: List<Contact>): List<ContactListItemType> {
            // Marking every remote result filtered routes a tap on it through the membership check
            // in showAlertOrContinue.
            return response
              .map { ContactListItemType(it).apply { filtered = true } }
        }
    }

    object SectionsFlattener : (ContactsResponse) -> List<Contact> {
        override fun invoke(response: ContactsResponse): List<Contact> {
            // Null sections or null contact lists count as empty, so such a response yields no
            // contacts and no match.
            return response
              .sections
              .orEmpty()
              .flatMap {
                  it.contacts.orEmpty()
              }
        }
    }
}
