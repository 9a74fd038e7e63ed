/*
 * An abstract fragment that lets the user pick several contacts and then starts either a
 * transaction or a contacts flow with them. onCreateView reads arguments from the activity intent.
 * onActivityCreated binds the child modules (permission buttons, contact list, search input,
 * selected-contacts strip), subscribes to search queries, loads contacts and listens for activity
 * results. Child views are found by id through a cache, which onDestroyView clears only after
 * releaseViews has released the modules. Presenter callbacks send repository data and selections
 * to the list, the search box or the selected-contacts module.
 */
package com.melletix.presentation.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.analytics.AnalyticsTracker
import app.base.BaseFragment
import app.bootstrap.NullChecks.safeLet
import app.bundle.ContactLists
import app.bundle.ContactsBaseView
import app.bundle.ContactsPresenter
import app.bundle.PermissionPresenter
import app.extensions.applySchedulers
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.orAppContext
import app.extensions.show
import app.invite.model.ContactListItem
import app.navigation.ActivityResultBundle
import app.permission.ContactsPermissionHelper
import app.res.ViewIds
import app.rx.addTo
import app.typed.Typed
import com.melletix.R
import com.melletix.data.model.contacts.CheckUserPhoneResponse
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.contacts.list.MultiSelectionList
import com.melletix.presentation.contacts.permission.PermissionButtonsModule
import com.melletix.presentation.contacts.search.SearchContactsEditText
import com.melletix.presentation.contacts.selected.SelectedContactsModule
import io.reactivex.Flowable
import io.reactivex.Maybe

abstract class MultiContactSelectorFragment : BaseFragment(), ContactsBaseView.ContactsLoadingView,
    ContactsBaseView.ContactListView, ContactsBaseView.ContactInvitationView, ContactsBaseView.ContactDetailView,
    PermissionPresenter.View2 {
    /**
     * Views keyed by resource id, filled lazily by getCachedView; clearing it in onDestroyView
     * keeps views of a destroyed hierarchy from being reused.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var selectionController = PermissionPresenter.create(this)
    open val repository: ContactsPresenter =
        ContactsPresenter.createPresenter()
    val resultBus = AnalyticsTracker.getInstance()
    var destinations: List<String>? = null
    private var transactionType: String? = null
    var amount: Amount? = null
        private set
    var comment: String? = null
        private set
    var txId: String? = null
        private set
    /**
     * Only MANUAL lets showSearchResults push the current selection into the selected-contacts
     * module.
     */
    private var selectionState = State.MANUAL
    private val contactSource = "address_book"
    /**
     * When true, showSearchResults empties the search box after each selection change.
     */
    private var clearSearchOnSelect = false

    /**
     * Called from onCreateView with the activity's intent extras. A missing amount reads as 0, so
     * amount is built only when the value is nonzero and a currency is present: 500 with no
     * currency gives null, and so does 0 with "EUR".
     */
    open fun readArguments(savedInstanceState: Bundle) {
        this.transactionType = savedInstanceState.getString("arg.type")
        this.destinations = savedInstanceState.getStringArrayList("arg.destinations")
        val amountValue = savedInstanceState.getLong("arg.amount")
        val currency = savedInstanceState.getString("arg.currency")
        this.comment = savedInstanceState.getString("arg.comment")
        this.amount = if (amountValue == 0L || currency == null) null else Amount(amountValue, currency)
        this.txId = savedInstanceState.getString("arg.tx_id")
    }

    /**
     * The permission buttons are bound first because the list binding reads hasPermission from the
     * same module; refreshData runs last, once every module has its UI.
     */
    open fun init() {
        (getCachedView(ViewIds.permissionButtons) as PermissionButtonsModule)
            .bind(
                this,
                baseActivity.resultDispatcher
            )
        // toList hands the list its own copy of destinations, so later changes to the field do not
        // reach it.
        val selectionPresenter = getCachedView(ViewIds.contactsList)
            as MultiSelectionList
        selectionPresenter.bindWithDestinations(
            ui = this,
            windowManager = baseActivity.windowManager,
            destinations = destinations?.toList(),
            permissionGranted = (getCachedView(ViewIds.permissionButtons) as PermissionButtonsModule).hasPermission()
        )
        val searchView = getCachedView(ViewIds.input) as SearchContactsEditText
        searchView.setUi(
            this,
            onClearClick = { onClearSearch() },
            onBackClick = { focusList() }
        )
        val selectedEntryModule = getCachedView(ViewIds.selectedContacts)
            as SelectedContactsModule
        selectedEntryModule.setScreen(screen = this)
        // Queries stop at destroyed and are dropped while the list is detached; each query toggles
        // the permission buttons, filters the list's current data and scrolls back to the top.
        searchView.searchInputStream()
            .takeUntil(destroyed)
            .filter { !selectionPresenter.isListDetached() }
            .subscribe({ query ->
                updatePermissionButtons(query)
                (getCachedView(ViewIds.input)
                    as SearchContactsEditText)
                    .applyContacts(query, selectionPresenter.data)
                selectionPresenter.scrollToTop()
            }, { manageGenericError(it) })
            .addTo(disposables)
        refreshData()
    }

    /**
     * Runs after init and calls setUi a second time, binding back to finishing the activity
     * instead of focusing the list. Focus is requested inside post so it happens after pending
     * layout, and the keyboard is hidden right after.
     */
    private fun setupSearchInput() {
        val searchBar = getCachedView(ViewIds.input)
            // Returns quietly when the input view is absent or of another type.
            as? SearchContactsEditText ?: return
        searchBar.activate()
        searchBar.post {
            searchBar.requestFocus()
            hideKeyboard(searchBar)
        }
        searchBar.setUi(
            this,
            onClearClick = ::onClearSearch,
            onBackClick = baseActivity::finish
        )
    }

    fun onClearSearch() {
        resetActivityState()
        updatePermissionButtons("")
    }

    /**
     * Posted on the input view's queue, so focusing the list and resetting state happen after work
     * already queued there.
     */
    fun focusList() {
        (getCachedView(ViewIds.input)
            as SearchContactsEditText)
            .post {
                (getCachedView(ViewIds.contactsList)
                    as? MultiSelectionList)
                    ?.requestFocus()
                resetActivityState()
            }
    }

    /**
     * Re-filters the list data with the text still in the box; an empty box leaves the list as it
     * is.
     */
    override fun clearSearch() {
        val searchBar = getCachedView(ViewIds.input) as SearchContactsEditText
        val query = searchBar.text.toString()
        if (query.isEmpty()) return
        searchBar.applyContacts(query, (getCachedView(ViewIds.contactsList) as MultiSelectionList).data)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Every item is cast to Contact, so any other ContactListItem throws here. When
     * transactionType, amount and txId all yield a value through safeLet, the transaction is
     * started and the method returns; otherwise it falls through to startWithContacts with the
     * same contacts and comment.
     */
    override fun showFilteredItems(selected: List<ContactListItem>) {
        val navigationList = selected.map { it as Contact }
        safeLet(transactionType, amount, txId) { type, amt, id ->
            logoutManager.startTransaction(
                baseActivity,
                type,
                amt.value,
                amt.currency,
                navigationList,
                comment,
                null,
                id,
                null
            )
        }?.let {
            return
        }
        logoutManager.startWithContacts(
            baseActivity,
            navigationList,
            comment = comment
        )
    }

    /**
     * The permission flag goes both to the selection controller and to the list, which enables or
     * disables its presenter.
     */
    override fun setLoadingVisible(granted: Boolean) {
        selectionController.onPermissionChanged(granted)
        (getCachedView(ViewIds.contactsList) as MultiSelectionList).setPresenterEnabled(granted)
    }

    /**
     * Passes the result code and data on to the host activity and closes it with no transition
     * animation.
     */
    private fun manageSuccessfulTransaction(result: ActivityResultBundle) {
        baseActivity.setResult(result.resultCode, result.data)
        baseActivity.finish()
        baseActivity.overridePendingTransition(0, 0)
    }

    // Looks a view up once and keeps it by id; a missing view is not kept.
    open fun getCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    /**
     * Results for all four request codes are handled the same way, by finishing with that result.
     */
    open fun observeActivityResults() {
        observeActivityResultForCodes(
            9478,
            10098,
            10108,
            10107
        )
            .subscribe({ manageSuccessfulTransaction(it) }, { manageGenericError(it) })
            .addTo(disposables)
    }

    /**
     * Uses getCachedView, so it must run before clearViewCache; onDestroyView keeps that order.
     */
    open fun releaseViews() {
        (getCachedView(ViewIds.permissionButtons) as PermissionButtonsModule).release()
        (getCachedView(ViewIds.contactsList)
            as MultiSelectionList).dispose()
        (getCachedView(ViewIds.input)
            as SearchContactsEditText).clearDisposables()
    }

    /**
     * A non-empty query hides the permission buttons and an empty one shows them; each change is
     * posted and made only when visibility actually differs.
     */
    open fun updatePermissionButtons(query: String) {
        if (query.isNotEmpty()) {
            (getCachedView(ViewIds.permissionButtons) as? PermissionButtonsModule)?.run {
                if (isVisible) post { hide() }
            }
        } else if (query.isEmpty()) {
            (getCachedView(ViewIds.permissionButtons) as? PermissionButtonsModule)?.run {
                if (!isVisible) post { show() }
            }
        }
    }

    /**
     * noResults is true only for a non-empty query with nothing matched: "an" with 0 matches gives
     * true, while an empty query over an empty list gives false.
     */
    override fun showInvitations(
        filtered: List<Typed>,
        query: String
    ) {
        (getCachedView(ViewIds.contactsList)
            as MultiSelectionList)
            .showFilteredContacts(
                filteredContacts = filtered,
                noResults = query.isNotEmpty() && filtered.isEmpty()
            )
    }

    override fun showItems(lists: ContactLists) {
        (getCachedView(ViewIds.input)
            as SearchContactsEditText)
            .onContactsChanged(lists)
    }

    /**
     * With permission granted the text says no contact was found; without it, it hints at loading
     * contacts.
     */
    override fun showError() {
        val textId = if ((getCachedView(ViewIds.permissionButtons)
            as PermissionButtonsModule)
                .isPermissionGranted()
        ) R.string.app_no_contact_found else R.string.nocontact_load_hint
        (getCachedView(ViewIds.contactsList)
            as MultiSelectionList)
            .setEmptyStateDetail(getString(textId))
    }

    /**
     * The label does not depend on count.
     */
    override fun getItemLabel(count: Int): String =
        getString(R.string.amount_view_cta_next)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Resize for the keyboard and start with it hidden, since setupSearchInput takes focus on
        // the search box.
        baseActivity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        // Arguments come from the activity's intent, not from fragment arguments; with no extras
        // all fields stay null.
        baseActivity.intent?.extras?.run { readArguments(this) }
        return inflater.inflate(
            R.layout.fragment_multi_contact_selector,
            container,
            false
        )
    }

    /**
     * init must run before setupSearchInput, whose setUi call then replaces the callbacks that
     * init set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        setupSearchInput()
        observeActivityResults()
    }

    /**
     * Sets the search box hint, then reuses showError to choose the empty-state text.
     */
    override fun showEmpty() {
        (getCachedView(ViewIds.input)
            as SearchContactsEditText)
            .setNoContactsHint()
        showError()
    }

    override fun hideLoading() {
        (getCachedView(ViewIds.contactsList)
            as MultiSelectionList)
            .hideLoader()
    }

    /**
     * Opens the start screen and closes this activity.
     */
    override fun hideLoading2() {
        logoutManager.openStartScreen(baseActivity)
        baseActivity.finish()
    }

    /**
     * The loader is shown when the pipe is requested, but loadContacts starts only on
     * subscription, using the permission state at that moment; each emission is reduced to its
     * sections.
     */
    override fun getDataPipe(): Flowable<List<Typed>> {
        showLoading()
        return repository.getContactsPipe()
            .doOnSubscribe {
                repository.loadContacts(
                    ContactsPermissionHelper
                        .isGranted(context.orAppContext()),
                    disposables
                )
            }.applySchedulers().map { it.sections }
    }

    override fun getErrorPipe(): Flowable<Throwable> = repository.getErrorPipe2()

    override fun showError(error: Throwable) {
        manageGenericError(error)
    }

    /**
     * Re-evaluates the confirm button each time the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        (getCachedView(ViewIds.contactsList) as MultiSelectionList).updateConfirmEnabled()
    }

    override fun showLoading() {
        (getCachedView(ViewIds.contactsList) as MultiSelectionList).showLoader()
    }

    override val screenName: String
        get() = contactSource

    override fun showContactDetail(contact: ContactListItem) {
        (getCachedView(ViewIds.contactsList)
            as MultiSelectionList)
            .selectContact(contact)
    }

    override fun checkUserPhone(destinations: List<String>): io.reactivex.Single<CheckUserPhoneResponse> =
        repository.checkUserPhone2(destinations)

    /**
     * The selected-contacts strip is updated only in MANUAL state.
     */
    override fun showSearchResults(selected: List<ContactListItem>) {
        if (selectionState == State.MANUAL) {
            (getCachedView(ViewIds.selectedContacts) as SelectedContactsModule)
                .updateSelected(selected)
        }
        if (clearSearchOnSelect) {
            (getCachedView(ViewIds.input) as SearchContactsEditText)
                .clearText()
        }
    }

    /**
     * Modules are released while the cache still holds them; the cache is emptied after the view
     * is torn down.
     */
    override fun onDestroyView() {
        releaseViews()
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Once permission is granted, the loader is shown while contacts are uploaded.
     */
    override fun showPermissionGranted() {
        showLoading()
        repository.uploadContacts(disposables)
    }

    /**
     * Resets state only when the search box holds text.
     */
    override fun showContacts() {
        if ((getCachedView(ViewIds.input) as SearchContactsEditText).text.isNullOrEmpty()) {
            return
        }
        resetActivityState()
    }

    /**
     * Shows the loader, then asks the repository to refresh, tying its work to this fragment's
     * disposables.
     */
    fun refreshData() {
        showLoading()
        repository.refreshContacts(disposables)
    }

    companion object {
        /**
         * Only MANUAL is assigned in this class.
         */
        enum class State {
            MANUAL,
            SELECT_ALL
        }
    }
}
