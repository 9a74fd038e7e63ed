/*
 * Screen logic for picking group members from the address book, with loading, limits and result
 * shaping delegated to AddMembersPresenter. Arguments are read from the host activity's intent in
 * onCreateView, before the view exists. init then binds the permission buttons, the capped
 * selection list, the search field and the selected-contacts strip. Contacts flow from the
 * presenter's stream into the list, and search results are merged back into the list data. Results
 * leave through setResult and finish: chosen contacts, an added-members summary, or a result
 * received for CODE_GROUP_MEMBERS_SELECTOR.
 */
package com.melletix.presentation.home.tab.groups.create_edit.contacts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import com.melletix.presentation.contacts.MultiContactSelectorFragment
import com.melletix.presentation.contacts.add.AddContactsConfig
import com.melletix.presentation.contacts.permission.PermissionButtonsModule
import com.melletix.presentation.contacts.search.SearchContactsEditText
import com.melletix.presentation.contacts.selected.SelectedContactsModule
import app.invite.model.ContactListItem
import io.reactivex.Flowable
import app.contacts.select.AddMembersPresenter
import invite.ReferralSection
import app.navigation.ActivityResultBundle
import app.rx.addToDisposables
import app.typed.Typed

class GroupMembersSelectorFragment : MultiContactSelectorFragment(), AddMembersPresenter.AddMembersView {

    override val screenName: String = "address_book"

    /**
     * Created with this fragment as its view at construction, so it already exists when
     * readArguments calls setup.
     */
    private var presenter = AddMembersPresenter.createPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps the keyboard hidden on entry and lets the window resize around it when it opens.
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Reads the activity's intent extras, not fragment arguments; with no extras, the
        // presenter is never set up here.
        baseActivity.intent?.extras?.let { readArguments(it) }
        return inflater.inflate(R.layout.fragment_group_contact_selector, container, false)
    }

    override fun hideContacts() {
        presenter.refreshContacts()
    }

    override fun readArguments(savedInstanceState: Bundle) {
        // Despite the parameter name, this bundle holds intent extras: missing lists and a missing
        // id read as null, and a missing flag reads as false.
        destinations = savedInstanceState.getStringArrayList("arg.destinations")
        val members = savedInstanceState.getStringArrayList("arg.group.already_members")
        val groupId = savedInstanceState.getString("arg.group.id")
        val newCreationFlow = savedInstanceState.getBoolean("arg.group.flow.new")
        presenter.setup(members, groupId, newCreationFlow)
    }

    override fun getUserName(): String {
        return getString(R.string.contact_you)
    }

    override fun showPermissionRationale() {
        // Opens the add-contacts screen in the groups flow instead of showing a rationale in
        // place.
        activity?.let { logoutManager.openAddContacts(it, AddContactsConfig.GROUPS_FLOW) }
    }

    override fun showPermissionGranted() {
        presenter.loadAddressBookContacts()
    }

    override fun setPhoneCode(phoneCode: String) {
        view?.findViewById<SearchContactsEditText>(R.id.input)?.setCountryCode(phoneCode)
    }

    override fun showSelectedContact(myself: ReferralSection) {
        requireView().findViewById<SelectedContactsModule>(R.id.selectedContacts).setSelectedContact(myself)
    }

    override fun observeActivityResults() {
        // Only OK results for this request code are forwarded; errors go to showError.
        onOkActivityResultForCode(CODE_GROUP_MEMBERS_SELECTOR)
            .subscribe({ finishWithResult(it) }, { showError(it) })
            .addToDisposables(disposables)
    }

    override fun navigateToCreateGroup(selected: ArrayList<Contact>, returnResult: Boolean) {
        // With returnResult, the selected contacts are handed back to the caller; otherwise the
        // create-group screen opens with them and false.
        if (returnResult) {
            val result = Intent().apply {
                putExtra("arg.group.already_members", selected)
            }
            activity?.setResult(Activity.RESULT_OK, result)
            activity?.finish()
        } else {
            logoutManager.openCreateGroup(baseActivity, selected, false)
        }
    }

    override fun showFilteredItems(selected: List<ContactListItem>) {
        // The selected-contacts module returns the list with its own entries prepended, and that
        // combined list goes to the presenter.
        val items = requireView().findViewById<SelectedContactsModule>(R.id.selectedContacts).prependSelectedContact(selected)
        presenter.onContactsSelected(items)
    }

    override fun getItemLabel(count: Int): String {
        // The label is formatted from two arguments: the presenter's adjusted count as text and
        // its member-limit text.
        return getString(R.string.app_add_members_cta, presenter.adjustMemberCount(count).toString(), presenter.getMemberLimitText())
    }

    override fun getDataPipe(): Flowable<List<Typed>> {
        // Shows loading on each call. presenter.load runs only when the list subscribes, and every
        // emission is reduced to its sections.
        showLoading()
        return presenter.contactsStream
            .doOnSubscribe { presenter.load() }
            .map { it.sections }
    }

    override fun showInvitations(filtered: List<Typed>, query: String) {
        // Filtered items first go through the presenter's marking of existing contacts, then the
        // parent displays them.
        super.showInvitations(presenter.markExistingContacts(filtered), query)
    }

    override fun getErrorPipe(): Flowable<Throwable> {
        return presenter.getErrors()
    }

    override fun showMembersAdded(groupId: String, membersSize: Int) {
        // Reports the group id and its new member count to the caller.
        val result = Intent().apply {
            putExtra("arg.group.id", groupId)
            putExtra("arg.group.members_size", membersSize)
        }
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    private fun finishWithResult(result: ActivityResultBundle) {
        activity?.setResult(result.resultCode, result.data)
        activity?.finish()
        // Zero animations make the finish happen without a transition.
        activity?.overridePendingTransition(0, 0)
    }

    override fun init() {
        // Bound first because the setup call below reads hasPermission from these buttons for its
        // compact argument.
        requireView().findViewById<PermissionButtonsModule>(R.id.permissionButtons).bind(this, baseActivity.resultDispatcher)
        // The cap comes from getMaxSelectable, and the confirm button animates only when the group
        // already has members.
        requireView().findViewById<GroupMembersMultiSelectionList>(R.id.contactsList).setup(
            this,
            baseActivity.windowManager,
            presenter.getMaxSelectable(),
            presenter.hasExistingMembers(),
            requireView().findViewById<PermissionButtonsModule>(R.id.permissionButtons).hasPermission()
        )

        requireView().findViewById<SearchContactsEditText>(R.id.input).setUi(this, { onClearSearch() }, { focusList() }, R.string.contact_search_hint)
        requireView().findViewById<SelectedContactsModule>(R.id.selectedContacts).setScreen(this)
        // Search results stop when the fragment is destroyed and are dropped while the list is
        // detached. Each batch updates the permission buttons, feeds the list's data to
        // applyContacts and scrolls to the top.
        requireView().findViewById<SearchContactsEditText>(R.id.input).searchInputStream().takeUntil(destroyed)
            .filter { !requireView().findViewById<GroupMembersMultiSelectionList>(R.id.contactsList).isListDetached() }
            .subscribe { items ->
                updatePermissionButtons(items)
                requireView().findViewById<SearchContactsEditText>(R.id.input).applyContacts(items, requireView().findViewById<GroupMembersMultiSelectionList>(R.id.contactsList).data)
                requireView().findViewById<GroupMembersMultiSelectionList>(R.id.contactsList).scrollToTop()
            }.addToDisposables(disposables)
    }

    companion object {
        /**
         * Request code whose OK results observeActivityResults forwards as this screen's own
         * result.
         */
        const val CODE_GROUP_MEMBERS_SELECTOR = 9237
    }
}
