/*
 * Lets the user pick group members and then starts a request, a split transaction or a group
 * expense for them. onCreateView reads the hosting activity's intent extras into the
 * GroupMembersStore view model and the currency field. getDataPipe feeds members to the list and
 * triggers loadMembers3 when it is subscribed. The list calls back through the ContactListView
 * methods: showSearchResults keeps the three-state select-all checkbox in step with the selection,
 * and showFilteredItems acts on a chosen selection. subscribeEvents finishes the activity when any
 * of the three launched screens returns OK.
 */
package com.melletix.presentation.contacts.groups

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import com.melletix.R
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.contacts.permission.PermissionButtonsModule
import com.melletix.view.checkbox.IndeterminateCheckBox
import app.bundle.ContactLists
import app.bundle.ContactsBaseView
import app.extensions.setTextAppearanceSafe
import app.extensions.observeOnMain
import io.reactivex.Flowable
import io.reactivex.Maybe
import app.invite.model.ContactListItem
import app.navigation.ActivityResultBundle
import app.res.ViewIds
import app.group.GroupMembersStore
import app.typed.Typed
import app.bootstrap.NullChecks.ifNotNull

class GroupTransactionSelectorFragment() : BaseFragment(), ContactsBaseView.ContactListView {

    /**
     * Set in onCreateOptionsMenu and replaced each time the menu is created. It stays null before
     * that, or when the select_all action view is not an IndeterminateCheckBox, so every use goes
     * through a safe call.
     */
    private var selectAllCheckBox: IndeterminateCheckBox? = null

    /**
     * Read from the KEY_CURRENCY extra and passed only to the group expense screen.
     */
    private var currency: String? = null

    private val viewModel = GroupMembersStore.create()

    /**
     * The null (indeterminate) state that updateSelectAllState sets for a partial selection is
     * ignored, so it never changes the list. true calls countSelectedContacts and false clears the
     * selection.
     */
    private val stateListener = object : IndeterminateCheckBox.OnStateChangedListener {
        override fun onStateChanged(checkBox: IndeterminateCheckBox, checked: Boolean?) {
           checked ?: return
            when {
                checked -> view?.findViewById<SelectAllMultiSelectionList>(ViewIds.contactsList)?.countSelectedContacts()
                !checked -> view?.findViewById<SelectAllMultiSelectionList>(ViewIds.contactsList)?.clearSelection()
            }
        }
    }

    /**
     * Looked up again on each access. requireView throws if this runs before onCreateView or after
     * the view is destroyed.
     */
    private val list get() = requireView().findViewById<SelectAllMultiSelectionList>(ViewIds.contactsList)
    private val permissionView get() = requireView().findViewById<PermissionButtonsModule>(ViewIds.permissionButtons)

    // Finishes with the result of whichever of these requests comes back OK
    @SuppressLint("RxLeakedSubscription", "CheckResult")
    private fun subscribeEvents() {
        // Each OK result for any of the three codes finishes the activity. An error in any of the
        // streams ends the merged stream and goes to showFatalError.
        Flowable.merge(
                onOkActivityResultForCode(9478),
                onOkActivityResultForCode(10098),
                onOkActivityResultForCode(10108))
                .subscribe(
                        { finishWithResult(it) },
                        { showFatalError(it) }
                )
    }

    private fun setupToolbar() {
        initToolbarWithTitleId(requireView().findViewById<Toolbar>(ViewIds.toolbar), R.string.app_group_members, true)
        setHasOptionsMenu(true)
        // permissionGranted is passed as true, so the list is set up as if contacts access were
        // granted.
        list.initUi(this, baseActivity.windowManager, permissionGranted = true)
    }

    private fun readArguments(arguments: Bundle) {
        // The comment extra is stored as title and the transaction id as description. A missing
        // key gives null.
        viewModel.groupId = arguments.getString(KEY_GROUP_ID)
        viewModel.amount = arguments.getParcelable<Amount>(KEY_AMOUNT)
        viewModel.title = arguments.getString(KEY_COMMENT)
        viewModel.description = arguments.getString(KEY_TXID)
        currency = arguments.getString(KEY_CURRENCY)
    }

    private fun finishWithResult(result: ActivityResultBundle) {
        baseActivity.setResult(result.resultCode, result.data)
        baseActivity.finish()
        // Passing zero for both animations finishes the activity without a closing transition.
        baseActivity.overridePendingTransition(0, 0)
    }

    private fun launchExpenseFromSelection(selectedUsers: List<ContactListItem>) {
        // Every selected item must be a Contact, since each one is cast.
        val selectedUsersAsContacts = selectedUsers.map {
            it as (Contact)
        }
        // The current member supplies both owner ids, and both are null when no member is found.
        val ownerMember = viewModel.findCurrentMember()
        navigator.startGroupExpense(
                activity = baseActivity,
                participants = selectedUsersAsContacts,
                groupId = viewModel.groupId,
                ownerId = ownerMember?.userId,
                ownerMemberId = ownerMember?.id,
                currency = currency)
    }

    private fun createTransactions(selectedUsers: List<ContactListItem>, groupId: String, amount: Amount, description: String?) {
        // Exactly one selected user gives a REQUEST transaction for that contact. Any other size,
        // including an empty list, takes the ADD_EXPENSE split branch.
        if (selectedUsers.size == 1) {
            val selectedUser = selectedUsers[0] as Contact
            navigator.startTransaction(
                    activity = baseActivity,
                    transactionType = "REQUEST",
                    amount = amount.value,
                    currency = amount.currency,
                    contacts = listOf(selectedUser),
                    comment = description,
                    txId = null,
                    groupId = groupId)
        } else {
            val selectedUsersAsContacts = selectedUsers.map {
                it as (Contact)
            }
            val ownerMember = viewModel.findCurrentMember()
            // Here description carries the title (the comment extra), while txId takes
            // viewModel.description, which holds the KEY_TXID extra. The single request passes
            // null as txId.
            navigator.startSplitTransaction(
                    activity = baseActivity,
                    transactionType = "ADD_EXPENSE",
                    amount = amount.value,
                    currency = amount.currency,
                    contacts = selectedUsersAsContacts,
                    comment = description,
                    groupId = groupId,
                    txId = viewModel.description,
                    paymentSourceId = null,
                    ownerId = ownerMember?.userId)
        }
    }

    /**
     * Maps the selection size onto the checkbox: 0 gives false, the adapter's item count gives
     * true, and fewer gives null. For example, 3 of 5 selected gives null (indeterminate). A size
     * above the item count leaves the state unchanged.
     */
    private fun updateSelectAllState(selected: List<ContactListItem>, fragment: GroupTransactionSelectorFragment) {
        if (selected.isEmpty()) {
            fragment.selectAllCheckBox?.state = false
        } else {
            if (selected.size == fragment.list.adapter.itemCount) {
                fragment.selectAllCheckBox?.state = true
            } else if (selected.size < fragment.list.adapter.itemCount) {
                fragment.selectAllCheckBox?.state = null
            }
        }
    }

    override fun getItemLabel(count: Int): String {
        return when {
            // 0 or 1 gives the request label; 2 or more give the split label with the count, e.g.
            // 3 gives the split label with "3".
            count < 2 -> getString(R.string.action_request)
            else -> getString(R.string.action_split_between, count.toString())
        }
    }

    override fun showSearchResults(selected: List<ContactListItem>) {
        // The update runs later on the checkbox's message queue. With no checkbox, nothing is
        // done.
        selectAllCheckBox?.post {
            updateSelectAllState(selected, this)
        }
    }

    override fun showContacts() {

    }

    override fun showFilteredItems(selected: List<ContactListItem>) {
        // A missing checkbox counts as not checked.
        viewModel.trackAllParticipants(selectAllCheckBox?.isChecked == true)
        // Without a group id and an amount the expense screen is opened instead
        ifNotNull(viewModel.groupId, viewModel.amount) { groupId, amount ->
            createTransactions(selected, groupId, amount, viewModel.title)
        } ?: launchExpenseFromSelection(selected)
    }

    override fun clearSearch() {

    }

    override fun showError(throwable: Throwable) {
        showFatalError(throwable)
    }

    override fun showItems(lists: ContactLists) {
        selectAllCheckBox?.toggle()
    }

    override fun hideContacts() {
        // Hiding contacts and a granted permission (below) both reload the members through the
        // store.
        viewModel.loadMembers3()
    }

    override fun showPermissionGranted() {
        viewModel.loadMembers3()
    }

    override fun getDataPipe(): Flowable<List<Typed>> {
        // The loader shows as soon as the pipe is requested, but members load only when the
        // returned flowable is subscribed. Items are delivered on the main thread.
        showLoading()
        return viewModel.membersFlowable
                .doOnSubscribe {
                    viewModel.loadMembers3()
                }
                .observeOnMain()
    }

    override fun getErrorPipe(): Flowable<Throwable> = viewModel.errorFlowable

    override fun showLoading() {
        list.showLoader()
    }

    override fun hideLoading() = list.hideLoader()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupToolbar()
        subscribeEvents()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The block runs only when both arguments are non-null. A fresh checkbox is styled, padded
        // and given the state listener.
        ifNotNull(menu, inflater) { nnMenu, nnInflater ->
            nnInflater.inflate(R.menu.transaction_group_selection, nnMenu)
            selectAllCheckBox = nnMenu.findItem(R.id.select_all)?.actionView as? IndeterminateCheckBox
            selectAllCheckBox.setTextAppearanceSafe(R.style.VerseCheckBox)
            selectAllCheckBox?.setPadding(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0, 0)
            selectAllCheckBox?.setOnStateChangedListener(stateListener) ?: Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_group_transaction_selector, container, false)

        // Arguments come from the activity's intent extras, not from fragment arguments.
        // readArguments is skipped when there are no extras.
        baseActivity.intent?.extras?.let { readArguments(it) }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the confirm button's enabled state each time the screen resumes.
        list.updateConfirmEnabled()
    }

    override fun checkUserPhone(destinations: List<String>): io.reactivex.Single<CheckUserPhoneResponse> {
        // Answers with a fixed response without checking any destination.
        return io.reactivex.Single.just(CheckUserPhoneResponse(null))
    }

    override fun showError() {
        // With contacts permission granted the hint is an internal error; otherwise it is the
        // contact load hint.
        val hintResId = if (permissionView.isPermissionGranted()) R.string.err_internal else R.string.nocontact_load_hint
        list.setEmptyStateDetail(getString(hintResId))
    }

    override fun showEmpty() {
        // An empty list shows the same hint as an error.
        showError()
    }

    companion object {
        /**
         * Intent extra keys shared with GroupTransactionSelectorActivity.createIntent.
         */
        const val KEY_GROUP_ID = "arg.group.id"
        const val KEY_AMOUNT = "arg.amount"
        const val KEY_COMMENT = "arg.comment"
        const val KEY_TXID = "arg.tx_id"
        const val KEY_CURRENCY = "arg.currency"
    }
}
