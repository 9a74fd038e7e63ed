/*
 * Lets the user pick contacts and invite them as validators for one event, with an
 * EventContactsPresenter driving the screen. In onViewCreated the event id is copied from the host
 * intent into the presenter, then the list, permission check, search bar, invite button and
 * activity-result handling are wired. The presenter renders by calling the view methods (items,
 * selected chips, loading, empty state, dialogs, navigation). User actions flow back to it:
 * contact taps, debounced search text, chip removal and the invite button. Every Rx subscription
 * is added to disposables.
 */
package com.melletix.presentation.events_v2.validators.selectvalidators

import android.app.Activity
import android.os.Bundle
import android.view.View
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import app.extensions.distinctUntilChangedApp
import app.extensions.hide
import app.extensions.observeOnMain
import app.extensions.show
import app.extensions.viewBinding
import app.home.cells.PermissionButtonAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.StatusAdapter
import app.home.cells.TitleDelegate
import app.permission.ContactsPermissionHelper
import app.rx.addTo
import app.selectedmembers.SelectedMember
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.delegate.ContactCellDelegate
import com.melletix.databinding.FragmentSelectValidatorsBinding
import com.melletix.presentation.contacts.add.AddContactsConfig
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlertForHost
import presentation.eventcontacts.EventContactsPresenter
import success.SuccessOperationConfig
import java.util.concurrent.TimeUnit

class SelectValidatorsFragment : CachedViewFragment<EventContactsPresenter>(R.layout.fragment_select_validators), EventContactsPresenter.EventContactsView {
    /**
     * Must stay declared above contactAdapter: properties initialize top to bottom, and the
     * adapter binds presenter::onContactClicked when it is constructed.
     */
    override val presenter = EventContactsPresenter.create(this)
    private val binding by viewBinding(FragmentSelectValidatorsBinding::bind)

    /**
     * One delegate per list item kind; the permission-button delegate is handed initContacts as
     * its callback.
     */
    private val contactAdapter = DelegatingAdapter(
        TitleDelegate(),
        ContactCellDelegate(presenter::onContactClicked),
        SpacerDelegate(),
        StatusAdapter(),
        PermissionButtonAdapter(this::initContacts),
    )

    val presenterImpl: EventContactsPresenter get() = presenter

    /**
     * Each emission for the observed code finishes the host with RESULT_OK; stream errors go to
     * manageGenericError instead.
     */
    private fun bindActivity() {
        // 1651 is the activity result request code observed here
        observeActivityResultForCodes(1651)
            .observeOnMain()
            .subscribe({ finishWithResultOk() }, this::manageGenericError)
            .addTo(disposables)
    }

    private fun finishWithResultOk() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * First reports the current contacts-permission state, then reloads contacts through the
     * presenter whenever an OK result arrives for the given request code.
     */
    private fun initContacts() {
        presenter.onContactsPermissionChanged(ContactsPermissionHelper.isGranted(baseActivity))

        onOkActivityResultForCode(19115)
            .subscribe { presenter.initContacts() }
            .addTo(disposables)
    }

    private fun loadEventFromIntent() {
        val args = baseActivity.intent?.extras

        // Uses the literal key rather than the activity's private constant; if the extra is
        // absent, presenter.eventId is left untouched.
        val eventId = args?.getString("arg.event.id")

        if (eventId != null) {
            presenter.eventId = eventId
        }
    }

    private fun setupGivePermission() {
        binding.givePermission.setOnClickListenerSafe { presenterImpl.inviteValidators() }
        // The chip row reports a removed member id, which the presenter drops from the selection.
        binding.selected.setRemoveCallback { memberId ->
            presenter.removeContact(memberId)
        }
    }

    private fun setupContactList() {
        binding.recyclerView.layoutManager = LinearLayoutManager(baseActivity)
        // Tells the RecyclerView that item changes never resize the view itself.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = contactAdapter
    }

    private fun setupSearchBar() {
        binding.searchBar.input.reset()
        // onTextChanged is a no-op because queries arrive through queryChanges below instead.
        binding.searchBar.input.configure(
            onTextChanged = {},
            onHomeButtonClick = { baseActivity.finish() },
            hintResId = R.string.contact_search_lable_with_username
        )

        // Typing three letters within 200 ms yields one query; repeated identical text is then
        // dropped before reaching the presenter.
        binding.searchBar.input.queryChanges()
            .debounce(200, TimeUnit.MILLISECONDS)
            .distinctUntilChangedApp()
            .subscribe { presenterImpl.onSearchQueryChanged(it) }
            .addTo(disposables)
    }

    /**
     * The empty state only disables the invite button; no separate empty view is shown.
     */
    override fun showEmptyState() {
        binding.givePermission.isEnabled = false
    }

    override fun hideEmptyState() {
        binding.givePermission.isEnabled = true
    }

    override fun hideLoading() {
        binding.loading.root.hide()
    }

    override fun showLoading() {
        binding.loading.root.show()
    }

    override fun showItems(items: List<ListItem>) {
        this.contactAdapter.submitItems(items)
    }

    /**
     * Without contact permission, opens the add-contacts screen in the events flow.
     */
    override fun showNoContactPermission() {
        logoutManager.openAddContacts(baseActivity, AddContactsConfig.EVENTS_FLOW)
    }

    override fun showContacts(contacts: List<SelectedMember>) {
        binding.selected.show()
        binding.selected.setMembers(members = contacts)
    }

    override fun showNoSelectedContacts() {
        binding.selected.hide()
    }

    override fun showScreen(config: SuccessOperationConfig) {
        logoutManager.openSuccessOperation(baseActivity, config)
    }

    override fun showExistingParticipantsError(successCount: Int, failedCount: Int) {
        // successCount fills the dialog's total slot; pressing OK closes the screen.
        showPermissionError(successCount, failedCount) {
            baseActivity.finish()
        }
    }

    override fun showPartialInviteWarning(total: Int, failed: Int, successCount: Int) {
        // After OK, the presenter goes on to show success for the contacts that were invited.
        showPermissionError(total, failed) {
            presenterImpl.showInviteSuccess(successCount)
        }
    }

    private fun showPermissionError(
        total: Int,
        failed: Int,
        negativeAction: () -> Unit,
    ) {
        // The plural form is chosen by failed, then formatted with (total, failed), e.g. total 5,
        // failed 2 gives format(5, 2). negativeAction runs from the positive OK button.
        showAlertForHost(
            message = FeedbackMessage(
                title = resources.getQuantityString(
                    R.plurals.events_validation_permissions_error_title,
                    failed
                ).format(total, failed),
                description = getString(R.string.events_validation_permissions_error_subtitle)
            ),
            positiveButton = DialogPositiveButton(
                text = getString(R.string.action_ok),
                onclick = { negativeAction() }
            )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The event id is loaded before initContacts so the presenter has it when the permission state
     * is reported, and the adapter is attached before any items are submitted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadEventFromIntent()
        setupContactList()
        initContacts()
        setupSearchBar()
        setupGivePermission()
        bindActivity()
    }
}
