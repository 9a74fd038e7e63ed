/*
 * Drives the activity screen's transaction list. It loads pages of transactions, either unfiltered
 * or for a chosen filter, pairs each page with the user's referral status, merges the pages into
 * one de-duplicated list and hands the built list items to the view. Both feeds share that list
 * and the lock that guards merging, while each keeps its own PageInfo cursor, and the stored
 * filter decides which feed a reload resets. The other methods make single repository calls for
 * pending transactions, payment requests, events and blocking, record analytics and then ask the
 * view or the presenter to reload. Every Rx subscription is added to disposables.
 */
package app.transactions.list

import android.content.Context
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.contacts4.ContactsRepository
import app.event.EventInteractor
import app.events.logic.EventRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnFinish
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.preferences.UserPreferences
import app.referral2.ReferralRepository
import app.rx.addTo
import app.transaction.TransactionRepository2
import app.transactions2.TransactionViewAction
import adapter.delegate.ListItem
import com.melletix.R
import com.melletix.data.model.FormattedText
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventVersion
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.profile_settings.TransactionFilter
import com.melletix.data.model.transaction.TransactionRequest
import com.melletix.data.model.transaction.TransactionsResponse
import com.melletix.data.model.transfer.Transaction
import com.melletix.presentation.home.tab.activities.transactions.TransactionListDelegate
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.currentYear
import app.home.cells.DiscoverCardAdapter
import app.home.cells.EmptyStateAdapter
import app.home.cells.TransactionDelegate
import text.ResourceText
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet

/**
 * The constructor is internal, so code outside the module builds this presenter through create in
 * the companion, which supplies the default repositories.
 */
class TransactionsPresenter internal constructor(ui: TransactionsView,
                                                 private val transactionsDataStore: TransactionRepository2,
                                                 private val transactionListDelegate: TransactionListDelegate,
                                                 private val transactionActionsDispatcher: TransactionActionHandler,
                                                 private val analyticsTracker: AnalyticsTracker,
                                                 private val profileDataStore: ProfileRepository,
                                                 private val usersDataStore: ContactsRepository,
                                                 private val eventDataStore: EventInteractor,
                                                 private val eventDataStoreV2: EventRepository,
                                                 private val userPrefs: UserPreferences,
                                                 private val inviteDataStore: ReferralRepository) : Presenter<TransactionsPresenter.TransactionsView>(ui) {

    /**
     * Cursor and finished flag for the unfiltered feed. attachCursorUpdate advances it and
     * resetPendingPaging resets it. Both pages use PAGE_SIZE, which is 30.
     */
    val transactionsPage: PageInfo = PageInfo(null, PAGE_SIZE)
    /**
     * Paging state for the filtered feed. loadFilteredTransactions passes this same object for
     * every load-more emission and updates its cursor. resetTransactionPaging and applyFilter
     * reset it.
     */
    val filteredPage: PageInfo = PageInfo(null, PAGE_SIZE)
    /**
     * The merged list that both feeds render from. mergeTransactions replaces it with a new
     * de-duplicated list on each merge, so a reference taken earlier does not see later pages.
     */
    var transactions: MutableList<Transaction> = mutableListOf()
        private set
    /**
     * Non-null while a filter is applied. reloadTransactions uses it to choose which feed to
     * reset.
     */
    private var filter: TransactionFilter? = null
    /**
     * Kept so that applyFilter can dispose the previous filtered stream before it subscribes the
     * one for the new filter. If the old stream stayed subscribed, its pages would keep merging
     * into the shared list.
     */
    private var filterDisposable: Disposable? = null

    /**
     * Number of pending transactions counted in the last unfiltered render. It stays -1 until that
     * render happens, and bindTransactionTime passes the value to the view unchanged.
     */
    private var pendingCount: Int = -1

    /**
     * Read from preferences once, on first use. addEmptyStateCard later writes true to
     * preferences, but this cached value does not change, so while this presenter lives the card
     * is added on every render.
     */
    private val emptyStateSeen: Boolean by lazy {
        userPrefs.isActivitiesTransactionWelcomeShown()
    }

    /**
     * Empty until fetchFeatureFlags succeeds, and then replaced by the profile's flag list.
     */
    var featureFlags: List<String> = emptyList()

    /**
     * Shows or hides the empty state depending on the transactions list
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        if (visible) ui.showEmptyState() else ui.hideEmptyState()
    }

    /**
     * Render path of the filtered feed. The placeholder check counts only transaction rows, and it
     * runs before the referral and empty-state cards are added, so those cards never hide the
     * empty state.
     */
    private fun renderTransactionsWithInvites(newTransactions: List<Transaction>, referralStatus: ReferralResponse) {
        val items = transactionListDelegate.buildItems(newTransactions).toMutableList()
        val shouldShowPlaceholder = items.filterIsInstance<TransactionDelegate.Model>().isEmpty()

        setEmptyStateVisible(shouldShowPlaceholder)
        addReferralCard(items, referralStatus.canRefer, referralStatus.referralRewardInviterAmountFormatted)
        addEmptyStateCard(items)
        ui.showTransactions(items)
    }

    /**
     * Render path of the unfiltered feed. It follows the same steps as
     * renderTransactionsWithInvites, but it also refreshes pendingCount and calls
     * showFilteredTransactions.
     */
    private fun renderFilteredTransactions(newTransactions: List<Transaction>, referralStatus: ReferralResponse) {
        // The caller passes the whole merged list, so this counts pending entries across all
        // loaded pages.
        pendingCount = newTransactions.count { it.pending }
        val items = transactionListDelegate.buildItems(newTransactions).toMutableList()
        val shouldShowPlaceholder = items.filterIsInstance<TransactionDelegate.Model>().isEmpty()

        setEmptyStateVisible(shouldShowPlaceholder)
        addReferralCard(items, referralStatus.canRefer, referralStatus.referralRewardInviterAmountFormatted)
        addEmptyStateCard(items)
        ui.showFilteredTransactions(items)
    }

    /**
     * Appends the invite card to the end of the list only when the reward amount text is present
     * and canRefer is true. A null amount skips the card even when referring is allowed.
     */
    private fun addReferralCard(items: MutableList<ListItem>, canRefer: Boolean, referralRewardInviterAmountFormatted: String?) {
        referralRewardInviterAmountFormatted?.let {
            if (canRefer) {
                items.add(DiscoverCardAdapter.Model(
                        listId = DISCOVER_CARD_ID,
                        image = R.drawable.tx_dest_mgm,
                        text = ResourceText(R.string.friends_empty_state_with_reward, it),
                        actionText = ResourceText(R.string.app_permissions_contacts_invite_cta))
                )
            }
        }
    }

    /**
     * Resets the filtered feed's pager and clears the shared list. The unfiltered pager is left as
     * it is.
     */
    private fun resetTransactionPaging() {
        filteredPage.resetPager()
        transactions.clear()
        ui.showResetList()
    }

    /**
     * Resets the unfiltered feed's pager and clears the shared list.
     */
    private fun resetPendingPaging() {
        transactionsPage.resetPager()
        transactions.clear()
        ui.showEmptyList()
    }

    /**
     * Forces a backend fetch, which skips the local cache read that selectTransactionSource uses
     * for a first page.
     */
    private fun refreshTransactions() {
        getTransactions(true)
    }

    private fun trackPendingTxCancel(type: String) {
        analyticsTracker.trackEventAttributes("pending_tx_cancel",
                mapOf("type" to type)
        )
    }

    private fun trackPendingEventsCancel() {
        analyticsTracker.trackEventAttributes("pending_tx_events_cancel")
    }

    /**
     * Appends a page and then drops any later entry whose id has already been seen, so when ids
     * clash the entry already in the list wins. For example, list [a, b] plus page [b2, c], where
     * b2 has the id of b, becomes [a, b, c]. A null id counts as one id, so only the first
     * transaction without an id is kept. A null or empty page returns early and leaves the list
     * untouched.
     */
    private fun mergeTransactions(newTxns: List<Transaction>?) {
        if (newTxns.isNullOrEmpty()) return

        // Both feeds merge into the same list, so the append and the rebuild both happen under the
        // shared lock.
        synchronized(ADD_TRANSACTIONS_LOCK) {
            transactions.addAll(newTxns)
            val uniqueSet = HashSet<String?>()

            // Keeps the first transaction of each id
            transactions = transactions.filterTo(ArrayList()) { uniqueSet.add(it.id) }
        }
    }

    /**
     * The filter is cleared first, so reloadTransactions takes the unfiltered branch and fetches
     * from the backend.
     */
    fun clearFilter() {
        filter = null
        ui.showFilterCleared()
        reloadTransactions()
    }

    fun openFilter() {
        ui.openFilterSheet(filter)
    }

    /**
     * Looks up which event API version handles the key. The callback runs only on success. On
     * failure the view gets a generic error and nothing else happens.
     */
    private fun loadEventVersion(key: String, eventCallback: ((EventVersion) -> Unit)) {
        val disposable = eventDataStoreV2
                .getEventVersion(key)
                .subscribeNewThreadObserveMain()
                .subscribe({ eventCallback.invoke(it.version) }, { ui.manageGenericError(it) })
        disposable.addTo(disposables)
    }

    private fun trackPaymentRequestCancel(txId: String) {
        analyticsTracker.trackEventAttributes("payment_request_cancel",
                mapOf("tx_id" to txId))
    }

    /**
     * The message attribute is added only when a message is present, so no null value goes into
     * the map.
     */
    private fun trackPaymentRequestReject(txId: String, rejectMessage: FormattedText?) {
        val eventAttributes = mutableMapOf<String, Any>("tx_id" to txId)
        if (rejectMessage != null) {
            eventAttributes["message"] = rejectMessage
        }
        analyticsTracker.trackEventAttributes("payment_request_reject", eventAttributes)
    }

    /**
     * The order matters here. The new filter, a reset pager and an empty list must be in place
     * before the previous stream is disposed and the new one subscribes.
     */
    fun applyFilter(pageObserver: Flowable<Int>, filter: TransactionFilter) {
        this.filter = filter
        filteredPage.resetPager()
        transactions.clear()
        ui.showFilterApplied(filter)

        filterDisposable?.dispose()
        loadFilteredTransactions(filter, pageObserver)
    }

    private fun loadFilteredTransactions(txsFilter: TransactionFilter?, loadMoreObservable: Flowable<Int>) {
        // Without a filter, or without a filter id, nothing is loaded and filterDisposable keeps
        // its old value.
        val filterId = txsFilter?.id ?: return

        // Each emission of loadMoreObservable requests the next page with the same filteredPage
        // object. Each response is then paired with a referral status. flatMapMaybe emits nothing
        // for an empty Maybe, so a page whose referral lookup completes empty is dropped.
        val disposable = transactionsDataStore
                .filteredTransactions(loadMoreObservable.map { filteredPage }, filterId)
                .flatMapMaybe { transactionsResponse ->
                    inviteDataStore
                            .getReferralStatus()
                            .map { referralStatus -> Pair(transactionsResponse, referralStatus) }
                }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnFinish {
                    ui.hideLoading()
                }
                .subscribe({ (transactionsResponse, referralStatus) ->
                    if (transactionsResponse.hasMorePages()) {
                        filteredPage.cursor = transactionsResponse.cursor
                    } else {
                        filteredPage.finished = true
                    }
                    mergeTransactions(transactionsResponse.transactions)
                    // Renders the whole merged list, not only the new page.
                    renderTransactionsWithInvites(transactions, referralStatus)
                }, { ui.manageGenericError(it) })
        filterDisposable = disposable
        disposable.addTo(disposables)
    }

    /**
     * A failure leaves featureFlags at its previous value and reports a generic error.
     */
    fun fetchFeatureFlags() {
        val disposable = profileDataStore
                .featureFlags()
                .subscribeNewThreadObserveMain()
                .subscribe({ featureFlags = it }, { ui.manageGenericError(it) })

        disposable.addTo(disposables)
    }

    /**
     * The screen contract this presenter drives. It also takes generic errors and the UI calls
     * that the action handler needs.
     */
    interface TransactionsView : GenericErrorListener, TransactionActionHandler.TransactionActionUi {
        fun showEmptyState()
        fun showEmptyList()
        fun showTransactions(items: List<ListItem>)
        fun showFilteredTransactions(transactions: List<ListItem>)
        fun showInitialState()
        fun showResetList()
        fun showLoading()
        fun hideLoading()
        fun hideEmptyState()
        fun showPendingCount(count: Int)
        fun showUserBlocked()
        fun showFilterCleared()
        fun showFilterApplied(txFilter: TransactionFilter?)
        fun openFilterSheet(txFilter: TransactionFilter?)
        fun showPlaceholder()
        fun showPartialBalance(date: String, balance: String?)
        fun showBlockUserError(userId: String)
    }

    fun showEmptyPlaceholder() {
        ui.showPlaceholder()
    }

    fun isEmptyStateSeen(): Boolean {
        return emptyStateSeen
    }

    /**
     * Puts the welcome card first in the list and records in preferences that it has been shown.
     * It is skipped when emptyStateSeen was true at its first read.
     */
    private fun addEmptyStateCard(items: MutableList<ListItem>) {
        if (isEmptyStateSeen()) return

        val emptyStateCard = EmptyStateAdapter.Model(
                listId = EMPTY_STATE_ID,
                title = ResourceText(R.string.activity_transactions_empty_state_card_title),
                subtitle = ResourceText(R.string.activity_transactions_empty_state_card_subtitle))

        items.add(0, emptyStateCard)
        userPrefs.setActivitiesTransactionWelcomeShown(true)
    }

    /**
     * Pending rows show the pending count instead of a date. Timestamps are in seconds and are
     * scaled by MILLI_SECONDS, so 90 becomes 90000 ms. The year check tells formatDate whether to
     * include the year. The date text is sent only together with a partial balance, so a row
     * without one sends nothing to the view.
     */
    fun bindTransactionTime(data: TransactionDelegate.Model) {
        if (data.transaction.pending) {
            ui.showPendingCount(pendingCount)
        } else {
            val instance = Calendar.getInstance()
            instance.timeInMillis = data.transaction.timestamp * MILLI_SECONDS
            val datePattern = transactionListDelegate.formatDate(instance.get(Calendar.YEAR) != currentYear(), data.transaction.timestamp * MILLI_SECONDS)
            data.transaction.partialBalance?.let {
                ui.showPartialBalance(datePattern, CurrencyFormatter.formatAmount(it.toAmount()))
            }
        }
    }

    /**
     * Delegates to the handler that create builds with the same view.
     */
    fun performAction(action: TransactionViewAction) {
        transactionActionsDispatcher.handleAction(action)
    }

    /**
     * Reloads first so that paging is reset, then returns the view to its initial state.
     */
    fun refreshAfterAction() {
        reloadTransactions()
        ui.showInitialState()
    }

    /**
     * Fetches the transaction response by id. On success it tracks pending_tx_cancel with the
     * type, using an empty type when the type is null. It then asks the view to refresh instead of
     * reloading here.
     */
    fun performPendingPay(transaction: Transaction) {
        val disposable = transactionsDataStore.getTransactionResponse(transaction.id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    trackPendingTxCancel(transaction.type ?: "")
                    ui.refreshTransactions()
                }, { ui.manageGenericError(it) })

        disposable.addTo(disposables)
    }

    /**
     * Fetches the transaction detail, then tracks a payment request remind and reloads through the
     * presenter. acceptPendingTransaction calls this after it tracks the pay.
     */
    fun performPendingCancel(transaction: Transaction) {
        val disposable = transactionsDataStore.getTransactionDetail(transaction.id)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    trackPaymentRequestRemind(transaction.id, transaction.type ?: "")

                    reloadTransactions()
                }, { ui.manageGenericError(it) })

        disposable.addTo(disposables)
    }

    fun loadTransactions() {
        getTransactions()
    }

    fun remindTransaction(transaction: Transaction) {
        remind(transaction)
    }

    fun acceptPendingTransaction(transaction: Transaction) {
        trackPendingPay()
        performPendingCancel(transaction)
    }

    fun onTransactionsUpdated() {
        reloadTransactions()
    }

    fun trackPendingGroupSee() {
        analyticsTracker.trackEventAttributes("pending_tx_group_see")
    }

    fun trackPendingPay() {
        analyticsTracker.trackEventAttributes("pending_tx_pay")
    }

    /**
     * Deletes the transaction by id, then tracks a remind and reloads. No loading indicator is
     * shown for this call.
     */
    fun remind(transaction: Transaction) {
        val disposable = transactionsDataStore.deleteTransaction(transaction.id)
                .subscribeNewThreadObserveMain()
                .subscribe({
                    trackPaymentRequestRemind(transaction.id, transaction.type ?: "")

                    reloadTransactions()
                }, { ui.manageGenericError(it) })

        disposable.addTo(disposables)
    }

    /**
     * With a filter set, only the filtered pager and the list are reset, and no fetch starts here.
     * Any further page comes only from the filtered stream's page observer. Without a filter, the
     * unfiltered pager is reset and a backend fetch begins.
     */
    fun reloadTransactions() {
        if (filter != null) {
            resetTransactionPaging()
        } else {
            resetPendingPaging()
            ui.showInitialState()
            refreshTransactions()
        }
    }

    /**
     * Sends the request built from the transaction id and the message as a new transaction. On
     * success the reject path records the transaction's own message rather than the message
     * argument, and then completionAction runs. On failure completionAction does not run.
     */
    fun cancelRequest(transaction: Transaction,
                      message: String,
                      completionAction: () -> Unit,
                      rejectRequest: Boolean) {

        val pendingTxCancel = buildTransactionRequest(transaction, message)

        val disposable = transactionsDataStore.createTransaction(pendingTxCancel)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    if (rejectRequest) {
                        trackPaymentRequestReject(transaction.id, transaction.message)
                    } else {
                        trackPaymentRequestCancel(transaction.id)
                    }
                    completionAction()
                }, { ui.manageGenericError(it) })

        disposable.addTo(disposables)
    }

    /**
     * Reloads the transactions whenever the data store signals a refresh
     */
    fun retryAfterLogin() {
        // The listener stays registered until clearCachedTransactions unregisters it.
        transactionsDataStore.registerRefreshListener { postAction { reloadTransactions() } }
    }

    /**
     * A failure shows a block error for this id instead of the generic error.
     */
    fun blockUser(id: String) {
        val disposable = usersDataStore.blockUser(id)
                .subscribeNewThreadObserveMain()
                .subscribe({
                    ui.showUserBlocked()
                }, { ui.showBlockUserError(id) })
        disposable.addTo(disposables)
    }

    /**
     * Builds the same request as cancelRequest but sends it as an edit. On success it tracks
     * pending_tx_cancel and lets the view refresh.
     */
    fun cancelTransaction(transaction: Transaction, message: String) {
        val editTransaction = buildTransactionRequest(transaction, message)

        val disposable = transactionsDataStore.editTransaction(editTransaction)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    trackPendingTxCancel(transaction.type ?: "")
                    ui.refreshTransactions()
                }, { ui.manageGenericError(it) })

        disposable.addTo(disposables)
    }

    /**
     * Only the id, the message and the real flag are set here. All other request fields keep the
     * builder's defaults.
     */
    private fun buildTransactionRequest(transaction: Transaction, message: String): TransactionRequest {
        return TransactionRequest.Builder()
                .real(true)
                .message(message)
                .id(transaction.id)
                .build()
    }

    /**
     * Loads the unfiltered feed. Without fetchFromBackend, a first page may come from the local
     * cache. distinctUntilChanged compares only the transactions lists, so a backend response
     * equal to the cached one is not rendered again. As in the filtered feed, flatMapMaybe drops
     * any response whose referral lookup is empty.
     */
    fun getTransactions(fetchFromBackend: Boolean = false) {
        val disposable = selectTransactionSource(transactionsPage, fetchFromBackend)
                .attachCursorUpdate()
                .distinctUntilChanged { old, new -> old.transactions == new.transactions }
                .flatMapMaybe { transactionsResponse ->
                    inviteDataStore
                            .getReferralStatus()
                            .map { referralStatus -> Pair(transactionsResponse, referralStatus) }
                }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnFinish {
                    ui.hideLoading()
                }
                .subscribe({ (transactionsResponse, referralStatus) ->
                    mergeTransactions(transactionsResponse.transactions)
                    renderFilteredTransactions(transactions, referralStatus)
                }, { ui.manageGenericError(it) })

        disposable.addTo(disposables)
    }

    // Reads the local cache for the first page unless a backend fetch is requested
    private fun selectTransactionSource(transactionsPage: PageInfo, fetchFromBackend: Boolean)
            : Flowable<TransactionsResponse> {
        // Only a first page, which has no cursor yet, reads through the local cache. Later pages
        // and forced refreshes go straight to transactionsForPage.
        return if (transactionsPage.cursor == null && !fetchFromBackend) {
            transactionsDataStore.getTransactionsWithLocal(transactionsPage)
        } else {
            transactionsDataStore.transactionsForPage(transactionsPage)
        }
    }

    /**
     * Local responses never move the cursor or finish paging, so paging advances only on backend
     * responses.
     */
    private fun Flowable<TransactionsResponse>.attachCursorUpdate(): Flowable<TransactionsResponse> {
        return map { txResponse ->
            if (!txResponse.isLocalResponse) {
                if (txResponse.hasMorePages()) {
                    transactionsPage.cursor = txResponse.cursor
                } else {
                    transactionsPage.finished = true
                }
            }
            txResponse
        }
    }

    /**
     * Works in two steps: it looks up the event's API version, then sends the ignore call to the
     * matching store. Success and failure both end with the view refreshing, and on failure an
     * error is shown first.
     */
    fun ignoreEvent(eventId: String) {
        trackPendingEventsCancel()
        loadEventVersion(eventId) { eventVersion ->

            val disposable = fetchEventByVersion(eventVersion, eventId)
                    .subscribeNewThreadObserveMain()
                    .doOnSubscribe { ui.showLoading() }
                    .doOnErrorOrSuccessAction { ui.hideLoading() }
                    .subscribe({
                        ui.refreshTransactions()
                    }, {
                        ui.manageGenericError(it)
                        ui.refreshTransactions()
                    })

            disposable.addTo(disposables)
        }
    }

    // Decide which ignore method to use on V1/V2
    private fun fetchEventByVersion(eventVersion: EventVersion, eventId: String): Maybe<Event> {
        // The when covers both versions with no else branch, so adding an enum value makes this
        // stop compiling until the new value is handled.
        return when (eventVersion) {
            EventVersion.V1 -> eventDataStore.ignore(eventId)
            EventVersion.V2 -> eventDataStoreV2.ignore(eventId)
        }
    }

    fun trackPaymentRequestRemind(id: String, type: String) {
        analyticsTracker.trackEventAttributes("payment_request_remind",
                mapOf("tx_id" to id, "type" to type)
        )
    }

    /**
     * Removes the listener that retryAfterLogin registered.
     */
    fun clearCachedTransactions() {
        transactionsDataStore.unregisterRefresh()
    }

    /**
     * Only non-null fields become attributes, while is_welcome_cent is always sent. Amount and
     * like count go through toLong and toInt before they become strings.
     */
    fun trackTransactionDetailClick(transaction: Transaction) {
        val params = mutableMapOf<String, Any?>()
        transaction.amount?.let {
            params["amount"] = it.toLong().toString()
        }
        transaction.type?.let {
            params["tx_type"] = it
        }
        transaction.status?.let {
            params["status"] = it
        }
        transaction.action?.let {
            params["action"] = it
        }
        transaction.privacy?.let {
            params["privacy"] = it
        }
        transaction.likeCount?.let {
            params["likes"] = it.toInt().toString()
        }
        params["is_welcome_cent"] = transaction.isWelcomeMagic

        analyticsTracker.trackEventAttributes("tx_detail_click", params)
    }

    /**
     * Resets the filter, the pending count and both pagers before the base release runs.
     */
    override fun release() {
        resetFilterAndPaging()
        super.release()
    }

    /**
     * Both resets clear the same list and notify the view, so the view receives showResetList and
     * then showEmptyList.
     */
    private fun resetFilterAndPaging() {
        pendingCount = -1
        filter = null
        resetTransactionPaging()
        resetPendingPaging()
    }

    companion object {
        private const val PAGE_SIZE = 30
        private const val MILLI_SECONDS = 1000L
        /**
         * A string constant that serves as the monitor for mergeTransactions.
         */
        private const val ADD_TRANSACTIONS_LOCK = "add_transactions_lock"
        private const val DISCOVER_CARD_ID = "transactions_discover_card"
        private const val EMPTY_STATE_ID = "transactions_empty_state"

        /**
         * The disposables passed in here go only to the action handler. The disposables that the
         * presenter itself uses are not set here.
         */
        fun create(ui: TransactionsView, context: Context, disposables: CompositeDisposable): TransactionsPresenter {
            return TransactionsPresenter(
                    ui,
                    TransactionRepository2.create(),
                    TransactionListDelegate.create(),
                    TransactionActionHandler.factory.create(context, ui, disposables),
                    AnalyticsTracker.getInstance(),
                    ProfileRepository.create(),
                    ContactsRepository.create(),
                    EventInteractor.newInstance(),
                    EventRepository.create(),
                    UserPreferences.get(),
                    ReferralRepository.create()
            )
        }
    }
}
