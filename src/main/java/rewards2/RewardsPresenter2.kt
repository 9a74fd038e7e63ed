/*
 * Presenter for a paged grid of reward programs. Each value from pageObserver triggers a fetch
 * that uses the shared pageInfo cursor and appends the results to rewards, until a page arrives
 * with no next cursor. After every page, a feature flag picks the full-text or percentage card
 * layout, and the view receives items built from all pages loaded so far. resetAndReload clears
 * rewards and the pager so that a new stream starts from the first page.
 */
package rewards2

import app.base.BasePresenter
import app.base.GenericErrorListener
import app.extensions.applySchedulers
import app.extensions.doOnTerminateAction
import app.profile3.ProfileRepository
import app.rewards.api.RewardsRepository
import app.rewards.cells.MerchantCardAdapter
import app.rewards.cells.MerchantFullCardAdapter
import adapter.delegate.ListItem
import com.melletix.R
import com.melletix.bluerocket.view.cards.MerchantStatus
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.rewards.RewardProgram
import com.melletix.utils.whenFeatureEnabledOrElse
import io.reactivex.Flowable
import app.rx.addTo
import pausing.PauseTimeCalculator
import text.ResourceText
import text.TextValue2

class RewardsPresenter2(
  ui: RewardsPresenter2.RewardsView,
  private val rewardsDataStore: RewardsRepository,
  private val profileDataStore: ProfileRepository
) : BasePresenter<RewardsPresenter2.RewardsView>(ui) {

  companion object {
    fun create(ui: RewardsView): RewardsPresenter2 {
      return RewardsPresenter2(ui, RewardsRepository.create(), ProfileRepository.create())
    }
  }

  /**
   * Shared paging state: the stream reads finished and writes cursor and finished, and
   * resetAndReload resets it.
   */
  val pageInfo = PageInfo(null, 30)

  /**
   * Holds every program loaded across pages; resetAndReload replaces it with a new empty list.
   */
  var rewards = mutableListOf<RewardProgram>()
    private set

  /**
   * Item keys come from the program id, so two programs with the same id give the same key.
   */
  private fun toPercentageItems(rewardPrograms: List<RewardProgram>): List<ListItem> {
    return rewardPrograms
        .map {
          MerchantCardAdapter.MerchantCardModel(
              "rewards_merchant_${it.id}",
              it.isNew,
              it.logoUrl,
              TextValue2(it.name),
              TextValue2(it.rewardPercentageString),
              it.id,
              it.statusFor(),
              it.isDirectCashback()
          )
        }
  }

  /**
   * The expiration label is set only when calculatePauseRemaining returns a value; for a value of
   * 5 it formats "5" into the days string.
   */
  private fun toTextItems(rewardPrograms: List<RewardProgram>): List<ListItem> {
    return rewardPrograms
        .map {
          MerchantFullCardAdapter.MerchantFullCardModel(
              "rewards_merchant_${it.id}",
              it.isNew,
              it.logoUrl,
              TextValue2(it.name),
              TextValue2(it.getRewardText()),
              it.id,
              it.statusFor(),
              it.isDirectCashback(),
              daysUntilExpiration = PauseTimeCalculator.calculatePauseRemaining(it.pauseAt, it.expiresSoon)
                  ?.let { days ->
                    ResourceText(R.string.rewards_program_grid_expiration_days, days.toString())
                  }
          )
        }
  }

  /**
   * A remaining value of 3 gives EXPIRING, while 0, a negative value or null gives NORMAL.
   */
  private fun RewardProgram.statusFor() =
    if (PauseTimeCalculator.calculatePauseRemaining(pauseAt, expiresSoon)?.let { it.toInt() > 0 }
            ?: false)
      MerchantStatus.EXPIRING
    else
      MerchantStatus.NORMAL

  fun resetAndReload() {
    rewards = mutableListOf()
    pageInfo.resetPager()
    ui.reloadRewards()
  }

  fun openMerchant(merchantId: String) {
    ui.openMerchantDetails(merchantId)
  }

  // The feature flag picks between the reward text layout (2) and the percentage layout (3)
  private fun observeImprovements() {
    profileDataStore.whenFeatureEnabledOrElse(
        disposables,
        { ui.showMerchants(toTextItems(rewards), 2) },
        { ui.showMerchants(toPercentageItems(rewards), 3) },
        "rewards_3_improvements_android"
    )
  }

  /**
   * The emitted Int is discarded and only starts a fetch; once finished is set, further emissions
   * are filtered out, and an empty Maybe emits nothing for that page.
   */
  fun setupMerchantsStream(pageObserver: Flowable<Int>) {
    pageObserver.map { pageInfo }
        .filter { !pageInfo.finished }
        .flatMapMaybe { rewardsDataStore.fetchRewardsPrograms(it) }
        .applySchedulers()
        .doOnSubscribe { ui.showLoading() }
        .doOnTerminateAction { ui.hideLoading() }
        .map {
          // An empty cursor means the last page has been loaded
          val cursor = it.nextCursor
          // For example, a nextCursor of "" or null marks the end, while "abc" is stored for the
          // next fetch.
          if (cursor.isNullOrEmpty()) {
            pageInfo.finished = true
          } else {
            pageInfo.cursor = cursor
          }

          rewards.addAll(it.results)
          it
        }
        .subscribe({
          // The loading indicator is hidden after each page here, because doOnTerminateAction runs
          // only when the whole stream ends.
          ui.hideLoading()
          // Runs after every page, so the items are rebuilt from the full accumulated list each
          // time.
          observeImprovements()
        }, { ui.showFatalError(it) })
        .addTo(disposables)
  }

  interface RewardsView : GenericErrorListener {
    fun showMerchants(merchantsItems: List<ListItem>, variant: Int)
    fun reloadRewards()
    fun openMerchantDetails(id: String)
    fun showLoading()
    fun hideLoading()
  }
}
