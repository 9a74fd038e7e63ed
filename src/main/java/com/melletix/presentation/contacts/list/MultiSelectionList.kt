/*
 * Contact list view with multi-selection. It inflates its layout at construction, then needs
 * bindWithDestinations or initUi to attach a ContactListView before the confirm button, scroll
 * listener and presenter permission state are set up. Through the ContactsView overrides,
 * showContacts rebuilds the adapter via the createAdapter hook, carries over selected and
 * confirmed contacts and scroll position, then applies destinations stored at bind time. Selection
 * changes flow through onSelectionChanged into refreshAdapter and updateConfirmCount, which
 * subclasses override to change when confirm is enabled. Rx subscriptions collect in disposables
 * until dispose.
 */
package com.melletix.presentation.contacts.list

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.contacts.CheckUserPhoneError
import com.melletix.utils.NotificationHelper
import com.melletix.utils.WrappedLinearLayoutManager
import com.melletix.utils.ViewUtils
import com.melletix.view.StatusView
import app.contacts8.ContactListPresenter
import app.contacts8.SelectableContactAdapter2
import app.bundle.ContactLists
import app.bundle.ContactsBaseView.ContactListView
import contacts3.ContactsObservable as ContactsChangedFlowable
import app.extensions.addScrollListener
import app.extensions.setupRefreshList
import app.extensions.hide
import app.extensions.show
import app.extensions.applySchedulers
import io.reactivex.Flowable
import app.invite.model.ContactListItem
import app.rx.addTo
import app.typed.Typed

open class MultiSelectionList(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), ContactListPresenter.ContactsView {
    internal var ui: ContactListView? = null
    var destinations: List<String>? = null
    internal var layoutManager: LinearLayoutManager? = null
    internal val onSelect: (ContactListItem, Int) -> Unit = MultiSelectionClickHandler(this)
    internal val presenter = ContactListPresenter(this)
    override val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Starts empty and is reassigned in showContacts, so read it through this property rather than
     * keeping a reference.
     */
    internal var adapter = SelectableContactAdapter2(mutableListOf(), onSelect)

    init {
        // Inflation must come first, since every findViewById in this class depends on the
        // inflated children.
        initView(context)
    }

    private fun onRefreshRequested() {
        ui?.hideContacts()
    }

    private fun showEmptyState(noResults: Boolean) {
        ui?.showEmpty()
        findViewById<StatusView>(R.id.status)
            .setDetail(context.getString(if (noResults) R.string.app_search_no_contact_found else R.string.nocontact_load_hint))
        findViewById<StatusView>(R.id.status)
            .show()
        findViewById<RecyclerView>(R.id.recycler)
            .hide()
    }

    private fun setupConfirmButton() {
        val button = findViewById<Button>(R.id.confirm)
        button.setOnClickListenerSafe {
            confirmSelection()
            // Confirm stays disabled after a tap until updateConfirmCount, updateConfirmEnabled or
            // hideProgress enables it again.
            findViewById<Button>(R.id.confirm)
                .isEnabled = false
        }
        val pipe = ContactsChangedFlowable.hasContactsPermission(context)
        // The contacts-change subscription is made only when permission is already held; each
        // emission calls showPermissionGranted, and the subscription lives until dispose.
        if (pipe) {
            val pipe1 = ContactsChangedFlowable.createObservable(context)
            // Re-upload the contacts whenever the device's contacts change
            pipe1.applySchedulers()
                .subscribe { ui?.showPermissionGranted() }
                .addTo(disposables)
        }
    }

    private fun confirmSelection() {
        ui?.showFilteredItems(adapter.selectedContacts)
    }

    private fun refreshAdapter() {
        // When the presenter reports everything selected, the presenter's full item list replaces
        // the shown list and the search is cleared; otherwise only the rows are redrawn.
        if (presenter.containsAllSelected(adapter.selectedContacts)) {
            adapter.setItems(presenter.getContactLists().getAllItems())
            ui?.clearSearch()
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_multi_selection, this, true)
        layoutManager = WrappedLinearLayoutManager(context)
        adapter.setHasStableIds(true)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setupRefreshList(
            findViewById(R.id.recycler),
            layoutManager,
            adapter,
            { onRefreshRequested() }
        )
    }

    fun bindWithDestinations(
        ui: ContactListView,
        windowManager: WindowManager,
        destinations: List<String>?,
        permissionGranted: Boolean
    ) {
        initUi(ui, windowManager, permissionGranted)
        // Destinations are only stored here; showContacts applies them once the adapter holds
        // items to match.
        this.destinations = destinations
    }

    open fun applyPendingDestinations() {
        val keys = destinations
        // Null or empty leaves the selection untouched, and destinations are cleared either way,
        // so they are applied at most once.
        if (!keys.isNullOrEmpty()) {
            adapter.selectByDestinations(keys)
            updateConfirmCount(adapter.selectedContacts.size)
        }
        destinations = null
    }

    fun initUi(ui: ContactListView, windowManager: WindowManager, permissionGranted: Boolean) {
        this.ui = ui
        if (ViewUtils.isHighDensityDisplay(windowManager)) {
            findViewById<StatusView>(R.id.status)
                .setIconRes(0)
        }
        findViewById<RecyclerView>(R.id.recycler)
            .addScrollListener({ ui.onListScrolled() }, {})
        presenter.onPermissionResult(permissionGranted)
        findViewById<Button>(R.id.confirm)
            .text = ui.getItemLabel(adapter.selectedContacts.size)
        setupConfirmButton()
    }

    fun setPresenterEnabled(enabled: Boolean) {
        presenter.onPermissionResult(enabled)
    }

    @SuppressLint("SetTextI18n")
    open fun updateConfirmCount(selectedCount: Int) {
        setConfirmEnabled(selectedCount > 0)
        findViewById<Button>(R.id.confirm)
            .text = ui?.getItemLabel(selectedCount)
    }

    open fun updateConfirmEnabled() {
        setConfirmEnabled(adapter.selectedContacts.size > 0)
    }

    fun showFilteredContacts(filteredContacts: List<Typed>, noResults: Boolean) {
        // An empty result shows the status view, with noResults choosing between the no-match text
        // and the load hint; the adapter gets the items either way.
        if (filteredContacts.isEmpty()) {
            showEmptyState(noResults)
        } else {
            showContent()
        }
        adapter.setItems(filteredContacts)
    }

    fun showContent() {
        findViewById<StatusView>(R.id.status)
            .hide()
        findViewById<RecyclerView>(R.id.recycler)
            .show()
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .isEnabled = true
    }

    /**
     * Unlike showEmptyState(Boolean), this keeps the existing detail text and also disables
     * pull-to-refresh, which showContent turns back on.
     */
    override fun showEmptyState() {
        ui?.showEmpty()
        findViewById<StatusView>(R.id.status)
            .show()
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .isEnabled = false
    }

    override fun showError(error: Throwable) {
        ui?.showError(error)
    }

    override fun showContacts(lists: ContactLists) {
        showContent()
        val listsCopy = ContactLists(lists.sections, lists.freeCategory)
        // Keep the current selection and scroll position across the adapter swap
        val selected = adapter.selectedContacts
        val confirmed = adapter.confirmedContacts
        // createAdapter lets subclasses supply their own adapter type here while the saved
        // selection is put back onto it.
        adapter = createAdapter(listsCopy.getAllItems())
        adapter.selectedContacts = selected
        adapter.confirmedContacts = confirmed
        val manager = layoutManager
        // Scroll state is saved before swapAdapter and restored after showItems so the list keeps
        // its position.
        val state: Parcelable? = manager?.onSaveInstanceState()
        findViewById<RecyclerView>(R.id.recycler)
            .swapAdapter(adapter, false)
        ui?.showItems(lists)
        if (state != null) {
            layoutManager?.onRestoreInstanceState(state)
        }
        // Runs last, when the new adapter holds the items the destinations are matched against.
        applyPendingDestinations()
    }

    fun countSelectedContacts(): Int {
        // selectAll reports the count through updateConfirmCount, and its return value is passed
        // back.
        return adapter.selectAll { updateConfirmCount(it) }
    }

    fun clearSelection() {
        adapter.clearSelection()
        onSelectionChanged(adapter.selectedContacts.size)
    }

    fun selectContact(contact: ContactListItem) {
        adapter.toggleContact(contact)
        // onSelect gets the size after the toggle, so deselecting the only selected contact passes
        // 0.
        onSelect.invoke(contact, adapter.selectedContacts.size)
    }

    fun scrollToTop() {
        findViewById<RecyclerView>(R.id.recycler)
            .scrollToPosition(0)
    }

    open fun setConfirmEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.confirm).isEnabled = enabled
    }

    open fun onSelectionChanged(selectedCount: Int) {
        refreshAdapter()
        updateConfirmCount(selectedCount)
        ui?.showSearchResults(adapter.selectedContacts)
    }

    open fun inviteContact(contact: ContactListItem) {
        val contactsScreen = ui
        if (contactsScreen != null) {
            // The single destination goes as a one-element list, and the check result reaches
            // validatePhone as a Maybe with the contact; without a ui nothing is checked.
            val pipe = arrayOf(contact.destination).toList()
            val list = contactsScreen.checkUserPhone(pipe)
            presenter.validatePhone(list.toMaybe(), contact)
        }
    }

    override fun hideProgress() {
        // Confirm is re-evaluated rather than forced on, so subclass rules still apply when
        // progress ends.
        updateConfirmEnabled()
        findViewById<RecyclerView>(R.id.recycler)
            .isEnabled = true
    }

    override fun showProgress() {
        findViewById<Button>(R.id.confirm)
            .isEnabled = false
        findViewById<RecyclerView>(R.id.recycler)
            .isEnabled = false
    }

    override fun hideLoader() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }

    override fun showLoader() {
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = true
    }

    override fun onPhoneValidated(contact: ContactListItem) {
        // A validated contact is unconfirmed, then the full selection-change path refreshes rows,
        // label and search results.
        adapter.unconfirmContact(contact)
        onSelectionChanged(adapter.selectedContacts.size)
    }

    override fun showValidationErrors(contact: ContactListItem, errors: List<CheckUserPhoneError>) {
        // A contact that fails validation is dropped from both presenter and adapter; one snackbar
        // is shown per error message, and none for an empty list.
        presenter.removeContact(contact)
        adapter.removeUser(contact)
        updateConfirmCount(adapter.selectedContacts.size)
        errors.forEach { (_, message) ->
            NotificationHelper.showColoredSnackbar(
                this,
                message,
                1
            )
        }
    }

    val data: ContactLists
        get() = presenter.getContactLists()

    open fun createAdapter(list: List<Typed>): SelectableContactAdapter2 = SelectableContactAdapter2(list, onSelect)

    override val dataPipe: Flowable<List<Typed>>
        get() = ui?.getDataPipe() ?: Flowable.empty()

    override val errorPipe: Flowable<Throwable>
        get() = ui?.getErrorPipe() ?: Flowable.empty()

    fun dispose() {
        // Anything added to a disposed CompositeDisposable is disposed immediately.
        disposables.dispose()
    }

    fun isListDetached(): Boolean {
        // findViewById returns null when no child has this id.
        return findViewById<RecyclerView>(R.id.recycler) == null
    }

    fun setEmptyStateDetail(text: String) {
        findViewById<StatusView>(R.id.status)
            .setDetail(text)
    }
}
