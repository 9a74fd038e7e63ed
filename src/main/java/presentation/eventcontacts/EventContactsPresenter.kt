/*
 * Runs a screen where the user picks contacts and invites them as validators of an event. Contacts
 * from the contacts repository lose their excluded sections and are stored in allSections. A
 * search query narrows them into displayedSections or yields a phone number that is not in the
 * address book. rebuildListItems turns those sections, the optional phone row and selectedContacts
 * into list rows for the view. Selections are toggled through selectContact, and inviteValidators
 * sends the selected keys for eventId. eventId is lateinit and must be assigned before
 * inviteValidators runs, or reading it throws.
 */
package presentation.eventcontacts

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.contacts.ContactsRepository
import app.events.logic.EventRepository
import app.extensions.doOnTerminateAction
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeOnIoObserveMain
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import app.selectedmembers.SelectedMember
import com.melletix.R
import com.melletix.bluerocket.delegate.ContactCellDelegate
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.ContactsSection
import com.melletix.data.model.contacts.ContactsSectionType
import com.melletix.data.model.contacts.toContactsList
import com.melletix.data.model.event.InviteValidators
import com.melletix.data.model.event.ValidatorsResponse
import com.melletix.presentation.contactsnew.ContactSearch
import com.melletix.presentation.contactsnew.SelectedContactType
import contacts.ContactRowFactory
import contacts.SelectedContact
import contacts.removeSelection
import contacts.toKey
import contacts.toKeys
import contacts.toListItems
import contacts.toggleFromModel
import text.PluralText
import text.ResourceText
import success.SuccessOperationConfig

class EventContactsPresenter(ui: EventContactsView, eventDataStoreV2: EventRepository, contactsDataStore: ContactsRepository, tracker: AnalyticsTracker) : BasePresenter<EventContactsPresenter.EventContactsView>(ui) {
    /**
     * allSections keeps the full filtered response, while displayedSections is what the list
     * shows; the two are equal until a search replaces displayedSections.
     */
    private var allSections: List<ContactsSection> = emptyList()
    private var displayedSections: List<ContactsSection> = emptyList()
    lateinit var eventId: String
    private val eventDataStore: EventRepository = eventDataStoreV2
    private val contactsDataStore: ContactsRepository = contactsDataStore
    /**
     * Non-null only after a search returned NotInContactBookPhone; it puts a phone row at the top
     * of the list and is cleared on every new query and on a failed phone check.
     */
    private var phoneNumber: String? = null
    /**
     * Read by the list rows, the selected-contact chips and the invite request; its size is also
     * the total used in showInviteValidation.
     */
    private val selectedContacts: MutableList<SelectedContact> = mutableListOf()
    private val tracker: AnalyticsTracker = tracker
    /**
     * Backs the ui override below, so ui always returns the view passed to the constructor.
     */
    private var view: EventContactsView = ui

    companion object {
        fun create(ui: EventContactsView, eventDataStoreV2: EventRepository = EventRepository.create(), contactsDataStore: ContactsRepository = ContactsRepository.create(), tracker: AnalyticsTracker = AnalyticsTracker.getInstance()): EventContactsPresenter = EventContactsPresenter(ui, eventDataStoreV2, contactsDataStore, tracker)

        private val additionalSearchModes = listOf(ContactSearch.AdditionalMode.NOT_IN_CONTACT_BOOK_PHONE)

        private val excludedSectionTypes: List<ContactsSectionType> =
            listOf(
            ContactsSectionType.LAST_TRANSACTING_CONTACTS,
            ContactsSectionType.FREQUENT_CONTACTS,
        )
    }

    override val ui: EventContactsView
        get() = view

    private fun buildInviteSuccessMessage(invited: Int): SuccessOperationConfig = SuccessOperationConfig(
        title = PluralText(
            R.plurals.events_validation_assign_contact_success_screen_text,
            invited,
        ),
        primaryAction = ResourceText(R.string.action_done),
        image = SuccessOperationConfig.AvatarImage(R.drawable.ic_check_br),
        screenName = "events_validation_assign_success_screen",
    )

    /**
     * Sends the single phone key to the server; loading is hidden on success or error, and
     * handleCheckUserPhoneResponse selects the item only when the response has no errors.
     */
    private fun checkPhoneNumber(phoneNumber: String, item: ContactCellDelegate.Model) { contactsDataStore.checkUserPhones(listOf(SelectedContact(SelectedContactType.BY_PHONE_NUMBER, phoneNumber).toKey())).subscribeNewThreadObserveMain().doOnSubscribe { ui.showLoading() }.doOnErrorOrSuccessAction { ui.hideLoading() }.subscribe({ handleCheckUserPhoneResponse(it, item) }, ui::manageGenericError).addTo(disposables) }

    fun removeContact(id: String) {
        selectedContacts.removeSelection(id)
        updateContactsView()
        updateEmptyState()
    }

    /**
     * Each emission goes to applyContactsResponse, which replaces both section lists, so any
     * active search filter is dropped on a new emission.
     */
    fun initContacts() { contactsDataStore.observeContacts().subscribeOnIoObserveMain().doOnSubscribe { ui.showLoading() }.doOnTerminateAction { ui.hideLoading() }.subscribe({ applyContactsResponse(it) }, ui::manageGenericError).addTo(disposables) }

    fun inviteValidators() {
        tracker.trackEventAttributes("events_validation_assign_confirm_click")
        // The request carries the keys of every current selection; the response is sorted into
        // success, partial or all-existing by showInviteValidation.
        eventDataStore.addValidators(eventId, InviteValidators(selectedContacts.toKeys())).subscribeNewThreadObserveMain().doOnSubscribe { ui.showLoading() }.doOnErrorOrSuccessAction { ui.hideLoading() }.subscribe({ showInviteValidation(it) }, ui::manageGenericError).addTo(disposables)
    }

    fun showInviteSuccess(invited: Int) { ui.showScreen(buildInviteSuccessMessage(invited)) }

    fun onContactClicked(data: ContactCellDelegate.Model) { when (data.type) {
        ContactCellDelegate.Type.FULL_CONTACT -> { selectContact(data) }
        // Phone-number rows are checked on the server before they can be selected, and a null
        // phone is ignored; every other row type is a no-op.
        ContactCellDelegate.Type.NOT_IN_VERSE_PHONE_NUMBER -> { data.phoneNumber?.let { checkPhoneNumber(it, data) } }
        else -> {}
    } }

    private fun selectContact(item: ContactCellDelegate.Model) {
        selectedContacts.toggleFromModel(item)
        updateContactsView()
        updateEmptyState()
    }

    fun onContactsPermissionChanged(isContactsPermissionGranted: Boolean) { when {
        isContactsPermissionGranted -> initContacts()
        else -> { ui.showNoContactPermission()
            // Without permission no contacts are loaded, and only the initial placeholder rows are
            // shown.
            showDeviceContacts() }
    } }

    fun onSearchQueryChanged(query: String) {
        phoneNumber = null
        // Reset first, so a result that is neither Filtered nor NotInContactBookPhone leaves the
        // list empty and rebuildListItems falls back to the no-contact-found rows.
        displayedSections = emptyList()
        val result = ContactSearch.search(additionalSearchModes, allSections, query)
        when {
            result is ContactSearch.SearchResult.Filtered -> displayedSections = result.contacts
            result is ContactSearch.SearchResult.NotInContactBookPhone -> phoneNumber = result.phoneNumber
        }
        rebuildListItems()
    }

    private fun showDeviceContacts() {
        val items = mutableListOf<ListItem>()
        items.addAll(ContactRowFactory.initialItems())
        ui.showItems(items)
    }

    private fun showInviteValidation(response: ValidatorsResponse) {
        if (response.areThereAnyErrors()) {
            val existingParticipants = response.errors?.existingParticipants ?: emptyList()
            val existingCount = existingParticipants.size
            val total = selectedContacts.size
            // With 5 selected and 2 already participating, invited is 3 and the partial warning
            // gets (2, 5, 3); with all 5 existing, invited is 0 and the error branch runs, which
            // also covers a negative result.
            val invited = total - existingCount
            if (invited > 0) ui.showPartialInviteWarning(existingCount, total, invited)
            else ui.showExistingParticipantsError(existingCount, total)
        } else showInviteSuccess(selectedContacts.size)
    }

    private fun updateContactsView() {
        // Selections are resolved against all sections, not the displayed ones, so chips stay
        // visible for contacts that the current search hides.
        val contacts = selectedContacts.toListItems(allSections.toContactsList())
        if (selectedContacts.isNotEmpty()) ui.showContacts(contacts)
        else ui.showNoSelectedContacts()
        rebuildListItems()
    }

    private fun updateEmptyState() { when {
        selectedContacts.isEmpty() -> ui.showEmptyState()
        else -> ui.hideEmptyState()
    } }

    // Drops the last-transacting and frequent contact sections
    private fun filterSections(sections: List<ContactsSection>): List<ContactsSection> {
        val filtered = mutableListOf<ContactsSection>()
        // A section's type is looked up from its key, and only sections whose type is outside
        // excludedSectionTypes are kept.
        sections.forEach { section -> if (ContactsSectionType.getFromString(section.key) !in excludedSectionTypes) filtered.add(section) }
        return filtered
    }

    private fun applyContactsResponse(response: ContactsResponse) {
        allSections = filterSections(response.sections ?: emptyList())
        displayedSections = allSections
        rebuildListItems()
    }

    private fun rebuildListItems() {
        val items = mutableListOf<ListItem>()
        // The phone row is added before any section, so it always appears first when present.
        phoneNumber?.let { items.add(ContactRowFactory.notInVersePhoneCell(it, selectedContacts)) }
        displayedSections.forEach { section ->
            if (section.title.isNullOrEmpty().not()) items.add(ContactRowFactory.sectionHeader(section.title ?: ""))
            section.contacts.orEmpty().forEach { items.add(ContactRowFactory.contactCell(it, selectedContacts)) }
        }
        // The order matters: once the spacer is added the list is non-empty, so the
        // no-contact-found rows are added only when nothing else was produced.
        if (items.isNotEmpty()) items.add(ContactRowFactory.bottomSpaceItem())
        if (items.isEmpty()) items.addAll(ContactRowFactory.noContactFoundItems())
        ui.showItems(items)
    }

    private fun handleCheckUserPhoneResponse(response: CheckUserPhoneResponse, item: ContactCellDelegate.Model) {
        if (response.errors.isNullOrEmpty()) selectContact(item)
        else {
            val errors = response.errors
            // Only the first error's reason is shown; the phone row is then dropped and the list
            // rebuilt without it.
            errors?.firstOrNull()?.reason?.let { ui.showMessage(it) }
            phoneNumber = null
            rebuildListItems()
        }
    }

    /**
     * Callbacks the presenter drives; loading is shown and hidden around each server call, and
     * manageGenericError comes from GenericErrorListener.
     */
    interface EventContactsView : GenericErrorListener {
        fun hideEmptyState()
        fun showEmptyState()
        fun hideLoading()
        fun showContacts(contacts: List<SelectedMember>)
        fun showExistingParticipantsError(existingCount: Int, totalCount: Int)
        fun showLoading()
        fun showItems(items: List<ListItem>)
        fun showNoContactPermission()
        fun showNoSelectedContacts()
        fun showScreen(screen: SuccessOperationConfig)
        fun showPartialInviteWarning(existingCount: Int, totalCount: Int, newCount: Int)
    }
}
