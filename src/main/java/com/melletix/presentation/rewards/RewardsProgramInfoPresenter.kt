/*
 * Presenter for a rewards program screen that loads one program's details and its paged
 * transaction history, turns both into list cells and shows them together. start stores the
 * program id and page signal stream, then runs the detail load and the page subscription side by
 * side. Each success rebuilds either programRows or transactionRows. publishRows then joins them
 * with program rows first. Paging state lives in the shared pageInfo and transactionItems, which
 * refresh clears. Each source keeps its own retry budget, used up by non-fatal errors and restored
 * on success.
 */
package com.melletix.presentation.rewards

import android.text.format.DateUtils
import android.text.format.DateUtils.DAY_IN_MILLIS
import adapter.delegate.ListItem
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnFinish as doOnFinally
import app.extensions.isFatalError
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.CaptionRowAdapter
import app.home.cells.ErrorCardAdapter
import app.home.cells.SmallButtonAdapter
import app.home.cells.SpacerDelegate
import app.home.cells.TitleDelegate
import app.home.cells.TransactionDelegate
import app.rewards.api.RewardsRepository
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import app.transactions2.TransactionViewAction
import com.melletix.R
import com.melletix.bluerocket.delegate.ProgressAmountDelegate
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.rewards.RewardsProgramDetail
import com.melletix.data.model.transfer.Transaction
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.currentYear
import com.melletix.utils.simpleDateFormat as simpleDateFormatter
import pausing.PauseTimeCalculator
import text.AmountText
import text.ResourceText
import text.TextValue2
import rewards3.DescriptionAdapter
import java.util.Calendar
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.YEAR
import java.util.concurrent.TimeUnit

class RewardsProgramInfoPresenter(ui: RewardsView, private val rewardsDataStore: RewardsRepository) :
    Presenter<RewardsProgramInfoPresenter.RewardsView>(ui) {

    /**
     * Set only by a successful detail load, so share and onLocationsClick throw
     * UninitializedPropertyAccessException if called before one.
     */
    private lateinit var program: RewardsProgramDetail
    private lateinit var pageObserver: Flowable<Int>
    /**
     * Set only by start with a non-null id; loadPages and loadProgramDetail need start to have run
     * that way first.
     */
    private lateinit var programId: String
    /**
     * Shared paging state: observePages reads it for every page signal and updates its cursor and
     * finished flag after each page.
     */
    private var pageInfo = PageInfo(null, TRANSACTION_LOAD_LIMIT)
    /**
     * Holds every transaction fetched since the last refresh, because each new page regroups the
     * whole list, not just the new page.
     */
    private var transactionItems = mutableListOf<Transaction>()
    internal var transactionRows: List<ListItem> = mutableListOf()
    internal var programRows: List<ListItem> = mutableListOf()

    /**
     * Counts down by one on each non-fatal transaction error and returns to NUM_RETRY after the
     * next successful page.
     */
    internal var transactionRetries = NUM_RETRY
    internal var programRetries = NUM_RETRY

    companion object {
        /**
         * Starting retry budget for both sources: three non-fatal failures in a row leave no retry
         * offered.
         */
        private const val NUM_RETRY = 3
        private const val TRANSACTION_LOAD_LIMIT = 30

        fun create(ui: RewardsView) = RewardsProgramInfoPresenter(ui, RewardsRepository.create())

        /**
         * Section buckets for transactions, checked in the order OLDER, TODAY, YESTERDAY,
         * CURRENT_YEAR by groupTransactionsByDate.
         */
        enum class HeaderDate {
            TODAY, YESTERDAY, CURRENT_YEAR, OLDER
        }
    }

    /**
     * Returns the same PageInfo object the paging stream mutates, not a copy.
     */
    val currentPage get() = pageInfo

    val transactions get() = transactionItems

    fun share() = ui.share(program.name, program.rewardText)

    /**
     * Actions without a transaction are ignored.
     */
    fun onTransactionAction(action: TransactionViewAction) {
        action.transaction?.let { onTransactionClick(it) }
    }

    fun onSeeAllClick() = ui.openTransactionHistory()

    fun onDescriptionClick() = ui.openTerms()

    fun onTransactionClick(transaction: Transaction) = ui.openTransaction(transaction)

    fun onWebsiteClick(url: String?) {
        url?.let { ui.openUrl(it) }
    }

    /**
     * Only clears paging and local lists and tells the view; it neither fetches nor republishes,
     * so new rows appear only after the next page arrives.
     */
    fun refresh() {
        pageInfo.resetPager()
        transactionItems = mutableListOf()
        transactionRows = mutableListOf()
        ui.resetTransactions()
    }

    /**
     * Subscribes to the stored page stream again, which is needed after an error has ended the
     * previous subscription.
     */
    fun loadPages() = observePages(programId, pageObserver)

    fun loadProgramDetail() = loadProgram(programId)

    fun onLocationsClick() = ui.openLocations(program.id)

    /**
     * The timestamp is in seconds, so it is scaled by 1000; the year is shown only when it differs
     * from the current one.
     */
    fun onTransactionDate(data: TransactionDelegate.Model) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = data.transaction.timestamp * 1000
        ui.showTransactionDate(formatDate(calendar.get(YEAR) != currentYear(),
            data.transaction.timestamp * 1000))
    }

    private fun buildProgressModel(
        programDetail: RewardsProgramDetail,
        rewardDaysLeft: Int?,
        isExpired: Boolean
    ): ProgressAmountDelegate.Model {
        // State precedence: expired wins, then a positive day count gives ABOUT_TO_EXPIRE; a null
        // or zero count (e.g. 0) falls through to IN_PROGRESS.
        return ProgressAmountDelegate.Model(
            listId = "progress_id",
            currentProgress = AmountText(programDetail.balance.toAmount(), true),
            totalProgress = AmountText(programDetail.balanceForRewards.toAmount(), true),
            state = when {
                isExpired -> ProgressAmountDelegate.State.EXPIRED
                rewardDaysLeft != null && rewardDaysLeft > 0 -> ProgressAmountDelegate.State.ABOUT_TO_EXPIRE
                else -> ProgressAmountDelegate.State.IN_PROGRESS
            },
            subtext = if (programDetail.hasRewardPending) ResourceText(R.string.rewards_program_pending_subtitle) else
                null
        )
    }

    private fun buildDescriptionRow(programDetail: RewardsProgramDetail) =
            DescriptionAdapter.DescriptionModel(
                    "description_id",
                    description = ResourceText(R.string.rewards_program_description,
                            arrayListOf(programDetail.rewardPercentageString, programDetail.name)),
                    linkString = ResourceText(R.string.rewards_programs_terms_apply)
            )

    /**
     * With eligibleLocations 5, the title says selected locations and a locations subtitle is
     * added; with 0 or less, it shows the offline title and no subtitle. The icon is the same in
     * both cases.
     */
    private fun buildAvailabilityInfo(eligibleLocations: Int): Triple<Int, ResourceText?, ResourceText?> {
        var subtitle: ResourceText? = null
        val title = if (eligibleLocations > 0) {
            subtitle = ResourceText(R.string.rewards_program_availability_locations)
            ResourceText(R.string.rewards_program_availability_selected)
        } else {
            ResourceText(R.string.rewards_program_availability_offline)
        }
        return Triple(R.drawable.ic_address_br, title, subtitle)
    }

    private fun buildEligibilityRow(
        eligibility: RewardsProgramDetail.Eligibility,
        eligibleLocations: Int
    ): ListItem? {
        // Left null for UNKNOWN, so buildEligibilityItem returns null and buildProgramRows adds no
        // eligibility row.
        var icon: Int? = null
        var title: ResourceText? = null
        var subtitle: ResourceText? = null
        when (eligibility) {
            RewardsProgramDetail.Eligibility.ONLINE_ONLY -> {
                icon = R.drawable.ic_world_br
                title = ResourceText(R.string.rewards_program_availability_online)
            }
            RewardsProgramDetail.Eligibility.BOTH -> {
                icon = R.drawable.ic_merchant_br
                title = ResourceText(R.string.rewards_program_availability_both)
            }
            RewardsProgramDetail.Eligibility.OFFLINE_ONLY -> {
                val info = buildAvailabilityInfo(eligibleLocations)
                icon = info.first
                title = info.second
                subtitle = info.third
            }
            RewardsProgramDetail.Eligibility.UNKNOWN -> {}
        }
        return buildEligibilityItem(title, icon, subtitle)
    }

    private fun buildEligibilityItem(
        title: ResourceText?,
        icon: Int?,
        subtitle: ResourceText?
    ) = if (title == null || icon == null) null else CaptionRowAdapter.Model(
    "eligibility_id", icon, title = title,
        actionText = subtitle)

    private fun buildMaxAmountRow(programDetail: RewardsProgramDetail) = CaptionRowAdapter.Model(
    "percentage_id",
    R.drawable.ic_amount_br,
    R.attr.normal_text_color,
    ResourceText(R.string.rewards_program_max_amount_row,
        CurrencyFormatter.formatAmountNoSymbol(programDetail.maxCashback.toAmount())))

    /**
     * pauseAt is in epoch seconds and is converted to milliseconds before formatting.
     */
    private fun formatPauseDate(pauseAt: Long?): String {
        if (pauseAt == null) {
            return ""
        }
        return simpleDateFormatter("dd MMMM, HH:mm").format(TimeUnit.SECONDS.toMillis(pauseAt))
    }

    private fun formatDate(showYear: Boolean, timeInMillis: Long): String = if (showYear) {
        simpleDateFormatter("dd MMMM yyyy").format(timeInMillis)
    } else {
        simpleDateFormatter("dd MMMM").format(timeInMillis)
    }

    /**
     * The trailing days-left text appears only for a positive count, e.g. 2 gives the days-left
     * string and 0 or null gives none.
     */
    private fun buildPauseRow(
        programDetail: RewardsProgramDetail,
        rewardDaysLeft: Int?
    ): CaptionRowAdapter.Model {
        return CaptionRowAdapter.Model(
            "about_to_expire_id", R.drawable.ic_stopwatch_br, R.attr.normal_text_color,
            ResourceText(R.string.rewards_program_pause_row, formatPauseDate(programDetail.pauseAt)),
            if (rewardDaysLeft != null && rewardDaysLeft > 0) ResourceText(R.string.rewards_loyaltycard_days_left, rewardDaysLeft) else null,
            R.attr.pumpkin_main)
    }

    /**
     * Disabled once the pause has expired, so the link stays visible but cannot be tapped.
     */
    private fun buildWebsiteButton(programDetail: RewardsProgramDetail, isExpired: Boolean) = SmallButtonAdapter.SmallButtonModel(
    "url_button_id",
    ResourceText(R.string.rewards_program_web_cta, programDetail.name),
    programDetail.website,
    isEnabled = !isExpired,
    backgroundColorDelegateRow = R.attr.verse_highlighted_background)

	private fun buildProgramRows(programDetail: RewardsProgramDetail): List<ListItem> {
        // Both pause values come from PauseTimeCalculator. The remaining value drives the progress
        // state and the pause row's day count, and the expiry flag disables the website button.
        val pauseRemaining =
            PauseTimeCalculator.calculatePauseRemaining(programDetail.pauseAt, programDetail.expiresSoon)
		val showPause = programDetail.pauseAt != null
        val isExpired = PauseTimeCalculator.isPauseExpired(programDetail.pauseAt)
        val rows = mutableListOf<ListItem>()
		rows.add(buildProgressModel(programDetail, pauseRemaining, isExpired))
        rows.add(buildDescriptionRow(programDetail))
        rows.add(SpacerDelegate.Model("spacer_id_1", R.dimen.spacing_1dp))
        rows.add(buildMaxAmountRow(programDetail))
        buildEligibilityRow(programDetail.eligibility, programDetail.eligibleLocations)
                ?.let { rows.add(it) }
        // Shown when either a remaining count exists or a pause time is set, so a pause time alone
        // still adds the row.
        if (pauseRemaining != null || showPause) rows.add(buildPauseRow(programDetail, pauseRemaining))
        // No button is added when the program has no website.
        if (programDetail.website != null) rows.add(buildWebsiteButton(programDetail, isExpired))
        return rows
    }

    private fun buildTransactionRows(transactions: List<Transaction>, showYear: Boolean): List<ListItem> {
        val rows = mutableListOf<ListItem>()
        // mutableMapOf keeps insertion order, so day groups come out in the order of the already
        // sorted input, newest day first.
        val datesToTransactions = mutableMapOf<Pair<Int, Int>, MutableList<Transaction>>()
        transactions.forEach {
            val date = Calendar.getInstance().apply { timeInMillis = it.timestamp * 1000 }
            val dayOfYear = date.get(DAY_OF_YEAR)
            val year = date.get(YEAR)
            // Keys on day-of-year plus year so the same day number in different years stays
            // separate.
            val dateKey = Pair(dayOfYear, year)
            datesToTransactions
                    .getOrPut(dateKey, {mutableListOf()})
                    .add(it)
        }
        datesToTransactions.forEach { (dayAndYear: Pair<Int, Int>, transactions: MutableList<Transaction>) ->
            val date = Calendar.getInstance().apply {
                set(DAY_OF_YEAR, dayAndYear.first)
                set(YEAR, dayAndYear.second)
            }
            // The header id embeds the key, e.g. day 45 of year Y gives "title_id_45_Y", so each
            // day header has a distinct id.
            rows.add(TitleDelegate.Model("title_id_${dayAndYear.first}_${dayAndYear.second}", TextValue2(formatDate(showYear, date.timeInMillis))))
            addTransactionRows(rows, transactions)
        }
        return rows
    }

    /**
     * Sorts the transactions newest first and builds a list of RecyclerView cells grouped
     * under date headers.
     *
     * @param transactions to add to the list.
     * @return a list of RecyclerView cells ready to draw.
     */
    private fun groupTransactionsByDate(transactions: List<Transaction>?): List<ListItem> {
        // A null list yields no rows at all, not even the leading spacer.
        if (transactions == null) {
            return emptyList()
        }
        //sort transactions
        val sortedTransactions = transactions.sortedWith(Comparator<Transaction> { left, right ->
            when {
                // Descending by timestamp; equal timestamps return 0, and sortedWith is stable, so
                // they keep their incoming order.
                left.timestamp > right.timestamp -> -1
                left.timestamp < right.timestamp -> 1
                else -> 0
            }
        })
        //group them by day
        val sortedByDate = mutableMapOf<HeaderDate, MutableList<Transaction>>()
        sortedTransactions.forEach {
            val date = Calendar.getInstance().apply { timeInMillis = it.timestamp * 1000 }
            val year = date.get(YEAR)
            val dateType = when {
				// The year test comes first, so a transaction from yesterday that falls in the
				// previous calendar year is bucketed as OLDER.
				year != currentYear() -> HeaderDate.OLDER
                (DateUtils.isToday(it.timestamp * 1000)) -> HeaderDate.TODAY
                (DateUtils.isToday(((it.timestamp * 1000) + DAY_IN_MILLIS))) -> HeaderDate.YESTERDAY
                else -> HeaderDate.CURRENT_YEAR
            }
            // Buckets keep first-appearance order, and since the input is sorted newest first,
            // sections follow the order the newest transactions fall into them.
            sortedByDate
                    .getOrPut(dateType, {mutableListOf()})
                    .add(it)
        }
        val rows = mutableListOf<ListItem>()
        // The spacer is always the first transaction cell whenever the list is non-null, even if
        // it is empty.
        rows.add(SpacerDelegate.Model("spacer_id_2", R.dimen.spacing_5x))
        sortedByDate.forEach {
            rows.addAll(buildDateSection(it.key, it.value))
        }

        return rows
    }

    /**
     * Builds a list of RecyclerView cells that display a title and a list of transactions belonging
     * to a date.
     *
     * @param dateType type of date the transactions belong to.
     * @param transactions to add to the list.
     * @return a list of RecyclerView cells ready to draw.
     */
    private fun buildDateSection(dateType: HeaderDate, transactions: List<Transaction>): List<ListItem> {
        val rows = mutableListOf<ListItem>()
        when (dateType) {
            // Today and yesterday get one fixed header each; the other buckets are split further
            // into per-day headers by buildTransactionRows.
            HeaderDate.TODAY -> {
                rows.add(TitleDelegate.Model("title_id_Today", ResourceText(R.string.activity_time_today)))
                addTransactionRows(rows, transactions)
            }
            HeaderDate.YESTERDAY -> {
                rows.add(TitleDelegate.Model("title_id_Yesterday", ResourceText(R.string.activity_time_yesterday)))
                addTransactionRows(rows, transactions)
            }
            HeaderDate.CURRENT_YEAR -> {
                // Dates in the current year omit the year, while OLDER dates include it.
                rows.addAll(buildTransactionRows(transactions, false))
            }
            HeaderDate.OLDER -> {
                rows.addAll(buildTransactionRows(transactions, true))
            }
        }
        return rows
    }

    /**
     * Helper method to add transaction cells to the list of RecyclerView cells.
     *
     * @param list of RecyclerView cells to which the transaction cells are added.
     * @param transactions to add to the list.
     */
    private fun addTransactionRows(list: MutableList<ListItem>, transactions: List<Transaction>) {
        // Each cell id comes from the transaction id, so duplicate transactions across pages would
        // produce duplicate ids.
        transactions
                .map { TransactionDelegate.Model("transaction_id_${it.id}", it) }
                .let { list.addAll(it) }
    }

    private fun resetTransactionRetries() {
        transactionRetries = NUM_RETRY
        // Also clears any transaction error card the view may be showing.
        ui.clearTransactionError()
    }

    private fun handleTransactionError(e: Throwable) {
        // Fatal errors go straight to the view without using a retry.
        if (e.isFatalError) {
            ui.showFatalError(e)
        } else {
            // With a budget of 3, the first failure leaves 2 and offers retry. The third leaves 0,
            // so the card has no action text. The error card replaces all transaction rows while
            // program rows stay.
            transactionRetries--
            transactionRows = mutableListOf(
                    ErrorCardAdapter.Model(
                            listId = "tx_error_id" ,
                            description = ResourceText(R.string.vc_rewards_error_inprogress_body),
                            title = ResourceText(R.string.vc_rewards_error_inprogress_title),
                            actionText = if (transactionRetries > 0) ResourceText(R.string.action_retry) else null,
                            retries = transactionRetries
                    )
            )
            publishRows()
        }
    }

    private fun resetProgramRetries() {
        // Unlike the transaction path, this does not tell the view to clear anything.
        programRetries = NUM_RETRY
    }

    private fun handleProgramError(e: Throwable) {
        if (e.isFatalError) {
            ui.showFatalError(e)
        } else {
            // The view decides how to offer retry; canRetry becomes false once the count reaches
            // 0.
            programRetries--
            ui.showRetry(canRetry = programRetries > 0)
        }
    }

    private fun publishRows() =
            mutableListOf<ListItem>()
                    .apply{
                        addAll(programRows)
                        addAll(transactionRows)
                    }
                    .let {
                        // Passes the program row count so the view can tell where program cells
                        // end and transaction cells begin in the combined list.
                        ui.showItems(programRows.size, it)
                    }

    private fun observePages(programId: String, pageObserver: Flowable<Int>) {
        // Whatever integer the stream emits, the fetch uses the shared currentPage. Signals
        // arriving after the last page are filtered out, and an empty Maybe from the repository
        // emits nothing.
        pageObserver
                .map { currentPage }
                .filter {! currentPage.finished}
                .flatMapMaybe {rewardsDataStore.fetchRewardTransactions(it, programId) }
                // Subscribed on a later main-thread turn, after the caller's refresh, so the page
                // signals (one page 0 on opening) and their pages are all taken on the main thread.
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {ui.showLoading() }
                .doOnFinally {ui.hideLoading() }
                .subscribe({
                    // A null or empty next cursor marks the last page, so later signals are
                    // filtered out; otherwise the cursor advances for the next signal.
                    if (it.nextCursor.isNullOrEmpty()) {
                        currentPage.finished = true
                    } else {
                        currentPage.cursor = it.nextCursor
                    }
                    transactions.addAll(it.transactions)
                    // Regroups all accumulated transactions, so headers and ordering stay correct
                    // across page boundaries.
                    transactionRows = groupTransactionsByDate(transactions).toMutableList()
                    resetTransactionRetries()
                    publishRows()
                }, {handleTransactionError(it)})
                .addTo(disposables)
    }

    private fun loadProgram(programId: String) {
        // Fetches on a new thread and handles the result on the main thread, so rows are built and
        // published there.
        rewardsDataStore.fetchProgramDetail(programId)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showLoading() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    program = it
                    ui.showProgram(it)
                    // The program row list is replaced as a whole, so a reload never duplicates
                    // program cells.
                    programRows = buildProgramRows(it).toMutableList()
                    resetProgramRetries()
                    publishRows()
                }, { handleProgramError(it) }).addTo(disposables)
    }

    fun onClose() = ui.close()

    fun start(programId: String?, pageObserver: Flowable<Int>) {
        // An invalid id stops here without setting programId or pageObserver, so later loadPages
        // or loadProgramDetail calls would throw.
        if (programId == null) {
            ui.showInvalidProgram()
            return
        }
        this.programId = programId
        this.pageObserver = pageObserver
        // Both loads start independently. Whichever finishes first publishes with the other's rows
        // still empty or from an earlier load.
        loadProgram(programId)
        observePages(programId, pageObserver)
    }

    /**
     * Callbacks the presenter drives. showItems receives the full combined list plus the program
     * row count, and showRetry and clearTransactionError reflect the two separate error paths.
     */
    interface RewardsView : GenericErrorListener {
        fun openUrl(url: String)
        fun showProgram(programDetail: RewardsProgramDetail)
        fun showItems(progressModels: Int, items: List<ListItem>)
        fun showRetry(canRetry: Boolean)
        fun clearTransactionError()
        fun showLoading()
        fun hideLoading()
        fun openTransaction(transaction: Transaction)
        fun share(code: String, program: String)
        fun close()
        fun showInvalidProgram()
        fun openTransactionHistory()
        fun openLocations(programId: String)
        fun showTransactionDate(date: String)
        fun resetTransactions()
        fun openTerms()
    }
}
