/*
 * Lets the user pick contacts to request money from, or to split a request among, then opens the
 * matching request or confirmation screen. Contact sections come from the presenter's pipe, which
 * starts loading when subscribed. The section after the last-transacting header is cut out before
 * display. Child views are looked up once by id and kept in viewCache until the view is destroyed.
 * init wires the permission buttons, list, search field and selected-contacts module, then sends
 * each search query into filtering and scrolling.
 */
package com.melletix.presentation.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsSectionType
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.Group
import com.melletix.presentation.contacts.add.AddContactsConfig
import app.contacts8.HeaderItem as ContactsHeaderListItemType
import com.melletix.presentation.contacts.list.IncludeMyselfMultiSelectionList
import com.melletix.presentation.contacts.permission.PermissionButtonsModule
import com.melletix.presentation.contacts.search.SearchContactsEditText
import com.melletix.presentation.contacts.selected.SelectedContactsModule
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import app.extensions.observeOnMain
import app.extensions.orAppContext
import io.reactivex.Flowable
import app.invite.model.ContactListItem
import app.rx.addTo
import app.permission.ContactsPermissionHelper
import app.res.ViewIds
import app.bundle.AddressBookPresenter
import app.bundle.ContactsBaseView
import app.bundle.ContactsPresenter
import app.bundle.ContactsSplitPresenter
import app.bundle.ContactsBundle
import app.bootstrap.NullChecks

class ContactSelectorFragment : MultiContactSelectorFragment(), ContactsBaseView.GroupContactsView {

    /**
     * Holds views keyed by their view id, so repeated lookups skip findViewById; it must be
     * emptied whenever the view hierarchy goes away.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * The same instance is exposed as repository, so loading, refreshing and uploading all act on
     * one presenter per fragment.
     */
    private val presenter: ContactsSplitPresenter = ContactsSplitPresenter.create()
    private val coordinator: AddressBookPresenter = AddressBookPresenter.create(this)

    companion object {

        fun newInstance(
            type: String?,
            destinations: ArrayList<String>?,
            amount: Long?,
            currency: String?,
            comment: String?,
            txId: String?
        ): ContactSelectorFragment = ContactSelectorFragment()
            .apply {
                arguments = Bundle().apply {
                    putString("arg.type", type)
                    putStringArrayList("arg.destinations", destinations)
                    // A null amount is stored as 0L, because putLong cannot hold null.
                    putLong("arg.amount", amount ?: 0L)
                    putString("arg.currency", currency)
                    putString("arg.comment", comment)
                    putString("arg.tx_id", txId)
                }
            }
    }

    private fun launchTransactionRequest(
        actionType: TransactionConfirmationType,
        selected: List<Contact>
    ) {
        // Types other than the two request kinds open nothing.
        when (actionType) {
            TransactionConfirmationType.SPLIT_REQUEST -> navigator.openSplitRequest(
                baseActivity,
                selected,
                description = comment,
                txId = txId
            )
            // Reads only the first contact, so the list must not be empty; showFilteredItems
            // ensures this.
            TransactionConfirmationType.REQUEST -> with(selected[0]) {
                navigator.openRequest(
                    baseActivity,
                    destination = destination,
                    destinationName = name,
                    description = comment
                )
            }
            else -> Unit
        }
    }

    private fun launchTransactionConfirmation(
        actionType: TransactionConfirmationType,
        amount: Amount,
        contacts: List<Contact>,
        txId: String
    ) {
        when (actionType) {
            TransactionConfirmationType.SPLIT_REQUEST -> navigator.openSplitConfirmation(
                baseActivity,
                actionType.name,
                amount.value,
                amount.currency,
                contacts,
                comment,
                eventId = null,
                txId = txId,
                groupId = null
            )

            TransactionConfirmationType.REQUEST -> {
                // REQUEST is chosen only for a single selection, so the last contact is also the
                // only one.
                val last = contacts.last()

                navigator.openRequestConfirmation(
                    baseActivity,
                    actionType.name,
                    amount.value,
                    amount.currency,
                    destination = last.phone,
                    comment,
                    null,
                    txId,
                    description = comment,
                    null,
                    null
                )
            }
            else -> Unit
        }
    }

    private fun trimSections(
        sections: List<Typed>
    ): ArrayList<Typed> {
        // Works on a copy, so the caller's list is never changed.
        val cutList = ArrayList(sections)
        // 125611118 is the item type of the section header rows
        val position = sections.indexOfFirst {
            it.type == ContactsHeaderListItemType.TYPE &&
                ContactsSectionType.getFromString((it as ContactsHeaderListItemType).key) ==
                ContactsSectionType.LAST_TRANSACTING_CONTACTS
        }

        if (position == -1 || position == sections.size) {
            return cutList
        }

        // The section runs up to the next header, or to the end of the list if none follows. For
        // example, [H_A, a1, H_LAST, l1, l2, H_B, b1] gives position 2 and endPosition 5.
        val endPosition =
            sections.subList(position + 1, sections.size)
                .find { it.type == ContactsHeaderListItemType.TYPE }
                ?.let { sections.indexOf(it) }
                ?: sections.size

        // Clearing the sublist view removes those rows from cutList in place. The example above
        // then becomes [H_A, a1, H_B, b1].
        cutList
            .subList(position, endPosition)
            .clear()

        return cutList
    }

    override fun showFilteredItems(selected: List<ContactListItem>) {
        // Selecting more than one contact means a split request. One or zero selected means a
        // plain request.
        val actionType = when {
            selected.size > 1 -> TransactionConfirmationType.SPLIT_REQUEST
            else -> TransactionConfirmationType.REQUEST
        }

        // Tracking runs even for an empty selection, before the empty check.
        coordinator.trackAddressBookSource(selected.size)
        // Any selected item that is not a Contact makes this cast throw.
        val contacts = selected.map { it as Contact }

        if (contacts.isNotEmpty()) {
            // The lambda returns Unit, which is never null, so the request screen opens only when
            // withNonNull itself returns null.
            NullChecks.withNonNull(amount, txId) { amount, txId ->
                launchTransactionConfirmation(actionType, amount, contacts, txId)
            } ?: launchTransactionRequest(actionType, contacts)
        }
    }

    /**
     * A lookup that finds nothing is not cached, so it is tried again on the next call.
     */
    override fun getCachedView(contentId: Int): View? =
        viewCache[contentId] ?: run {
            view?.findViewById<View>(contentId)?.also { view: View ->
                viewCache[contentId] = view
            }
        }

    override val repository: ContactsPresenter get() = presenter

    override fun showGroup(group: Group) {
        navigator.openGroupDetails(
            baseActivity,
            group.id,
            amount,
            comment,
            txId
        )
    }

    override fun init() {
        presenter.groupTitle =
            getString(R.string.app_groups_title)

        // The permission buttons are bound before the list setup below asks them hasPermission.
        with(getCachedView(ViewIds.permissionButtons) as PermissionButtonsModule) {
            bind(
                this@ContactSelectorFragment,
                baseActivity.resultDispatcher
            )
        }
        (getCachedView(ViewIds.contactsList) as IncludeMyselfMultiSelectionList)
            .initHidingConfirm(
                this@ContactSelectorFragment,
                baseActivity.windowManager,
                destinations,
                (getCachedView(ViewIds.permissionButtons) as
                        PermissionButtonsModule).hasPermission()
            )
        (getCachedView(ViewIds.input) as SearchContactsEditText)
            .setUi(
                this@ContactSelectorFragment,
                onClearClick = ::onClearSearch,
                onBackClick = ::focusList,
                hint = R.string.contact_search_hint
            )
        (getCachedView(ViewIds.selectedContacts) as SelectedContactsModule)
            .setScreen(this@ContactSelectorFragment)
        // Queries stop when destroyed emits, and are dropped while the list is detached. Each
        // query refreshes the permission buttons, filters the list's current data and scrolls back
        // to the top. Errors go to manageGenericError.
        val disposable = (getCachedView(ViewIds.input) as SearchContactsEditText)
            .searchInputStream()
            .takeUntil(destroyed)
            .filter { !((getCachedView(ViewIds.contactsList) as IncludeMyselfMultiSelectionList).isListDetached()) }
            .subscribe(
                { query: String ->
                    updatePermissionButtons(query)

                    (getCachedView(ViewIds.input) as SearchContactsEditText).applyContacts(
                        query,
                        (getCachedView(ViewIds.contactsList) as IncludeMyselfMultiSelectionList).data
                    )
                    (getCachedView(ViewIds.contactsList) as IncludeMyselfMultiSelectionList).scrollToTop()
                },
                ::manageGenericError
            )

        // Adding the subscription to disposables ties it to the fragment's cleanup along with
        // takeUntil.
        disposable.addTo(disposables)
    }

    /**
     * The loading state shows until the pipe emits refreshed data.
     */
    override fun hideContacts() {
        showLoading()
        repository.refreshContacts(disposables)
    }

    override fun showPermissionGranted() {
        showLoading()
        repository.uploadContacts(disposables)
    }

    /**
     * The loading indicator is shown when the pipe is requested, not when data arrives.
     */
    override fun getDataPipe(): Flowable<List<Typed>> {
        showLoading()

        return repository.getContactsPipe()
            .doOnSubscribe {
                // Loading starts on each subscription, and the permission check is read at that
                // moment, not when getDataPipe is called.
                repository.loadContacts(
                    ContactsPermissionHelper.isGranted(context.orAppContext()),
                    disposables
                )
            }
            .observeOnMain()
            .map { dataSet: ContactsBundle ->
                trimSections(
                    dataSet.sections
                )
            }
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    override fun showPermissionRationale() {
        activity?.let {
            navigator.openAddContacts(it, AddContactsConfig.REQUEST_FLOW)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the keyboard hidden on entry and resizes the layout when it opens.
        baseActivity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        // Arguments are read from the host activity's intent extras. Nothing is read when that
        // intent has no extras.
        baseActivity.intent?.extras?.also { readArguments(it) }

        return inflater.inflate(
            R.layout.fragment_includemyself_multi_contact_selector,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped and a recreated view
        // is looked up afresh.
        clearViewCache()
    }
}
