/*
 * Drives the rewards screen: it fetches a rewards summary and a featured-rewards response from the
 * repository, turns them into list models, and pushes them to the view. The main path, fetchData2,
 * combines both requests, and handleCombinedResult sends each half to its own handler. loadSummary
 * and loadMerchants fetch one source on its own, and the retry methods call them again while a
 * shared counter lasts. resetRetries refills those counters and is called from loadAll. Every
 * subscription is added to the base presenter's disposables, and click handlers log analytics and
 * then ask the view to navigate.
 */
package rewards2

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.analytics.CrashReporter
import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.R
import com.melletix.bluerocket.view.cards.MerchantStatus
import com.melletix.bluerocket.view.rewards_promos.RewardCell
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.rewards.RewardLoyaltyCard
import com.melletix.data.model.rewards.RewardProgram
import com.melletix.data.model.rewards.RewardsFeaturedMerchant
import com.melletix.data.model.rewards.RewardsFeaturedResponse
import com.melletix.data.model.rewards.RewardsSummaryResponse
import com.melletix.utils.ItemOrError
import com.melletix.utils.whenFeatureEnabledOrElse
import app.extensions.isFatalError
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.doOnTerminateAction
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeOnIoObserveMain
import app.extensions.wrapErrors
import io.reactivex.Flowable
import pausing.PauseTimeCalculator
import app.preferences.UserPreferences
import app.profile3.ProfileRepository
import app.rewards.cells.MerchantCardAdapter
import app.rewards.cells.MerchantFullCardAdapter
import app.rewards.cells.RewardCellAdapter
import rewards3.FeaturedPromoAdapter
import app.rewards.api.RewardsRepository
import app.rx.addTo
import text.AmountText
import text.ResourceText
import text.TextValue2
import kotlin.math.roundToInt

/**
 * Built with the view plus a rewards repository, user preferences, a profile repository used for
 * feature-flag checks, and an analytics tracker; the create factory supplies default instances.
 */
class RewardsPresenter(
    ui: RewardsView,
    private val rewardsDataStore: RewardsRepository,
    private val userPrefs: UserPreferences,
    private val profileDataStore: ProfileRepository,
    private val analyticsTracker: AnalyticsTracker,
) : Presenter<RewardsPresenter.RewardsView>(ui) {

    /**
     * With a limit of 2, each retry method reloads twice, and its third call shows the matching
     * failed state instead.
     */
    private val MAX_RETRIES = 2
    /**
     * These three counters are independent and are refilled only by resetRetries: merchantRetries
     * serves retryMerchants, summaryRetries serves retrySummary, and fetchRetries serves
     * retrySummaryAndFetch.
     */
    private var merchantRetries = MAX_RETRIES
    private var summaryRetries = MAX_RETRIES
    private var fetchRetries = MAX_RETRIES

    /**
     * showFatalError is called on this view but is not declared here, so it comes from
     * GenericErrorListener.
     */
    interface RewardsView : GenericErrorListener {
        fun openInProgressList()
        fun openAllPrograms()
        fun openSeeDetails()
        fun openProgram(programId: String)
        fun openMerchants()

        fun showLoading()
        fun hideLoading()
        /**
         * handleError passes true, while retrySummaryAndFetch passes false once its retries are
         * used up.
         */
        fun showErrorState(noRetry: Boolean)

        fun showInProgress(inProgressModels: List<ListItem>, showSeeAll: Boolean)
        fun showFeaturedMerchants(featuredModels: List<ListItem>)
        /**
         * showFeatured passes 2 for the grid cards and 3 for the list cards.
         */
        fun showTrendingSection(trendingModels: List<ListItem>, type: Int)
        fun showPauseDialog()

        fun showTotalEarned(balance: TxBalance)
        fun showEmptyInProgress()
        fun showSummaryError()

        fun showFeaturedEmpty()

        fun showMerchantsFailed()
        fun showSummaryFailed()
        fun showFeaturedUnavailable()

        fun showContent()
        fun resetView()

        fun showMessage3(message: String)

        fun openHelp()
    }

    /**
     * The summary is requested twice here, once by loadSummary and once inside the combined fetch,
     * so showSummary can run twice. resetRetries runs right after both requests start, not after
     * they finish.
     */
    fun loadAll() {
        loadSummary()
        refreshData()
        resetRetries()
    }

    fun refreshData() {
        fetchData2()
    }

    /**
     * Example: starting from 2, the first two calls refetch, and the third shows the error state
     * with noRetry false.
     */
    fun retrySummaryAndFetch() {
        if (fetchRetries > 0) {
            fetchRetries--
            fetchData2()
        } else {
            ui.showErrorState(false)
        }
    }

    /**
     * combineLatest emits only after both sources have emitted. Because each source turns its
     * failure into an item, handleError here gets only failures raised outside those two sources.
     * Loading is shown on subscribe and hidden on terminate.
     */
    fun fetchData2() {
        // Each stream wraps its own failure, so one failing source does not cancel the other
        val zipped = Flowable.combineLatest(
            fetchSummaryStream(),
            fetchFeaturedStream(),
            { summary, merchants -> Pair(summary, merchants) },
        )
        zipped
            .wrapErrors()
            .subscribeOnIoObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnTerminateAction { ui.hideLoading() }
            .subscribe(
                ::handleCombinedResult,
                ::handleError
            ).addTo(disposables)
    }

    /**
     * A missing item with a fatal error goes to showFatalError. A missing item with a null or
     * non-fatal error shows the empty featured state.
     */
    private fun handleFeaturedResult(result: ItemOrError<RewardsFeaturedResponse>) {
        if (!result.hasItem()) {
            val error = result.error
            if (error != null && error.isFatalError) {
                ui.showFatalError(error)
            } else {
                ui.showFeaturedEmpty()
            }
        } else {
            showFeatured(result.getItem())
        }
    }

    /**
     * Follows the same rules as handleFeaturedResult, but for the summary half; the non-fatal case
     * shows the summary error.
     */
    private fun handleSummaryResult(result: ItemOrError<RewardsSummaryResponse>) {
        if (!result.hasItem()) {
            val error = result.error
            if (error != null && error.isFatalError) {
                ui.showFatalError(error)
            } else {
                ui.showSummaryError()
            }
        } else {
            showSummary(result.getItem())
        }
    }

    /**
     * Fatal errors go straight to the view without being recorded. Any other error is recorded
     * with CrashReporter, and the full error state is shown with noRetry true.
     */
    private fun handleError(e: Throwable) {
        if (e.isFatalError) {
            ui.showFatalError(e)
        } else {
            CrashReporter.recordException(e)
            ui.showErrorState(true)
        }
    }

    private fun handleCombinedResult(combinedResult: Pair<ItemOrError<RewardsSummaryResponse>, ItemOrError<RewardsFeaturedResponse>>) {
        val summaryResult = combinedResult.first
        val featuredResult = combinedResult.second

        // Both errors are checked for fatality. When both sides are missing and neither error
        // is fatal, a new Throwable goes to handleError.
        if (!summaryResult.hasItem() && !featuredResult.hasItem()) {
            // A fatal summary error takes priority; otherwise the featured error is used. Example:
            // summary non-fatal and featured fatal picks the featured error, so showFatalError
            // runs. Summary non-fatal and featured null gives null, which leads to handleError.
            val error = summaryResult.error?.takeIf { it.isFatalError } ?: featuredResult.error
            if (error != null && error.isFatalError) {
                ui.showFatalError(error)
            } else {
                handleError(Throwable("No fetched data in rewards"))
            }
        } else {
            // When at least one side has data, each half is handled on its own, so one section can
            // show its error while the other shows content. showContent runs after both.
            handleSummaryResult(summaryResult)
            handleFeaturedResult(featuredResult)
            ui.showContent()
        }
    }

    /**
     * A success is wrapped with the ItemOrError constructor and a failure with
     * ItemOrError.failure, so this stream emits an item instead of an error.
     */
    private fun fetchSummaryStream(): Flowable<ItemOrError<RewardsSummaryResponse>> {
        return rewardsDataStore.fetchRewardsSummary()
            .map { ItemOrError(it) }
            .onErrorReturn { ItemOrError.failure(it) }
            .toFlowable()
    }

    private fun fetchFeaturedStream(): Flowable<ItemOrError<RewardsFeaturedResponse>> {
        return rewardsDataStore.fetchFeaturedRewards()
            .map { ItemOrError(it) }
            .onErrorReturn { ItemOrError.failure(it) }
            .toFlowable()
    }

    /**
     * This fetches the summary on its own. It differs from the combined path in two ways: it uses
     * a new thread, and every error, fatal or not, only calls showSummaryError. Loading is hidden
     * on either outcome.
     */
    fun loadSummary() {
        val summaryStream = rewardsDataStore
            .fetchRewardsSummary()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }

        summaryStream.subscribe(
            ::showSummary,
            { ui.showSummaryError() }
        ).addTo(disposables)
    }

    /**
     * Shows the total earned first, then checks for the pause dialog, then shows either the
     * in-progress list or the empty state.
     */
    private fun showSummary(model: RewardsSummaryResponse) {
        ui.showTotalEarned(model.totalEarned)

        showPausedNotice(model)

        if (model.rewardsInProgress.isNotEmpty()) {
            val progressModels: List<ListItem> = loyaltyCardItems(model.rewardsInProgress)
            ui.showInProgress(progressModels, model.shouldShowSeeAll)
        } else {
            ui.showEmptyInProgress()
        }
    }

    // The pause dialog is shown only once, the first time an expired card is found
    private fun showPausedNotice(model: RewardsSummaryResponse) {
        // The preference is set only after the dialog has been shown. If no card has an expired
        // pause, the flag stays false and every later summary checks again.
        if (!userPrefs.isRewardsExpiredShown()) {
            val hasPaused = model.rewardsInProgress.any { PauseTimeCalculator.isPauseExpired(it.pauseAt) }
            if (hasPaused) {
                ui.showPauseDialog()
                userPrefs.setRewardsExpiredShown(true)
            }
        }
    }

    /**
     * Runs two separate feature-flag checks, each tied to disposables. The first chooses between
     * featured merchants and the unavailable state. The second chooses between grid cards (type 2)
     * and list cards (type 3) for the trending programs.
     */
    private fun showFeatured(model: RewardsFeaturedResponse) {
        profileDataStore.whenFeatureEnabledOrElse(
            disposables,
            {
                ui.showFeaturedMerchants(featuredMerchantItems(model.featured))
            },
            {
                ui.showFeaturedUnavailable()
            },
            "android_rewards_featured_merchants"
        )

        profileDataStore.whenFeatureEnabledOrElse(
            disposables,
            {
                val items = gridProgramItems(model.trending)
                ui.showTrendingSection(items, 2)
            },
            {
                val items = programItems(model.trending)
                ui.showTrendingSection(items, 3)
            },
            "rewards_3_improvements_android"
        )
    }

    /**
     * The listId is built from the name, so a null name gives the suffix "null", and merchants
     * with the same name get the same id. title and merchant are null when description or name is
     * null.
     */
    private fun featuredMerchantItems(models: List<RewardsFeaturedMerchant>): List<ListItem> {
        val listItems = mutableListOf<ListItem>()
        models.forEach {
            val item = FeaturedPromoAdapter.FeaturedPromoModel(
                listId = "rewards_featured_id_${it.name}",
                title = it.description?.let { TextValue2(it) },
                merchant = it.name?.let { TextValue2(it) },
                url = it.logoUrl,
                background = it.color,
                isNew = it.isNew,
                deeplink = it.deeplink
            )
            listItems.add(item)
        }
        return listItems
    }

    private fun loyaltyCardItems(models: List<RewardLoyaltyCard>): List<ListItem> {
        val listItems = mutableListOf<ListItem>()
        models.forEach {
            // The balance becomes a whole percentage of the target. Example: 7 of 9 gives 77.78,
            // which rounds to 78. A target of 0 or less gives 0 instead of dividing. The result is
            // not capped, so 50 of 40 gives 125.
            val progress = if (it.balanceForRewards.value > 0) {
                (it.balance.value.toFloat() / it.balanceForRewards.value * 100).roundToInt()
            } else 0
            val (inactiveText, warningText, mode) = loyaltyCardStatus(it)
            val item = RewardCellAdapter.RewardCellModel(
                listId = "rewards_loyalty_card_${it.id}",
                iconUrl = it.logoUrl,
                merchantName = it.name,
                progress = progress,
                currentAmount = AmountText(it.balance.toAmount(), true),
                totalAmount = AmountText(it.balanceForRewards.toAmount(), true),
                merchantId = it.programId,
                text = warningText,
                hasPendingReward = it.hasRewardPending,
                label = inactiveText,
                mode = mode
            )
            listItems.add(item)
        }
        return listItems
    }

    /**
     * Returns the inactive label, the warning text and the cell mode. An expired pause wins: the
     * mode is BLOCKED with the expired label, and any pending-reward warning is kept. Otherwise a
     * non-null day count sets WARNING and replaces the pending text with the days-left text. With
     * neither, the mode stays IN_PROGRESS.
     */
    private fun loyaltyCardStatus(it: RewardLoyaltyCard): Triple<ResourceText?, ResourceText?, RewardCell.Mode> {
        val days = PauseTimeCalculator.calculatePauseRemaining(it.pauseAt, it.isExpiringSoon)
        var inactive: ResourceText? = null
        var warning: ResourceText? = if (it.hasRewardPending) ResourceText(R.string.rewards_loyaltycard_pending) else null
        var mode = RewardCell.Mode.IN_PROGRESS
        if (PauseTimeCalculator.isPauseExpired(it.pauseAt)) {
            inactive = ResourceText(R.string.rewards_loyaltycard_expired)
            mode = RewardCell.Mode.BLOCKED
        } else if (days != null) {
            warning = ResourceText(R.string.rewards_loyaltycard_days_left, days.toString())
            mode = RewardCell.Mode.WARNING
        }
        return Triple(inactive, warning, mode)
    }

    /**
     * Builds list cards whose percentage text comes from rewardPercentageString.
     */
    private fun programItems(models: List<RewardProgram>): List<ListItem> {
        val listItems = mutableListOf<ListItem>()
        models.forEach {
            val item = MerchantCardAdapter.MerchantCardModel(
                listId = "rewards_merchant_${it.id}",
                imageUrl = it.logoUrl,
                name = TextValue2(it.name),
                isNew = it.isNew,
                percentage = TextValue2(it.rewardPercentageString),
                merchantId = it.id,
                status = merchantStatus(it),
                isDirectCashback = it.isDirectCashback()
            )
            listItems.add(item)
        }

        return listItems
    }

    /**
     * Grid cards use getRewardText for the percentage. Whenever calculatePauseRemaining returns a
     * number, the card also gets an expiration text; note that this path uses expiresSoon, while
     * loyalty cards use isExpiringSoon.
     */
    private fun gridProgramItems(models: List<RewardProgram>): List<ListItem> {
        val listItems = mutableListOf<ListItem>()
        models.forEach {
            val number = PauseTimeCalculator.calculatePauseRemaining(it.pauseAt, it.expiresSoon)
            val expiration = if (number != null)
                ResourceText(R.string.rewards_program_grid_expiration_days, number.toString())
            else null
            val item = MerchantFullCardAdapter.MerchantFullCardModel(
                listId = "rewards_merchant_${it.id}",
                imageUrl = it.logoUrl,
                name = TextValue2(it.name),
                isNew = it.isNew,
                percentage = TextValue2(it.getRewardText()),
                merchantId = it.id,
                status = merchantStatus(it),
                isDirectCashback = it.isDirectCashback(),
                daysUntilExpiration = expiration
            )
            listItems.add(item)
        }

        return listItems
    }

    /**
     * Only a remaining count above 0 gives EXPIRING; null or 0 gives NORMAL. So a count of 0 still
     * gets expiration text in gridProgramItems but has NORMAL status here.
     */
    private fun merchantStatus(it: RewardProgram): MerchantStatus {
        val pauseRemaining = PauseTimeCalculator.calculatePauseRemaining(it.pauseAt, it.expiresSoon)
        return if (pauseRemaining != null && pauseRemaining > 0) {
            MerchantStatus.EXPIRING
        } else {
            MerchantStatus.NORMAL
        }
    }

    /**
     * Besides refilling all three counters, this also asks the view to reset itself.
     */
    private fun resetRetries() {
        merchantRetries = MAX_RETRIES
        summaryRetries = MAX_RETRIES
        fetchRetries = MAX_RETRIES
        ui.resetView()
    }

    fun onProgramClick(programId: String) {
        ui.openProgram(programId)
    }

    /**
     * Each see-all and details click logs its analytics event before navigating.
     */
    fun onAllProgramsSeeAllClick() {
        analyticsTracker.trackEventAttributes("rewards_main_all_programs_see_all_click")
        ui.openAllPrograms()
    }

    fun onInProgressSeeAllClick() {
        analyticsTracker.trackEventAttributes("rewards_main_inprogress_see_all_click")
        ui.openInProgressList()
    }

    fun onSeeDetailsClick() {
        analyticsTracker.trackEventAttributes("rewards_main_see_details_click")
        ui.openSeeDetails()
    }

    fun onMerchantsClick() {
        ui.openMerchants()
    }

    /**
     * Only opens help; nothing is reloaded here.
     */
    fun onRetryClick() {
        ui.openHelp()
    }

    /**
     * Fetches the featured rewards on their own. Any error, fatal or not, shows the empty featured
     * state.
     */
    fun loadMerchants() {
        rewardsDataStore
            .fetchFeaturedRewards()
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showLoading() }
            .doOnErrorOrSuccessAction { ui.hideLoading() }
            .subscribe(
                { showFeatured(it) },
                { ui.showFeaturedEmpty() }
            )
            .addTo(disposables)
    }

    /**
     * Example: from 2, two calls reload the merchants, and the third shows the merchants-failed
     * state.
     */
    fun retryMerchants() {
        if (merchantRetries > 0) {
            merchantRetries--
            loadMerchants()
        } else {
            ui.showMerchantsFailed()
        }
    }

    /**
     * Counts down summaryRetries the same way retryMerchants counts down merchantRetries.
     */
    fun retrySummary() {
        if (summaryRetries > 0) {
            summaryRetries--
            loadSummary()
        } else {
            ui.showSummaryFailed()
        }
    }

    /**
     * A null message is ignored.
     */
    fun showMessageIfPresent(message: String?) {
        message?.let {
            ui.showMessage3(it)
        }
    }

    /**
     * Wires the presenter to the default repository, preferences, profile repository and analytics
     * instances.
     */
    companion object {
        fun create(ui: RewardsView): RewardsPresenter {
            return RewardsPresenter(
                ui,
                RewardsRepository.create(),
                UserPreferences.get(),
                ProfileRepository.create(),
                AnalyticsTracker.getInstance()
            )
        }
    }
}
