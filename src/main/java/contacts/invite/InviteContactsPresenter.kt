/*
 * Builds the contact list for inviting guests to an event and sends the chosen guests to the event
 * backend. setup stores the event id and preselected contact ids and loads the phone code.
 * loadContacts turns contact responses and feature flags into bundles, which reach subscribers of
 * observeBundles through the shared bundlePipe. inviteSelected first looks up the event version,
 * then sends the invite through the call that matches that version.
 */
package contacts.invite

import app.base.Presenter
import app.bundle.ContactListBuilder
import app.bundle.ContactsBundle
import app.contacts.ContactsRepository
import app.contacts8.SpacerItem
import app.country.CountryRepository
import app.datetime.EventPresenter
import app.events.logic.EventRepository
import app.extensions.observeOnMain
import app.extensions.plus
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeIoObserveMain
import app.invite.item.GuestEventListItemType
import app.invite.model.ContactListItem
import app.profile3.ProfileRepository
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.ContactsSectionType
import com.melletix.data.model.country.Country
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventVersion
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class InviteContactsPresenter(
    ui: InviteView,
    private val provider: EventPresenter,
    private val eventDataStoreV2: EventRepository,
    private val contactsDataStore: ContactsRepository,
    private val userDataStore: AuthManager,
    private val countryDataStore: CountryRepository,
    private val profileDataStore: ProfileRepository
) : Presenter<InviteContactsPresenter.InviteView>(ui) {

    interface InviteView : ViewHost {
        fun close()
        fun showError(error: Throwable)
        fun showGuestCount(guestCount: Int)
        fun showEvent(event: Event)
        fun showPhoneCode(code: String)
    }

    companion object {
        /**
         * Lives in the companion object, so every presenter instance and every observer of
         * observeBundles shares this one subject; bundles emitted before a subscriber attaches are
         * not replayed to it.
         */
        val bundlePipe: PublishSubject<ContactsBundle> = PublishSubject.create<ContactsBundle>()
        private val errorPipe: PublishSubject<Throwable> = PublishSubject.create<Throwable>()

        /**
         * Wires the presenter with instances from each dependency's own create factory; the
         * constructor stays open for passing other instances.
         */
        fun create(ui: InviteView): InviteContactsPresenter {
            val provider = EventPresenter.create()
            val eventDataStore = EventRepository.create()
            val contactsDataStore = ContactsRepository.create()
            val userDataStore = AuthManager.create()
            val countryDataStore = CountryRepository.create()
            val profileDataStore = ProfileRepository.create()

            return InviteContactsPresenter(ui, provider, eventDataStore, contactsDataStore, userDataStore, countryDataStore, profileDataStore)
        }
    }

    /**
     * Stays null until setup runs, and inviteSelected does nothing while it is null, so setup must
     * come first.
     */
    private var eventId: String? = null
    /**
     * Ids of contacts that start out selected; isContactSelected reads them while bundles are
     * built.
     */
    private var contactIds: List<String>? = null
    private val view = ui

    private fun loadPhoneCode() {
        // Errors are only printed, so the view gets no phone code when the lookup fails.
        val code = countryDataStore.localCountries()
                .map {
                    findPhoneCode(it.toMutableList())
                }
                .subscribeIoObserveMain()
                .subscribe({ code ->
                    view.showPhoneCode(code)
                }, {
                    it?.printStackTrace()
                })

        code.addTo(disposables)
    }

    /**
     * Picks the first country whose code equals userDataStore.cachedAuthToken and falls back to an
     * empty string when none matches or the list is empty.
     */
    private fun findPhoneCode(countries: List<Country>): String {
        val localCountry = countries.firstOrNull {
            it.code == userDataStore.cachedAuthToken
        }

        return localCountry?.phoneCode ?: ""
    }

    fun observeBundles(): Flowable<ContactsBundle> {
        // BUFFER keeps every bundle a slow subscriber has not consumed yet instead of dropping
        // any.
        return bundlePipe.toFlowable(BackpressureStrategy.BUFFER)
    }

    fun inviteSelected(selected: List<ContactListItem>) {
        val destinations = selected.map { it.destination }

        // The selected destinations are captured before the version lookup, so later changes to
        // the selection do not affect this invite.
        eventId?.let { eventId ->
            onEventVersion(eventId) { version ->
                inviteGuests(version, eventId, destinations, selected)
            }
        }
    }

    fun setup(contactIds: List<String>, eventId: String) {
        this.contactIds = contactIds
        this.eventId = eventId

        loadPhoneCode()
    }

    /**
     * Runs the callback with the version only on success; a failed lookup goes to showError and no
     * invite is sent.
     */
    private fun onEventVersion(eventId: String, function: (version: EventVersion) -> Unit) {
        eventDataStoreV2.getEventVersion(eventId)
                .subscribeNewThreadObserveMain()
                .subscribe({
                    function(it.version)
                }, {
                    view.showError(it)
                })
                .addTo(disposables)
    }

    private fun onContacts2(contactsObservable: Flowable<ContactsResponse>) {
        // combineLatest waits for the contacts and the feature flags to emit at least once, then
        // emits again with the latest of both whenever either one changes.
        Flowable.combineLatest(contactsObservable, profileDataStore.featureFlags().toFlowable(),
                BiFunction { contactsResponse: ContactsResponse, flags: List<String> ->
                    Pair(contactsResponse, flags)
                })
                .map {
                    val contacts = it.first

                    // Drops the last-transacting and frequent sections before building, so those
                    // contacts never appear as separate groups; a null sections list stays null.
                    contacts.sections = contacts.sections?.filterTo(ArrayList()) { section ->
                        ContactsSectionType.getFromString(section.key) != ContactsSectionType.LAST_TRANSACTING_CONTACTS &&
                                ContactsSectionType.getFromString(section.key) != ContactsSectionType.FREQUENT_CONTACTS
                    }

                    val bundled = ContactListBuilder.buildContactList(contacts) { contact, section ->
                        return@buildContactList GuestEventListItemType(
                                contact,
                                isContactSelected(contact),
                                section
                        )
                    }

                    // With this flag on and at least one section, a SpacerItem goes in front of
                    // the sections.
                    val guestListFlag = it.second.contains("events_reuse_invitees_list_android")

                    return@map if (guestListFlag && bundled.sections.isNotEmpty()) {
                        bundled.copy(sections = SpacerItem().plus(bundled.sections))
                    } else if (guestListFlag && bundled.sections.isEmpty()) {
                        // When the flag is on and no sections remain, the screen is closed after
                        // the empty bundle has still been emitted.
                        postAction {
                            ui.close()
                        }

                        bundled
                    } else {
                        bundled
                    }
                }
                .observeOnMain()
                .subscribe({ contactBundle ->
                    bundlePipe.onNext(contactBundle)
                }, { bundleError ->
                    errorPipe.onNext(bundleError)
                    // A build error ends this subscription, so contact updates that come later are
                    // not processed.
                    view.showError(bundleError)
                })
                .addTo(disposables)
    }

    private fun inviteGuests(version: EventVersion, eventId: String, destinations: List<String>, toInvite: List<ContactListItem>) {
        fetchEvent(version, eventId, destinations)
                .subscribeNewThreadObserveMain()
                .doOnSuccess {
                    // Runs before showEvent, and only when an event is returned; an empty Maybe
                    // triggers neither.
                    view.showGuestCount(toInvite.size)
                }
                .subscribe({ event ->
                    ui.showEvent(event)
                }, { throwable ->
                    ui.showError(throwable)
                })
                .addTo(disposables)
    }

    /**
     * V1 events are shared through the EventPresenter and V2 events are invited through the
     * repository.
     */
    private fun fetchEvent(version: EventVersion, eventId: String, destinations: List<String>): Maybe<Event> = when(version) {
        EventVersion.V1 -> provider.shareEvent(eventId, destinations)
        EventVersion.V2 -> eventDataStoreV2.inviteGuests(eventId, destinations)
    }

    fun loadContacts() {
        // Takes only the first two contact emissions. For example, a cached list and then a
        // refreshed one can each produce a bundle.
        onContacts2(contactsDataStore.observeContacts().take(2))
    }

    private fun isContactSelected(contact: Contact): Boolean {
        // Gives true only when the list is non-empty and holds the contact's id. For ids
        // ["a","b"], contact "b" gives true and contact "c" gives false.
        return hasContactIds() && (contactIds?.any {
            it == contact.id
        } ?: false)
    }

    private fun hasContactIds(): Boolean {
        return contactIds?.isNotEmpty() ?: false
    }

    fun getEventId(): String? {
        return eventId
    }

    /**
     * Returns the view passed to the constructor, so the ui and view calls above reach the same
     * object.
     */
    override val ui: InviteView
        get() {
            return view
        }
}
