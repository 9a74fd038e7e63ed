/*
 * Shows the user's transactions in a paged, filterable RecyclerView and acts as the view for
 * TransactionsPresenter, passing taps, scrolls, refreshes and activity results to it. Two adapters
 * with the same cell delegates take turns on the list: showTransactions fills and attaches
 * secondaryAdapter, and showFilteredTransactions fills and attaches adapter. Paging runs through
 * each adapter's positionFlow. The first flow is debounced here into loadTransactions, and the
 * second is handed to the presenter when a filter is applied. Rx subscriptions from both the
 * fragment and the presenter go into the shared disposables container.
 */
package app.transactions.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewMvpFragment
import app.home.cells.DiscoverCardAdapter
import app.home.cells.EmptyStateAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import com.melletix.R
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import adapter.delegate.DelegatingAdapter
import com.melletix.data.model.profile_settings.TransactionFilter
import com.melletix.data.model.transfer.Transaction
import com.melletix.databinding.FragmentActivitiesTransactionBinding
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.SnackbarUtils
import com.melletix.utils.showAlertForHost
import com.melletix.view.LoadingButton
import app.extensions.applySchedulers
import app.extensions.disableTouchTemporarily
import app.extensions.filterDataIntents
import app.extensions.hide
import io.reactivex.android.schedulers.AndroidSchedulers
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import java.util.concurrent.TimeUnit

class TransactionsFragment :
    CachedViewMvpFragment<TransactionsPresenter>(R.layout.fragment_activities_transaction),
    TransactionsPresenter.TransactionsView {

    /**
     * Lazy, so the presenter is built on first use, once requireContext() can return a context. It
     * receives the fragment's disposables, so its subscriptions sit in the same container as the
     * fragment's own.
     */
    override val presenter: TransactionsPresenter by lazy {
        TransactionsPresenter.create(this, requireContext(), disposables)
    }

    private val binding by viewBinding(FragmentActivitiesTransactionBinding::bind)

    /**
     * Filled by showFilteredTransactions. Its positionFlow drives loadTransactions through
     * initPageObserver. It is the adapter attached first, in setupViews.
     */
    private val adapter = PagingDelegateAdapter(
        TransactionDelegate({ presenter.performAction(it) }),
        SpacerDelegate(),
        TitleDelegate(),
        EmptyStateAdapter(),
        DiscoverCardAdapter { presenter.showEmptyPlaceholder() }
    )

    /**
     * Filled by showTransactions and reset by showEmptyList. Its positionFlow is passed to the
     * presenter in applyFilter rather than observed here.
     */
    private val secondaryAdapter = PagingDelegateAdapter(
        TransactionDelegate({ presenter.performAction(it) }),
        SpacerDelegate(),
        TitleDelegate(),
        EmptyStateAdapter(),
        DiscoverCardAdapter { presenter.showEmptyPlaceholder() }
    )

    /**
     * Cached transactions are cleared before super.onDestroy runs the base class teardown.
     */
    override fun onDestroy() {
        presenter.clearCachedTransactions()
        super.onDestroy()
    }

    /**
     * setupViews runs first so the recycler, adapter and listeners exist before the streams and
     * presenter calls below can call back into view methods that use binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindActivityStreams()
        presenter.retryAfterLogin()
        presenter.fetchFeatureFlags()
        initPageObserver()
    }

    private fun initPageObserver() {
        // The 500 ms debounce turns a burst of position emissions into one load. Emissions at 0,
        // 200 and 400 ms give a single loadTransactions about 500 ms after the last one. An error
        // goes to manageGenericError, and by Rx rules it ends this subscription.
        adapter.positionFlow.debounce(500L, TimeUnit.MILLISECONDS)
            .applySchedulers()
            .subscribe({ presenter.loadTransactions() }, ::manageGenericError)
            .addTo(disposables)
    }

    private fun setupViews() {
        binding.apply {
            recycler.layoutManager = LinearLayoutManager(context)
            recycler.adapter = adapter
            // Runs on every scroll callback, so the presenter hears about the top visible row as
            // the list moves.
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    reportFirstVisibleItem()
                }
            })

            swipeRefresh.setOnRefreshListener {
                presenter.reloadTransactions()
            }

            // The filter bar and the balance icon share one lambda, so both open the same filter
            // flow.
            val onFilterClick = { presenter.openFilter() }
            filterBar.setOnFilterClick(onFilterClick)
            dynamicBalance.setupIconClick(onFilterClick)
        }
    }

    /**
     * Reads from whichever adapter is attached at the moment, adapter or secondaryAdapter after a
     * swap. NO_POSITION, as on an empty list, is skipped. Only transaction rows reach the
     * presenter, so spacers, titles and cards leave the header alone.
     */
    private fun reportFirstVisibleItem() {
        val layoutManager = binding.recycler.layoutManager as? LinearLayoutManager
        layoutManager?.let {
            val firstItem = it.findFirstVisibleItemPosition()
            val adapter = binding.recycler.adapter as DelegatingAdapter
            if (firstItem != RecyclerView.NO_POSITION) {
                val item = adapter.getItem(firstItem)
                if (item is TransactionDelegate.Model) {
                    presenter.bindTransactionTime(item)
                }
            }
        }
    }

    /**
     * showEmptyState hides the balance header and hideEmptyState shows it again.
     */
    override fun showEmptyState() {
        binding.dynamicBalance.hide()
    }

    override fun onTransactionOpened() {
        binding.recycler.disableTouchTemporarily()
    }

    override fun open(container: View, transactionImage: View, transaction: Transaction) {
        navigator.openTransactionDetailTransition(baseActivity, container, transactionImage, transaction)
    }

    override fun openUrl(deeplink: String) {
        navigator.openDeeplink(baseActivity, deeplink)
    }

    override fun remindFenvoRio(id: String) {
        navigator.openGroupRemind(baseActivity, id)
    }

    override fun likeTransaction(entryId: String) {
        navigator.openLikes(baseActivity, entryId)
    }

    /**
     * detailRes is turned into text here, while description is passed on unchanged as the last
     * argument. The title and hint always come from fixed string resources.
     */
    override fun showIllustration(type: String, detailRes: Int, description: Int) {
        val titleRes = getString(R.string.app_pending_pay_collect_payments)
        val descriptionRes = getString(detailRes)
        val hintRes = getString(R.string.app_pending_pay_collect)
        navigator.openPendingPaymentSheet(
            this,
            type,
            titleRes,
            descriptionRes,
            hintRes,
            description
        )
    }

    override fun settleGroup(id: String, amount: Long?) {
        navigator.openFenvoRioConfirmation(baseActivity, id, amount)
    }

    override fun openFenvoRio(id: String) {
        navigator.openGroupDetailWithContext(baseActivity, id)
    }

    override fun cancelInvite(transaction: Transaction, message: String) {
        presenter.cancelTransaction(transaction, message)
    }

    override fun cancelTransactionById(eventId: String) {
        presenter.ignoreEvent(eventId)
    }

    override fun remindInvite(transaction: Transaction) {
        presenter.remindTransaction(transaction)
    }

    override fun acceptPending(transaction: Transaction) {
        presenter.acceptPendingTransaction(transaction)
    }

    override fun joinEvent(eventId: String) {
        navigator.dispatchDeeplinkToEventDetail(baseActivity, eventId)
    }

    override fun openEventJoin(id: String) {
        navigator.openGroupDetailWithContext(baseActivity, id)
    }

    /**
     * Only the positive button does anything. It puts the optional cancel button into its loading
     * state, then asks the presenter for performPendingPay. The negative button is given no
     * action.
     */
    override fun cancelPending(transaction: Transaction, cancelButton: LoadingButton?) {
        val title = getString(R.string.movement_details_cancel_title)
        val description = getString(R.string.movement_details_cancel_description)
        val message = FeedbackMessage(title, description)

        val positive =
            DialogPositiveButton(getString(R.string.movement_details_cancel_yes), {
                cancelButton?.showLoading()
                presenter.performPendingPay(transaction)
            })

        val negative = DialogNegativeButton(getString(R.string.movement_details_cancel_no))
        showAlertForHost(
            message,
            positive,
            negative
        )
    }

    /**
     * Rejecting and cancelling (cancelRequest below) share presenter.cancelRequest and differ only
     * in the last flag: true here, false there.
     */
    override fun rejectRequest(transaction: Transaction, message: String, completionAction: () -> Unit) {
        presenter.cancelRequest(transaction, message, completionAction, true)
    }

    override fun showUserBlocked() {
        SnackbarUtils.showDefaultSnackbar(view, getString(R.string.app_user_block_ok))
    }

    override fun blockContact(id: String) {
        presenter.blockUser(id)
    }

    /**
     * Scrolls to the top only when the attached adapter has items. A missing adapter counts as
     * zero items.
     */
    override fun showInitialState() {
        val adapter = binding.recycler.adapter
        if ((adapter?.itemCount ?: 0) > 0) {
            binding.recycler.scrollToPosition(0)
        }
    }

    override fun cancelRequest(transaction: Transaction, message: String, completionAction: () -> Unit) {
        presenter.cancelRequest(transaction, message, completionAction, false)
    }

    /**
     * The retry action calls blockContact with the same id, which goes back through
     * presenter.blockUser, so a failure can be retried from the snackbar.
     */
    override fun showBlockUserError(id: String) {
        SnackbarUtils.showSnackbarWithActionText(
            binding.root,
            getString(R.string.error_block_user),
            getString(R.string.action_retry),
            { blockContact(id) },
            1
        )
    }

    override fun remindPending(transaction: Transaction) {
        presenter.performPendingCancel(transaction)
    }

    override fun showFenvoRioProgress() {
        presenter.trackPendingGroupSee()
    }

    override fun markReceiptSent(transaction: Transaction) {
        presenter.trackPendingPay()
    }

    override fun showVerificationRequired() {
        navigator.openCompliance(baseActivity)
    }

    override fun showPlaceholder() {
        navigator.openInviteFriends(baseActivity)
    }

    override fun sendPaymentReceipt(
        name: String,
        amount: Long,
        transactionId: String,
        formattedMessage: String
    ) {
        navigator.navigateToPaymentRequest(baseActivity, transactionId, name, amount.toString())
    }

    override fun sendMessage(shareText: String) {
        navigator.shareText(baseActivity, "", shareText)
    }

    override fun shareWhatsApp(shareText: String, number: String?) {
        navigator.shareToWhatsApp(baseActivity, shareText, number)
    }

    override fun dismissRequest(transaction: Transaction) {
        presenter.trackPaymentRequestRemind(transaction.id, transaction.type ?: "")
    }

    override fun onDismissed() {
        presenter.reloadTransactions()
    }

    override fun performAction() {
        super.performAction()
    }

    /**
     * A cancelled result for the filter sheet clears the filter. A result with data has its
     * "arg.selected" TransactionFilter read on the main thread and, when present, applied together
     * with secondaryAdapter's position flow for paging.
     */
    private fun bindActivityStreams() {
        onActivityCancelResult(22120) { presenter.clearFilter() }
            .filterDataIntents()
            .map { it.getParcelableExtra<TransactionFilter>("arg.selected") }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.let { presenter.applyFilter(secondaryAdapter.positionFlow, it) }
            }, { manageGenericError(it) })
            .addTo(disposables)

        // A result for any of these request codes makes the presenter refresh the transactions.
        observeActivityResultForCodes(10098, 9598, 10108, 10008, 10028, 1808, 12222, 9478)
            .applySchedulers()
            .subscribe({ presenter.onTransactionsUpdated() }, ::manageGenericError)
            .addTo(disposables)
    }

    override fun hideEmptyState() {
        binding.dynamicBalance.show()
    }

    /**
     * The items go in before the swap, so the adapter is already filled when attached. Passing
     * false to swapAdapter keeps the existing views rather than removing and recycling them first.
     */
    override fun showTransactions(items: List<ListItem>) {
        secondaryAdapter.submitItems(items)
        binding.recycler.swapAdapter(secondaryAdapter, false)
    }

    /**
     * Only secondaryAdapter is cleared here. showResetList clears adapter.
     */
    override fun showEmptyList() {
        secondaryAdapter.reset()
    }

    override fun showPartialBalance(formattedDate: String, formattedBalance: String?) {
        // The title is the date, a colon and the balance, e.g. "<date>: <balance>"; without a
        // balance, the date alone.
        binding.dynamicBalance.setTitle(
            if (formattedBalance != null) "$formattedDate: $formattedBalance" else formattedDate
        )
        binding.dynamicBalance.show()
    }

    /**
     * A count of 0 hides the header. Any other count, say 3, shows it with the pending title
     * formatted with 3.
     */
    override fun showPendingCount(count: Int) {
        if (count == 0) {
            binding.dynamicBalance.hide()
        } else {
            binding.dynamicBalance.show()
            binding.dynamicBalance.setTitle(
                getString(
                    R.string
                        .activity_tab_transactions_pending_title,
                    count
                )
            )
        }
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showResetList() {
        adapter.reset()
    }

    override fun showFilteredTransactions(items: List<ListItem>) {
        adapter.submitItems(items)
        binding.recycler.swapAdapter(adapter, false)
    }

    /**
     * Clearing the filter hides the bar and makes the balance icon clickable again, undoing
     * showFilterApplied.
     */
    override fun showFilterCleared() {
        binding.apply {
            filterBar.hide()
            dynamicBalance.setIconClickVisible(true)
        }
    }

    /**
     * The bar is shown only when the filter and its name are non-null, but the balance icon click
     * is turned off in every case.
     */
    override fun showFilterApplied(filter: TransactionFilter?) {
        filter?.name?.let {
            binding.filterBar.show()
            binding.filterBar.setFilter(it)
        }
        binding.dynamicBalance.setIconClickVisible(false)
    }

    override fun openFilterSheet(filter: TransactionFilter?) {
        // The fragment and its fragmentManager are passed so the sheet is shown in this fragment's
        // context with the current filter preselected.
        navigator.showTransactionFilterSheet(this, fragmentManager, filter)
    }

    /**
     * The factory only calls the no-argument constructor, so the fragment starts with no
     * arguments.
     */
    companion object Factory {
        fun create(): TransactionsFragment = TransactionsFragment()
    }
}
