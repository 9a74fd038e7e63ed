/*
 * Holds the contact list state for a contacts screen and drives its view through the ContactsView
 * interface. After onPermissionResult(true), each item from dataPipe replaces the sections in
 * state, while the free category and search results carry over. Items from errorPipe are shown as
 * errors, and every subscription goes into the presenter's disposables. Changes in the selection
 * count lock or unlock group rows, and referral sections are selected or cleared in place.
 * validatePhone runs one phone check and sends its result either to success or to validation
 * errors.
 */
package app.contacts8

import app.base.Presenter
import app.bundle.ContactLists
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnTerminateAction
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain

import app.invite.model.ContactListItem
import app.invite.model.ContactSuggestionItem
import app.typed.Typed

import com.melletix.data.model.contacts.CheckUserPhoneError
import com.melletix.data.model.contacts.CheckUserPhoneResponse

import io.reactivex.Flowable
import io.reactivex.Maybe

import groups.GroupListItemType as GroupListItem

import invite.ReferralSection

import app.rx.addTo

class ContactListPresenter(
        override val ui: ContactsView
) : Presenter<ContactListPresenter.ContactsView>(ui) {
    /**
     * Replaced as a whole on each non-empty dataPipe emission. removeContact and the selection
     * methods change the current instance in place.
     */
    private var state: ContactLists = ContactLists(emptyList())
    /**
     * True while group rows are locked; only onSelectionCountChanged flips it.
     */
    private var limitReached = false

    interface ContactsView : Presenter.ViewHost {
        val dataPipe: Flowable<List<Typed>>
        val errorPipe: Flowable<Throwable>
        fun showProgress()
        fun hideProgress()
        fun showContacts(list: ContactLists)
        fun showError(t: Throwable)
        fun showLoader()
        fun hideLoader()
        fun showEmptyState()
        fun onPhoneValidated(contact: ContactListItem)
        fun showValidationErrors(
                contact: ContactListItem,
                errors: List<CheckUserPhoneError>
        )
    }

    /**
     * Writes the inverse of the argument to every group item, so false locks the groups and true
     * unlocks them.
     */
    private fun applySelection(selected: Boolean) {
        state.getAllItems()
                .filterIsInstance<GroupListItem>()
                .forEach { it.selected = !selected }
    }

    private fun canDeselect(selectedCount: Int): Boolean = limitReached && selectedCount == 0

    private fun canSelect(selectedCount: Int): Boolean {
        return limitReached.not() && selectedCount >= 1
    }

    private fun bindData() {
        ui.dataPipe
            .observeOnMain()
            .doOnSubscribe {
                ui.showLoader()
            }
            .doOnTerminateAction {
                ui.hideLoader()
            }
            .subscribe({
                // An empty emission shows the empty state and leaves the previous state untouched.
                if (it.isEmpty()) {
                    ui.showEmptyState()
                    return@subscribe
                }
                state = ContactLists(
                        sections = it,
                        freeCategory = state.freeCategory,
                        searched = state.searched
                )
                ui.showContacts(state)
            }, {
                ui.showError(it)
            }).addTo(disposables)
        bindErrors()
    }

    private fun bindErrors() {
        // Each emitted Throwable is shown as an error, and a terminal error on the pipe is shown
        // the same way.
        ui.errorPipe
            .observeOnMain()
            .doOnTerminateAction { ui.hideLoader() }
            .subscribe(
                { ui.showError(it) },
                { ui.showError(it) }
            )
            .addTo(disposables)
    }

    /**
     * Only ReferralSection items are cleared; group items keep their lock state.
     */
    fun clearSelection() {
        val items = state.getAllItems()

        val referrals = items.filterIsInstance<ReferralSection>()
        referrals.forEach { it.isSelected = false }
    }

    fun onPermissionResult(granted: Boolean) {
        // Without permission no pipe is subscribed, so only the empty state appears.
        if (granted.not()) {
            ui.showEmptyState()
            return
        }
        bindData()
    }

    fun removeContact(contact: ContactListItem) {
        state.freeCategory.remove(contact)
    }

    // Group items are locked once any contact is selected and unlocked when the selection is empty.
    fun onSelectionCountChanged(selectedCount: Int) {
        // Example: with nothing locked, a count of 2 locks the groups. Counts of 3 or 1 then
        // change nothing until the count reaches 0, which unlocks them.
        if (canSelect(selectedCount)) {
            limitReached = true
            applySelection(false)
        } else if (canDeselect(selectedCount)) {
            limitReached = false
            applySelection(true)
        }
    }

    fun selectMatching(
            selected: List<ContactListItem>,
            filter: (ReferralSection) -> Boolean
    ) {
        val items = state.getAllItems()
        val referrals = items.filterIsInstance<ReferralSection>()
                .filter { filter(it) }

        referrals.forEach { ref ->
            ref.isSelected = true
        }
    }

    fun validatePhone(validatePhone: Maybe<CheckUserPhoneResponse>, contact: ContactListItem) {
        ui.showProgress()
        // A response with null errors counts as having no errors.
        validatePhone.map {
            it.errors ?: emptyList()
        }
                .subscribeNewThreadObserveMain()
                .doOnErrorOrSuccessAction {
                    // Hides the progress shown above once the check succeeds or fails.
                    ui.hideProgress()
                }
                .subscribe(
                        {
                            if (it.isNullOrEmpty()) {
                                ui.onPhoneValidated(contact)
                            } else {
                                ui.showValidationErrors(
                                        contact = contact,
                                        errors = it
                                )
                            }
                        },
                        {
                            ui.showError(it)
                        }
                ).addTo(disposables)
    }

    fun containsContactType(selected: List<ContactListItem>): Boolean {
        // True if at least one selected item is a ContactSuggestionItem; false for an empty list.
        return selected.any { it is ContactSuggestionItem }
    }

    fun containsAllSelected(selectedContacts: List<ContactListItem>): Boolean {
        return state.updateSelection(selectedContacts)
    }

    fun getContactLists(): ContactLists {
        return state
    }
}
