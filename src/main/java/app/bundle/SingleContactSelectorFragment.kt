/*
 * Shows a searchable contact list from which the user picks one contact to pay or whose profile to
 * open, plus bank transfer and scheduled payment shortcuts. Contact lists from contactsStore are
 * combined with the presenter's scheduled-payment flag in buildSections before they reach the list
 * view. The presenter handles clicks and calls back into the view methods, which navigate through
 * logoutManager or navigator. Payment parameters are copied onto the presenter in onViewCreated
 * before init binds the views. Results for a fixed set of request codes finish the host activity
 * with that result.
 */
package app.bundle

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.contacts8.BankTransferItem
import app.base.CachedViewFragment
import app.binding.ContactsBinding
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.replayLatest
import app.extensions.show
import app.extensions.viewBinding
import app.invite.model.ContactListItem
import app.navigation.ActivityResultBundle
import app.permission.ContactsPermissionHelper
import app.rx.addTo
import app.typed.Typed
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.presentation.contacts.add.AddContactsConfig
import io.reactivex.Flowable
import io.reactivex.Single
import scheduledpayment.ScheduledItemType

class SingleContactSelectorFragment : CachedViewFragment<ContactPickerPresenter>(R.layout.fragment_single_contact_selector),
    ContactsBaseView.ContactsLoadingView,
    ContactsBaseView.ContactSelectionView,
    ContactsBaseView.ContactInvitationView,
    ContactPickerPresenter.ContactPickerView {

    companion object {
        /**
         * The payment type may be null; onViewCreated reads it back under the same key, and it
         * overrides the intent extra.
         */
        fun newInstance(paymentType: String?) = SingleContactSelectorFragment().apply {
            arguments = Bundle().apply { putString("arg.type", paymentType) }
        }
    }

    private val binding by viewBinding(ContactsBinding::bind)
    /**
     * The presenter is built when the fragment is constructed, before any view exists, and
     * receives this fragment as its view.
     */
    override val presenter: ContactPickerPresenter = ContactPickerPresenter.create(this)
    private val contactsStore = ContactsPresenter.createPresenter()
    override val screenName: String = "address_book"

    /**
     * Subscribing starts the load, passing whether contacts permission is granted. Each emitted
     * list then waits for a fresh scheduled-payment check before it is turned into sections.
     */
    override fun getDataPipe(): Flowable<List<Typed>> = contactsStore.getContactsPipe()
            .doOnSubscribe { contactsStore.loadContacts(ContactsPermissionHelper.isGranted(baseActivity), disposables) }
            .replayLatest()
            .flatMap { contactLists ->
                presenter.isScheduledPaymentEnabled()
                        .toFlowable()
                        .map {
                            // The sections are copied into a new ArrayList so that the insertions
                            // in buildSections do not change the list the store emitted. Example:
                            // sections [A, B] with both flags true become [BankTransferItem,
                            // ScheduledItemType, A, B].
                            buildSections(ArrayList(contactLists.sections), it, presenter.isNotScheduledPayment())
                        }
            }

    override fun getErrorPipe(): Flowable<Throwable> = contactsStore.getErrorPipe2()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ADJUST_RESIZE shrinks the window so the list stays above the keyboard, and STATE_HIDDEN
        // keeps the keyboard closed on entry.
        baseActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Values come from the hosting activity's intent extras. A missing key gives null, or 0
        // for the amount. A payment type passed in the fragment arguments takes precedence.
        baseActivity.intent.extras?.let(::restoreArguments)
        // This must run before init, because init reads paymentType to decide showProfile.
        arguments?.getString("arg.type")?.let { presenter.paymentType = it }

        init()
    }

    /**
     * Every presenter field is overwritten here, so earlier values are lost even when a key is
     * absent. The currency and comment keys feed sourceId and memo.
     */
    private fun restoreArguments(arguments: Bundle) {
        presenter.apply {
            paymentType = arguments.getString("arg.type")
            amount = arguments.getLong("arg.amount")
            sourceId = arguments.getString("arg.currency")
            memo = arguments.getString("arg.comment")
        }
    }

    fun init() {
        showBackButton()
        bindActivityEvents()
        with(binding) {
            permissionButtons.bind(this@SingleContactSelectorFragment, baseActivity.resultDispatcher)
            // showProfile is true only when paymentType equals SEND, ignoring case. A null type
            // gives false. Search starts active only if contacts permission is already held.
            list.bind(
                    ui = this@SingleContactSelectorFragment,
                    windowManager = baseActivity.windowManager,
                    isSearchActive = permissionButtons.hasPermission(),
                    showProfile = presenter.paymentType?.equals("SEND", true) == true
            )
            qrPay.setOnClickListenerSafe { openQrPay() }
            close.setOnClickListenerSafe { baseActivity.finish() }
            bankTransferRow.setOnClickListenerSafe { showBankTransfer() }
            scheduledPaymentRow.setOnClickListenerSafe { showScheduledP2p() }
            search.apply {
                setUi(this@SingleContactSelectorFragment, ::onClearSearch)
                resetElevation()
                // Queries stop once the fragment is destroyed and are dropped while the recycler
                // is detached.
                val searchQueryPipe = searchInputStream().takeUntil(destroyed).filter { list.isRecyclerDetached().not() }
                // Each query toggles the empty state, filters the current list data and scrolls to
                // the top. An error goes to manageGenericError and, as with any Rx error, ends
                // this subscription.
                searchQueryPipe.subscribe({ searchQuery ->
                    onQueryChanged(searchQuery)
                    binding.search.applyContacts(searchQuery, list.data)
                    list.scrollToTop()
                }, ::manageGenericError).addTo(disposables)
            }
        }
    }

    private fun bindActivityEvents() {
        // results of these request codes are passed back and close the picker
        observeActivityResultForCodes(9478, 10008, 10098, 10108, 1747)
                .subscribe(::finishWithResult, ::manageGenericError)
                .addTo(disposables)
    }

    override fun setLoadingVisible(visible: Boolean) =
            presenter.onContactsAccessChanged(visible)

    override fun showInvitations(invitations: List<Typed>, query: String) =
            presenter.searchContacts(invitations, query)

    override fun onContactSelected(contact: Contact) =
            presenter.onLinkToProfileClick(contact)

    /**
     * Item types other than these three are ignored.
     */
    override fun onItemSelected(listItemType: Typed) {
        when(listItemType) {
            is ContactListItem -> presenter.onContactToPayClick(listItemType)
            is BankTransferItem -> presenter.onBankTransferClick()
            is ScheduledItemType -> presenter.onScheduledPaymentClick()
        }
    }

    override fun showPaymentDetails(
        destination: String,
        name: String,
        displayName: String?,
        contact: Contact?
    ) = logoutManager.openPaymentDetails(baseActivity, destination, name, displayName, contact)

    override fun showError(throwable: Throwable) =
            manageGenericError(throwable)

    override fun showSearchResults(filteredContactsAndUsernames: List<Typed>) =
            binding.list.updateContacts(filteredContactsAndUsernames, true)

    /**
     * With no matches, the full unfiltered item list is shown instead of an empty one.
     */
    override fun showNoResults() =
            showSearchResults(binding.list.data.getAllItems())

    /**
     * The current search text is reapplied, so the permission buttons and shortcut rows match the
     * new data.
     */
    override fun showItems(completeContactsList: ContactLists) {
        binding.search.onContactsChanged(completeContactsList)
        onQueryChanged(binding.search.text.toString())
    }

    override fun showEmpty() {
        binding.search.setNoContactsHint()
        showNoContacts()
    }

    override fun showNoContacts() {
        // The hint depends on permission: with it, nothing was found; without it, the user is told
        // how to load contacts.
        val textId = if (binding.permissionButtons.hasPermission()) R.string.app_no_contact_found else R.string.nocontact_load_hint
        binding.list.setEmptyStateDetail(getString(textId))
    }

    /**
     * Shows the loader and asks the store to refresh. The no-argument showError below reuses this
     * path.
     */
    override fun hideContacts() {
        showLoading()
        contactsStore.refreshContacts(disposables)
    }

    /**
     * Once permission is granted, contacts are uploaded rather than only refreshed.
     */
    override fun showPermissionGranted() {
        showLoading()
        contactsStore.uploadContacts(disposables)
    }

    override fun showError() {
        hideContacts()
    }

    override fun showEmptyState(permissionGranted: Boolean) =
            binding.list.setSearchActive(permissionGranted)

    /**
     * Parameters that this flow does not use are passed as null.
     */
    override fun showPaymentScreen(destination: String, paymentType: String, amount: Long, currency: String, message: String?) =
            logoutManager.dispatchDeeplinkToConfirmation(
                    baseActivity,
                    paymentType,
                    amount,
                    currency,
                    destination,
                    null,
                    message,
                    null,
                    null
            )

    override fun showContacts() {
        with(binding) {
            // The activity state is reset only when the search field holds text.
            if (!search.text.isNullOrEmpty()) {
                resetActivityState()
            }
        }
    }

    override fun showProfile(id: String?) =
            navigator.openPublicProfileById(baseActivity, id)

    override fun hideLoading2() =
            logoutManager.openContactsScreen(baseActivity)

    override fun showContacts2() =
            logoutManager.openAddContacts(baseActivity, AddContactsConfig.PAY_FLOW)

    override fun checkUserPhone(phones: List<String>): Single<CheckUserPhoneResponse> =
            contactsStore.checkUserPhone2(phones)

    override fun showContactConfirmation(contact: Contact) =
            logoutManager.showContactConfirmation(this, contact)

    /**
     * Clearing the search counts as an empty query, which brings back the permission buttons and
     * the default rows.
     */
    private fun onClearSearch() {
        resetActivityState()
        onQueryChanged("")
    }

    /**
     * The result is set before finish so the caller receives it. overridePendingTransition(0, 0)
     * suppresses the exit animation.
     */
    private fun finishWithResult(result: ActivityResultBundle) {
        baseActivity.setResult(result.resultCode, result.data)
        baseActivity.finish()
        baseActivity.overridePendingTransition(0, 0)
    }

    override fun onDestroyView() {
        // Views are released before super so that the binding is still reachable.
        releaseViews()
        super.onDestroyView()
    }

    fun releaseViews() = with(binding) {
        permissionButtons.release()
        list.clearDisposables()
        search.clearDisposables()
    }

    /**
     * Typing hides the permission buttons and shortcut rows, and an empty query shows them again.
     */
    fun onQueryChanged(query: String) {
        if (query.isNotEmpty()) {
            hideEmptyState()
        } else if (query.isEmpty()) {
            showEmptyState()
        }
    }

    private fun openQrPay() =
            logoutManager.openQrPay(baseActivity)

    private fun buildSections(sections: ArrayList<Typed>, showScheduledPayment: Boolean, showExtraRows: Boolean): List<Typed> {
        // Outside the not-scheduled flow, the bank row is hidden and the sections are returned
        // unchanged. The scheduled row's visibility is left as it was.
        if (!showExtraRows) {
            with(binding) {
                bankTransferRow.hide()
            }
            return sections
        }

        // With no sections, the shortcuts appear as standalone rows above the list, and the
        // scheduled row follows the flag.
        if (sections.isEmpty()) {
            with(binding) {
                bankTransferRow.show()
                scheduledPaymentRow.visibility = if (showScheduledPayment) View.VISIBLE else View.GONE
            }
        } else {
            // With contacts present, the standalone bank row is hidden and the shortcuts become
            // list items at positions 0 and 1, so they scroll with the contacts.
            with(binding) {
                bankTransferRow.hide()
                sections.add(0, BankTransferItem())
                if (showScheduledPayment) {
                    sections.add(1, ScheduledItemType())
                }
            }
        }
        return sections
    }

    private fun hideDefaultRows() {
        with(binding) {
            // The row is hidden only when the list is empty. A non-empty list already carries the
            // shortcut as an item.
            if (list.isDataEmpty()) {
                bankTransferRow.hide()
            }
        }
    }

    private fun hideEmptyState() {
        with(binding) {
            if (permissionButtons.isVisible()) {
                permissionButtons.hide()
            }
            hideDefaultRows()
        }
    }

    private fun showDefaultRows() {
        with(binding) {
            // The row is shown only for an empty list and only if it is currently hidden, which
            // avoids a duplicate of the in-list item.
            if (list.isDataEmpty() && !bankTransferRow.isVisible()) {
                bankTransferRow.show()
            }
        }
    }

    private fun showEmptyState() {
        with(binding) {
            if (!permissionButtons.isVisible()) {
                permissionButtons.show()
            }
            showDefaultRows()
        }
    }

    /**
     * Despite the name, this only makes the standalone bank transfer row visible.
     */
    override fun showLoading4() {
        binding.bankTransferRow.show()
    }

    override fun showLoading() {
        binding.list.showLoader()
    }

    override fun hideLoading() {
        binding.list.hideLoader()
    }

    override fun showBankTransfer() =
            logoutManager.openBankTransfer(baseActivity)

    override fun showScheduledP2p() =
        logoutManager.openScheduledP2p(baseActivity)
}
