/*
 * Pages loyalty cards from the rewards repository and turns each one into a reward cell model for
 * the view. Each emission of the page observer fetches the next page using the shared pageInfo
 * cursor, until the pager is marked finished. Each page's cells are appended to the accumulated
 * cards list, and the whole list is sent to the view again. resetCards clears the cursor and the
 * list, so the next emission starts over from the first page.
 */
package rewards2

import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.applySchedulers
import app.extensions.doOnFinish
import app.rewards.api.RewardsRepository
import app.rewards.cells.RewardCellAdapter
import app.rx.addTo
import adapter.delegate.ListItem
import com.melletix.R
import com.melletix.bluerocket.view.rewards_promos.RewardCell
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.rewards.RewardLoyaltyCard
import io.reactivex.Flowable
import kotlin.math.roundToInt
import pausing.PauseTimeCalculator
import text.AmountText
import text.ResourceText

class LoyaltyCardsPresenter(
    ui: LoyaltyCardsView,
    private val rewardsDataStore: RewardsRepository
) : Presenter<LoyaltyCardsPresenter.LoyaltyCardsView>(ui) {

    /**
     * This holds the paging cursor and the finished flag. The stream reads and updates it on every
     * page, and resetCards rewinds it.
     */
    val pageInfo = PageInfo(null, LOYALTY_CARDS_PAGE_SIZE)
    /**
     * Cells from all pages loaded so far. It is replaced only by resetCards.
     */
    var cards: MutableList<ListItem> = arrayListOf()
        private set

    /**
     * Returns a triple of (ctaMessage, pauseMessage, mode) for a given loyalty card.
     */
    private fun resolveCardStatus(reward: RewardLoyaltyCard): Triple<ResourceText?, ResourceText?, RewardCell.Mode> {
        // A non-null value means the card is paused, and the days-left text shows this count.
        val daysLeft = PauseTimeCalculator.calculatePauseRemaining(reward.pauseAt, reward.isExpiringSoon)
        val isExpired = PauseTimeCalculator.isPauseExpired(reward.pauseAt)
        return Triple(
            when {
                isExpired -> ResourceText(R.string.rewards_loyaltycard_expired)
                else -> null
            },
            when {
                isExpired -> null
                // This branch is reached only when the pause has not expired. The pending message
                // shows only when there is neither an expiry nor a days-left count.
                daysLeft != null -> ResourceText(
                    R.string.rewards_loyaltycard_days_left,
                    daysLeft.toString()
                )
                reward.hasRewardPending -> ResourceText(R.string.rewards_loyaltycard_pending)
                else -> null
            },
            when {
                // Expiry takes precedence over days left, so an expired card is always BLOCKED
                // with no pause text.
                isExpired -> RewardCell.Mode.BLOCKED
                daysLeft != null ->
                    RewardCell.Mode.WARNING
                else -> RewardCell.Mode.IN_PROGRESS
            }
        )
    }

    private fun toCardItems(response: List<RewardLoyaltyCard>): List<ListItem> {
        // For example, a balance of 45 against a target of 60 gives 45 / 60 * 100 = 75. A target
        // of 0 or less gives 0 instead of dividing by zero.
        return response.map { reward ->
            val percentage = if (reward.balanceForRewards.value > 0L) {
                (reward.balance.value.toFloat() / reward.balanceForRewards.value * 100)
                    .roundToInt()
            } else 0

            val (ctaMessage, pauseMessage, mode) = resolveCardStatus(reward)

            RewardCellAdapter.RewardCellModel(
                listId = "rewards_loyalty_card_${reward.id}",
                iconUrl = reward.logoUrl,
                merchantName = reward.name,
                progress = percentage,
                currentAmount = AmountText(reward.balance.toAmount(), true),
                totalAmount = AmountText(reward.balanceForRewards.toAmount(), true),
                merchantId = reward.programId,
                text = pauseMessage,
                hasPendingReward = reward.hasRewardPending,
                label = ctaMessage,
                mode = mode
            )
        }
    }

    fun setUpLoyaltyCardsStream(pageObserver: Flowable<Int>) {
        // Page numbers are ignored. Once pageInfo is finished, later emissions are filtered out
        // and trigger no fetch.
        pageObserver
            .map { pageInfo }
            .filter { !pageInfo.finished }
            .flatMapMaybe { rewardsDataStore.fetchLoyaltyCard(it) }
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }.doOnFinish { ui.hideLoading() }
            .subscribe({
                // A null or empty next cursor marks the last page, so the pager stops.
                it.nextCursor?.takeIf(String::isNotEmpty)?.let { pageToken ->
                    pageInfo.cursor = it.nextCursor
                } ?: run { pageInfo.finished = true }

                // New cells are appended rather than replacing the list, so the view always
                // receives every page loaded so far.
                cards.addAll(toCardItems(it.results))
                ui.showCards(cards)
            }, { ui.showFatalError(it) }).addTo(disposables)
    }

    fun onProgramSelected(programId: String) {
        ui.openProgram(programId)
    }

    fun onRetryClicked() {
        ui.showRetry()
    }

    /**
     * The list is replaced with a new instance, so a list the view received earlier is left
     * unchanged.
     */
    fun resetCards() {
        pageInfo.resetPager()
        cards = arrayListOf()
        ui.showInitialLoading()
    }

    interface LoyaltyCardsView : GenericErrorListener {
        fun showLoading()

        fun hideLoading()

        fun showInitialLoading()

        fun showRetry()

        fun openProgram(programId: String)

        fun showCards(cards: List<ListItem>)
    }

    /**
     * Factory for creating LoyaltyCardsPresenter.
     */
    companion object LoyaltyCardsPresenterFactory {
        private const val LOYALTY_CARDS_PAGE_SIZE = 30

        fun create(ui: LoyaltyCardsView): LoyaltyCardsPresenter =
            LoyaltyCardsPresenter(ui, RewardsRepository.create())
    }
}
