package app.contacts.select

import app.base.BasePresenter
import app.analytics.AnalyticsTracker
import app.bundle.ContactListBuilder
import app.bundle.ContactsBundle
import app.contacts.ContactsRepository
import app.contacts.model.ReferableGroupMemberItem
import app.country.CountryRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.toSafeStream
import app.groups5.GroupRepository
import app.invite.model.ContactListItem
import app.profile.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.typed.Typed
import app.user.AuthManager
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.ContactsSectionType
import com.melletix.data.model.country.Country
import com.melletix.data.model.groups.GroupAddMembersRequest
import com.melletix.data.model.groups.GroupMember
import com.melletix.data.model.settings.GroupConstants
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject
import invite.ReferralSection

class AddMembersPresenter(
    override val ui: AddMembersView,
    private val dataStore: GroupRepository,
    private val contactsDataStore: ContactsRepository,
    private val profileDataStore: ProfileRepository,
    private val userDataStore: AuthManager,
    private val countryDataStore: CountryRepository,
    private val settingsDataStore: SettingsRepository,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<AddMembersPresenter.AddMembersView>(ui) {

    private var existingMemberIds: List<String>? = null
    private var groupId: String? = null
    private var creatingGroup = false
    private var groupConstants = GroupConstants()

    companion object Factory {

        // Both subjects live in the companion object, so every presenter instance shares them.
        // resetSubject replaces only contactsPipe; errorPipe is never replaced.
        private var contactsPipe = PublishSubject.create<ContactsBundle>()

        private val errorPipe = PublishSubject.create<Throwable>()

        fun resetSubject() {
            contactsPipe = PublishSubject.create()
        }

        fun createPresenter(ui: AddMembersView) =
            AddMembersPresenter(
                ui,
                GroupRepository.create(),
                ContactsRepository.create(),
                ProfileRepository.getInstance(),
                AuthManager.create(),
                CountryRepository.create(),
                SettingsRepository.create(),
                AnalyticsTracker.getInstance()
            )
    }

    /**
     * Call this before load: load, the limits and isExistingMember all depend on
     * existingMemberIds.
     */
    fun setup(members: List<String>?, groupId: String?, creatingGroup: Boolean) {
        existingMemberIds = members
        this.groupId = groupId
        this.creatingGroup = creatingGroup
        loadPhoneCode()
        fetchConstants()
    }

    /**
     * A null list and an empty list both count as a new group, so the user is added and counted.
     */
    fun hasExistingMembers() = existingMemberIds != null && existingMemberIds!!.isNotEmpty()

    /**
     * The getter reads contactsPipe on each access, so a stream taken before resetSubject stays on
     * the old subject. BUFFER keeps every bundle for slow subscribers.
     */
    val contactsStream: Flowable<ContactsBundle>
        get() = contactsPipe.toFlowable(BackpressureStrategy.BUFFER)

    fun refreshContacts() {
        ui.showLoading()
        subscribeContacts(contactsDataStore.loadContacts().toFlowable())
    }

    fun loadAddressBookContacts() {
        ui.showLoading()
        subscribeContacts(contactsDataStore.syncAddressBookAndContacts().toFlowable())
    }

    fun load() {
        // Only the first two emissions are forwarded. Later changes arrive only through
        // refreshContacts or loadAddressBookContacts.
        subscribeContacts(contactsDataStore.observeContacts().take(2))

        if (!hasExistingMembers()) {
            // add self
            val subscribeMe = subscribeNewThreadObserveMain(myself2())
                .map { c -> ReferralSection(c).apply { selected = true } }
                .subscribe({ c -> ui.showSelectedContact(c) }, { t -> errorPipe.onNext(t) })
            addTo(subscribeMe, disposables)
        }
    }

    fun onContactsSelected(selected: List<ContactListItem>) {
        // This is checked first, so creatingGroup wins even when existing members were passed in.
        if (creatingGroup) {
            val contacts = ArrayList<Contact>()
            for (c in selected) {
                // Each selected item must be a Contact, or this cast throws.
                contacts.add(c as Contact)
            }
            trackCreateGroupAddClick(contacts.size)
            ui.navigateToCreateGroup(ArrayList(contacts), true)
        } else if (hasExistingMembers()) {
            // With no groupId nothing happens: no loading state, request or error.
            groupId?.let { groupId ->
                val subscribeGroupUpdate = subscribeNewThreadObserveMain(
                    dataStore.addMembers(
                        groupId,
                        buildAddMembersRequest(selected as List<Contact>)
                    )
                )
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction { ui.hideLoading() }
                    .doOnSuccess { notifyMembersAdded(selected.size) }
                    .subscribe({ addedMembers ->
                        ui.showMembersAdded(groupId, addedMembers.size)
                    }, { t -> ui.showError(t) })
                addTo(subscribeGroupUpdate, disposables)
            }
        } else {
            val contacts = ArrayList<Contact>()
            for (c in selected) {
                contacts.add(c as Contact)
            }
            trackCreateGroupAddClick(contacts.size)
            ui.navigateToCreateGroup(ArrayList(contacts))
        }
    }

    private fun buildAddMembersRequest(selectedDestinations: List<Contact>): GroupAddMembersRequest {
        // Only contacts with hasVerse send their id; the rest are sent by phone alone.
        return GroupAddMembersRequest(selectedDestinations.map { selectedContact ->
            if (selectedContact.hasVerse)
                GroupMember(selectedContact.id, selectedContact.phone)
            else
                GroupMember(phone = selectedContact.phone)
        })
    }

    private fun trackCreateGroupAddClick(count: Int) {
        analyticsTracker.trackEventAttributes(
            "group_creation_add_members_click",
            buildAnalyticsParams(count)
        )
    }

    private fun notifyMembersAdded(count: Int) {
        analyticsTracker.trackEventAttributes(
            "group_members_add",
            buildAnalyticsParams(count)
        )
    }

    private fun buildAnalyticsParams(count: Int): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["members"] = count
        return params
    }

    private fun isExistingMember(contact: Contact) =
        hasExistingMembers() && existingMemberIds!!.any { memberId -> memberId == contact.id }

    fun getErrors(): Flowable<Throwable> {
        // Each error's stack trace is printed once for every subscriber.
        return errorPipe.toFlowable(BackpressureStrategy.BUFFER).doOnNext { t -> t.printStackTrace() }
    }

    fun getMaxSelectable(): Int {
        // For a new group one slot is kept for the user, who load adds as selected. With
        // maxGroupMembers 10 this gives 9; with 3 existing members it gives 7.
        return if (hasExistingMembers()) remainingSlots() else groupConstants.maxGroupMembers - 1
    }

    fun getMemberLimitText(): String {
        // Unlike getMaxSelectable, a new group shows the full maximum here, so the text counts the
        // user too.
        val limit = if (hasExistingMembers()) remainingSlots() else groupConstants.maxGroupMembers
        return limit.toString()
    }

    fun adjustMemberCount(count: Int): Int {
        // if adding members to an existing group, no need to add myself
        return if (!hasExistingMembers()) count + 1 else count
    }

    private fun remainingSlots() = groupConstants.maxGroupMembers - (existingMemberIds?.size ?: 0)

    private fun subscribeContacts(contacts: Flowable<ContactsResponse>) {
        val subscribeContacts = contacts.map { response ->
            // remove the last transacting and frequent contacts sections from the list
            val sections = response.sections?.filter { section ->
                ContactsSectionType.getFromString(section.key) != ContactsSectionType.LAST_TRANSACTING_CONTACTS &&
                        ContactsSectionType.getFromString(section.key) != ContactsSectionType.FREQUENT_CONTACTS
            }

            // The response is changed in place. If it had no sections, it stays null.
            response.sections = sections

            // Existing membership is decided per contact when the bundle is built.
            ContactListBuilder.buildContactList(response) { contact, phone ->
                ReferableGroupMemberItem(contact, isExistingMember(contact), phone)
            }
        }
            .toSafeStream()
            .subscribe(
                { bundle -> contactsPipe.onNext(bundle) },
                { t -> errorPipe.onNext(t) }
            )
        addTo(subscribeContacts, disposables)
    }

    private fun fetchConstants() {
        // On failure the GroupConstants defaults stay in use. Limits read before this completes
        // also use the defaults.
        val subscribe = subscribeNewThreadObserveMain(settingsDataStore.getCachedConstants())
            .subscribe(
                { constants -> groupConstants = constants.groupConstants },
                { } // ignore, default values used
            )
        addTo(subscribe, disposables)
    }

    private fun loadPhoneCode() {
        val subscribe = subscribeNewThreadObserveMain(countryDataStore.getLocalCountries()
            .map { findPhoneCodeForUser(it.toList()) })
            .subscribe(
                { phoneCode -> ui.setPhoneCode(phoneCode) },
                { it?.printStackTrace() }
            )
        addTo(subscribe, disposables)
    }

    private fun findPhoneCodeForUser(countries: List<Country>): String {
        // With no matching country this returns an empty phone code.
        return countries.firstOrNull { country -> country.code == userDataStore.getCachedAuthToken() }?.phoneCode ?: ""
    }

    private fun myself2(): Maybe<Contact> {
        return profileDataStore.localProfile().map { profile ->
            val name = ui.getUserName()

            Contact(profile).apply {
                this.name = name
                this.phoneName = name
            }
        }
    }

    /**
     * Items that are already ReferableGroupMemberItem are left unchanged. Any other
     * ContactListItem must be a Contact here.
     */
    fun markExistingContacts(filtered: List<Typed>): List<Typed> {
        return filtered.map { item ->
            if (item is ContactListItem && item !is ReferableGroupMemberItem) {
                val contact = item as Contact
                if (isExistingMember(contact)) ReferableGroupMemberItem(contact, true) else item
            } else {
                item
            }
        }
    }

    interface AddMembersView : BasePresenter.BaseView {

        fun navigateToCreateGroup(destinations: ArrayList<Contact>, includeMyself: Boolean = false)

        fun showSelectedContact(item: ReferralSection)

        fun getUserName(): String

        fun setPhoneCode(phoneCode: String)

        fun showMembersAdded(groupId: String, totalMembers: Int)

        fun showError(throwable: Throwable)

        fun showLoading()

        fun hideLoading()
    }
}
