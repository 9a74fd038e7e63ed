/*
 * Shows a swipe-refreshable contact list and serves as the ContactsView given to its own
 * ContactListPresenter, so the presenter's results arrive through the overridden callbacks. The
 * layout is built at construction, but bind must be called next: it stores the
 * ContactSelectionView that every callback forwards to, and until then those forwards do nothing.
 * Tapping a contact either reports it at once or, for contacts passing isSameContact, first sends
 * its number through the presenter's phone check.
 */
package com.melletix.presentation.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.bundle.ContactLists
import app.bundle.ContactsBaseView
import com.melletix.R
import com.melletix.data.model.contacts.CheckUserPhoneError
import app.invite.model.ContactListItem as ContactListItemType
import com.melletix.utils.NotificationHelper
import com.melletix.utils.WrappedLinearLayoutManager
import com.melletix.utils.ViewUtils
import app.contacts8.ContactListPresenter
import app.contacts8.ContactsAdapter
import app.binding.RecyclerStatusBinding
import app.extensions.addScrollListener
import app.extensions.doOnFinish
import app.extensions.hide
import app.extensions.isSameContact
import app.extensions.observeOnMain
import app.extensions.setupRefreshList
import app.extensions.show
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import contacts3.ContactsObservable
import app.typed.Typed
import app.extensions.layoutInflater

open class SingleSelectionList(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), ContactListPresenter.ContactsView {

    private val presenter = ContactListPresenter(this)

    /**
     * Holds the contact-observable subscription from bindViews; once clearDisposables has disposed
     * it, anything added later is disposed at once.
     */
    override val disposables = CompositeDisposable()

    /**
     * isSameContact contacts go to handleSelection for phone validation, and onPhoneValidated is
     * the callback that then reports them; all other contacts are reported immediately.
     */
    internal val onSelect: (ContactListItemType) -> Unit = { contact ->
        when {
            contact.isSameContact() -> handleSelection(contact)
            else -> notifySelect(contact)
        }
    }

    private var showProfile: Boolean = false

    /**
     * Starts empty so setupList has something to attach at construction; showContacts replaces it
     * with each new list.
     */
    private var adapter: ContactsAdapter = ContactsAdapter(arrayListOf(), onSelect)

    private var layoutManager: LinearLayoutManager? = null

    private val binding = RecyclerStatusBinding.inflate(layoutInflater, this)

    /**
     * Null until bind, so every ui?. call made before then is skipped.
     */
    private var ui: ContactsBaseView.ContactSelectionView? = null

    init {
        setupList(context)
    }

    fun clearDisposables() = disposables.dispose()

    private fun bindViews() {
        // Without contacts permission no subscription is made, so hideLoading and
        // showPermissionGranted are not called from here.
        if (ContactsObservable.hasContactsPermission(context)) {
            ContactsObservable.createObservable(context)
                .observeOnMain()
                .doOnFinish { ui?.hideLoading() }
                .subscribe { ui?.showPermissionGranted() }
                .addTo(disposables)
        }
    }

    open fun createAdapter(list: List<Typed>): ContactsAdapter {
        return run {
            val adapter = ContactsAdapter(
                list, onSelect, onListItemSelect = { ui?.onItemSelected(it) },
                onProfileSelect = if (showProfile) this::onProfileSelected else null
            )
            adapter
        }
    }

    fun showContent() {
        binding.status.hide()
        binding.recycler.show()
        binding.swipeRefresh.isEnabled = true
    }

    override fun showProgress() {
        binding.recycler.isEnabled = false
    }

    override fun hideProgress() {
        binding.recycler.isEnabled = true
    }

    override fun onPhoneValidated(contact: ContactListItemType) {
        adapter.notifyDataSetChanged()
        notifySelect(contact)
    }

    fun isDataEmpty(): Boolean {
        return data.sections.isEmpty()
    }

    fun setSearchActive(isActive: Boolean) {
        presenter.onPermissionResult(isActive)
    }

    override fun showContacts(lists: ContactLists) {
        showContent()

        val wrapped = ContactLists(lists.sections, lists.freeCategory)

        // Saves the scroll state before swapping adapters and restores it afterwards, so a new
        // list does not jump back to the top.
        val parcelable = layoutManager?.onSaveInstanceState()
        adapter = createAdapter(wrapped.getAllItems())
        binding.recycler.swapAdapter(adapter, false)
        ui?.showItems(lists)

        parcelable?.let { layoutManager?.onRestoreInstanceState(it) }
    }

    override fun showError(e: Throwable) {
        ui?.showError(e)
    }

    fun updateContacts(filteredContacts: List<Typed>, isSearchActive: Boolean) {
        showState(isSearchActive, filteredContacts.size)
        adapter.updateItems(filteredContacts)
    }

    fun scrollToTop() = binding.recycler.scrollToPosition(0)

    override val errorPipe: Flowable<Throwable>
        get() {
            // Before bind this never emits and never completes, while dataPipe below completes at
            // once with no items.
            return ui?.getErrorPipe() ?: Flowable.never()
        }

    override val dataPipe: Flowable<List<Typed>>
        get() {
            return ui?.getDataPipe()
                ?: Flowable.empty()
        }

    val data get() = presenter.getContactLists()

    fun isRecyclerDetached(): Boolean {
        return !binding.recycler.isAttachedToWindow
    }

    override fun hideLoader() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showValidationErrors(contact: ContactListItemType, errors: List<CheckUserPhoneError>) {
        // A contact that failed the phone check is removed from the list, and each error's text is
        // shown as its own snackbar.
        adapter.removeContact(contact)
        errors.forEach { (_, text) ->
            NotificationHelper.showColoredSnackbar(this, text, 1)
        }
    }

    override fun showLoader() {
        binding.swipeRefresh.isRefreshing = true
    }

    /**
     * ui and showProfile are stored before bindViews and onPermissionResult run, so adapters built
     * from the presenter's results see both.
     */
    fun bind(ui: ContactsBaseView.ContactSelectionView, windowManager: WindowManager, isSearchActive: Boolean, showProfile: Boolean) {
        this.ui = ui
        this.showProfile = showProfile
        if (ViewUtils.isHighDensityDisplay(windowManager)) {
            binding.status.setIconRes(0)
        }
        binding.recycler.addScrollListener(
            onScrollUp = {
                ui.onScrolledToTop()
            },
            onScrollDown = {}
        )
        bindViews()
        presenter.onPermissionResult(isSearchActive)
    }

    override fun showEmptyState() {
        ui?.showEmpty()
        binding.status.show()
        // Pull-to-refresh stays off while the list is empty; showContent turns it back on.
        binding.swipeRefresh.isEnabled = false
    }

    private fun updateEmptyState(isSearchActive: Boolean) {
        if (isSearchActive) setEmptyStateDetail(context.getString(R.string.app_search_no_contact_found))
        else ui?.showNoContacts()
        binding.status.show()
        binding.recycler.hide()
    }

    fun setEmptyStateDetail(text: String) {
        binding.status.setDetail(text)
    }

    /**
     * Example: updateContacts with zero items while searching puts the no-contact-found text in
     * the status view and hides the recycler; with three items it shows the content instead.
     */
    private fun showState(isSearchActive: Boolean, count: Int) {
        if (count == 0) {
            updateEmptyState(isSearchActive)
        } else {
            showContent()
        }
    }

    private fun setupList(context: Context) {
        layoutManager = WrappedLinearLayoutManager(context)
        adapter.setHasStableIds(true)
        // setupRefreshList receives the initial adapter and layout manager together with onRefresh
        // as the pull-to-refresh action.
        binding.swipeRefresh.setupRefreshList(binding.recycler, layoutManager, adapter, ::onRefresh)
    }

    private fun onRefresh() {
        ui?.hideContacts()
    }

    private fun onProfileSelected(item: ContactListItemType) {
        // Follows the same split as onSelect, but other contacts go to onContactSelected instead
        // of onItemSelected.
        if (item.isSameContact()) {
            handleSelection(item)
        } else {
            ui?.onContactSelected(item)
        }
    }

    private fun handleSelection(item: ContactListItemType) {
        ui?.let {
            // The check takes a list of numbers, which here holds only this contact's destination;
            // nothing happens if bind has not run.
            val numbers = listOf(item.destination)
            presenter.validatePhone(it.checkUserPhone(numbers).toMaybe(), item)
        }
    }

    private fun notifySelect(item: ContactListItemType) {
        ui?.onItemSelected(item)
    }

}
