/*
 * Renders the rewards main screen: a total-earned summary, an in-progress rewards list, a grid of
 * merchant programs and a horizontal featured carousel, each backed by its own adapter.
 * RewardsPresenter controls what is visible through the RewardsView callbacks, which switch each
 * section between content, empty and error states. Taps, retry actions, swipe-to-refresh and
 * activity results all go back to the presenter. onViewCreated sets up the lists first, then binds
 * the click and result streams, then calls fetchData2. Rx subscriptions are added to the base
 * class's disposables.
 */
package com.melletix.presentation.rewards

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.CachedViewFragment
import app.rewards.cells.MerchantCardAdapter
import app.rewards.cells.MerchantFullCardAdapter
import app.rewards.cells.RewardCellAdapter
import com.melletix.R
import com.melletix.data.model.balance.TxBalance
import com.melletix.databinding.FragmentRewardsMainBinding
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.DialogManager
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import onboarding4.OnboardingTooltipState
import onboarding4.OnboardingTooltips
import rewards2.RewardsPresenter
import rewards3.FeaturedPromoAdapter
import app.rx.addTo
import app.screens.ErrorScreenConfig
import app.ui.util.setOnClickListenerSafe
import widgets.HorizontalSpaceDecoration
import widgets.HorizontalSpacingDecoration
import widgets.RuleItemDecoration
import widgets.VerticalSpaceDecoration
import kotlin.math.roundToInt

class RewardsMainFragment : CachedViewFragment<RewardsPresenter>(R.layout.fragment_rewards_main),
    RewardsPresenter.RewardsView {

    override val presenter: RewardsPresenter = RewardsPresenter.create(this)
    /**
     * Lazy, so OnboardingTooltips.create runs on its first use in showContent and not while the
     * fragment is being constructed.
     */
    private val statsTracker by lazy { OnboardingTooltips.create(baseActivity) }
    private val binding by viewBinding(FragmentRewardsMainBinding::bind)

    /**
     * The merchant grid has two cell delegates, a compact card and a full card, and both send the
     * tapped merchantId to onProgramClick.
     */
    private val merchantAdapter = DelegatingAdapter(
        MerchantCardAdapter(
            onClick = { presenter.onProgramClick(it.merchantId) }),
        MerchantFullCardAdapter(
            onClick = { presenter.onProgramClick(it.merchantId) })
    )

    private val inProgressAdapter = DelegatingAdapter(
        RewardCellAdapter(onClick = { presenter.onProgramClick(it.merchantId) })
    )

    /**
     * A tapped promo passes its deeplink to showMessageIfPresent, and the presenter may answer
     * through showMessage3.
     */
    private val featuredAdapter = DelegatingAdapter(
        FeaturedPromoAdapter(onClick = { presenter.showMessageIfPresent(it.deeplink) })
    )

    /**
     * true opens the generic error screen and false opens the server error screen, both through
     * logoutManager.
     */
    override fun showErrorState(showGenericError: Boolean) {
        if (showGenericError) {
            logoutManager.openErrorScreen(baseActivity, ErrorScreenConfig.genericError())
        } else {
            logoutManager.openErrorScreen(baseActivity, ErrorScreenConfig.serverError())
        }
    }

    override fun showTotalEarned(totalEarned: TxBalance) {
        binding.totalEarned.apply {
            setTitle(getString(R.string.rewards_main_total_earned))
            // The balance value is handed to the formatter as minor units, together with its
            // currency symbol.
            setAmount(CurrencyFormatter.formatCurrencyMinor(
                totalEarned.value,
                totalEarned.currencySymbol
            ))
            setText(getString(R.string.rewards_main_see_details), R.color.blue_verse)
        }
    }

    override fun showFeaturedMerchants(items: List<ListItem>) {
        binding.featuredMerchantsTitle.show()
        binding.featuredMerchants.show()
        featuredAdapter.submitItems(items)
    }

    override fun showFeaturedUnavailable() {
        binding.featuredMerchantsTitle.hide()
        binding.featuredMerchants.hide()
    }

    /**
     * On a summary error only the error view stays visible; the in-progress title, the list and
     * the total-earned card are hidden until showInProgress shows them again.
     */
    override fun showSummaryError() {
        binding.rewardsInProgressError.show()
        binding.rewardsInProgressTitle.hide()
        binding.rewardsInProgress.hide()
        binding.totalEarned.hide()
    }

    /**
     * Sets the error view's action text to null; resetView puts the retry label back.
     */
    override fun showSummaryFailed() {
        binding.rewardsInProgressError.setActionText(null)
    }

    /**
     * Despite the name, this swaps the merchants grid for the merchants error view and leaves the
     * featured section untouched.
     */
    override fun showFeaturedEmpty() {
        binding.rewardsMerchantsError.show()
        binding.rewardsMerchants.hide()
    }

    override fun showMerchantsFailed() {
        binding.rewardsMerchantsError.setActionText(null)
    }

    /**
     * Restores the retry labels that showSummaryFailed and showMerchantsFailed clear.
     */
    override fun resetView() {
        binding.rewardsMerchantsError.setActionText(getString(R.string.action_retry))
        binding.rewardsInProgressError.setActionText(getString(R.string.action_retry))
    }

    override fun showTrendingSection(
        merchantPage: List<ListItem>,
        spanCount: Int
    ) {
        // A new grid manager is created on each call so the column count follows spanCount,
        // replacing the three columns set in setupMainViews.
        binding.rewardsMerchants.layoutManager = GridLayoutManager(context, spanCount)
        binding.rewardsMerchantsTitle.show()
        // Hides the merchants error and shows the grid.
        showInProgressContent()
        merchantAdapter.submitItems(merchantPage)
    }

    override fun showEmptyInProgress() {
        binding.rewardsInProgressEmptyState.show()
        binding.rewardsInProgress.hide()
    }

    override fun showInProgress(
        rewardsInProgress: List<ListItem>,
        showSeeAll: Boolean
    ) {
        // Undoes what showSummaryError hid, so a successful reload after an error shows the full
        // summary again.
        showTotalEarnedContent()
        binding.rewardsInProgressEmptyState.hide()
        // The see-all action is shown when the presenter asks for it and hidden otherwise.
        if (showSeeAll) {
            binding.rewardsInProgressTitle.setActionTextAndStyle(getString(R.string.rewards_inprogress_see_all_cta), true)
            binding.rewardsInProgressTitle.getActionTextView().show()
        } else {
            binding.rewardsInProgressTitle.getActionTextView().hide()
        }
        inProgressAdapter.submitItems(rewardsInProgress)
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun showContent() {
        // The anchor views and tooltip states are given in matching order: the total-earned amount
        // goes with the earn tooltip and the merchants title action goes with the all-offers
        // tooltip.
        statsTracker.showTooltips(
            listOf(
                binding.totalEarned.amountView,
                binding.rewardsMerchantsTitle.getActionTextView()
            ),
            listOf(
                OnboardingTooltipState.RewardsEarnTooltipState,
                OnboardingTooltipState.RewardsAllOffersTooltipState
            )
        )
    }

    override fun showPauseDialog() {
        // The confirm callback is empty, so the dialog only informs and closing it triggers
        // nothing.
        DialogManager.showConfirmCallbackDialog(
            context,
            getString(R.string.rewards_program_expired_popup_title),
            getString(R.string.rewards_program_expired_popup_body),
            getString(R.string.action_got_it)
        ) { }
    }

    override fun showMessage3(deeplink: String) {
        logoutManager.openDeeplink(baseActivity, deeplink)
    }

    override fun openHelp() {
        // Finishes the hosting activity instead of opening a new screen.
        baseActivity.finish()
    }

    override fun openAllPrograms() {
        logoutManager.openAllPrograms(baseActivity)
    }

    override fun openInProgressList() {
        logoutManager.openInProgressList(baseActivity)
    }

    override fun openMerchants() {
        logoutManager.openMerchants(baseActivity)
    }

    override fun openProgram(rewardId: String) {
        logoutManager.openReward(baseActivity, rewardId)
    }

    override fun openSeeDetails() {
        logoutManager.openSeeDetails(baseActivity)
    }

    /**
     * Matches only adapter position 0 and supplies the first-item rule for the featured carousel's
     * leading-margin decoration.
     */
    class FirstItemRule : RuleItemDecoration.Rule {
        override fun matches(childPosition: Int): Boolean {
            return childPosition == 0
        }
    }

    private fun showInProgressContent() {
        binding.rewardsMerchantsError.hide()
        binding.rewardsMerchants.show()
    }

    private fun showTotalEarnedContent() {
        binding.rewardsInProgressError.hide()
        binding.rewardsInProgressTitle.show()
        binding.rewardsInProgress.show()
        binding.totalEarned.show()
    }

    private fun bindViews() {
        // Both actionTextClicks streams send errors to showFatalError and are kept in disposables;
        // the other listeners are plain view callbacks.
        binding.rewardsInProgressTitle.actionTextClicks()
            .subscribe(
                { presenter.onInProgressSeeAllClick() },
                { showFatalError(it) })
            .addTo(disposables)
        binding.toolbar.addRightIcon(R.drawable.ic_menu_info).setOnClickListenerSafe {
            presenter.onMerchantsClick()
        }
        binding.totalEarned.setOnClickListenerSafe {
            presenter.onSeeDetailsClick()
        }
        binding.rewardsInProgressError.setOnActionClick {
            presenter.retrySummary()
        }
        binding.rewardsMerchantsError.setOnActionClick {
            presenter.retryMerchants()
        }
        binding.rewardsMerchantsTitle.actionTextClicks()
            .subscribe(
                { presenter.onAllProgramsSeeAllClick() },
                { showFatalError(it) })
            .addTo(disposables)
    }

    // Reacts to results of screens opened with request code 33138
    private fun bindActivityEvents() {
        onActivityResultForRequestCode(33138)
            .subscribe(
                { result ->
                    when {
                        // An OK result retries the summary and fetches again, and result code
                        // 17128 calls onRetryClick. Because the when has no else branch, any other
                        // result is ignored.
                        result.isResultOk() -> presenter.retrySummaryAndFetch()
                        result.resultCode == 17128 -> presenter.onRetryClick()
                    }
                },
                ::showFatalError
            )
            .addTo(disposables)
    }

    private fun setupMainViews() {
        binding.toolbar.addLeftBackButton()

        // Starts with three columns until showTrendingSection supplies the presenter's span count.
        binding.rewardsMerchants.layoutManager = GridLayoutManager(context, 3)
        val itemSpacing = resources.getDimension(R.dimen.spacing_2x).roundToInt()
        merchantAdapter.setHasStableIds(true)
        // The same spacing value is used for both horizontal and vertical gaps between merchant
        // cells.
        binding.rewardsMerchants.addItemDecoration(HorizontalSpacingDecoration(itemSpacing, null))
        binding.rewardsMerchants.addItemDecoration(VerticalSpaceDecoration(itemSpacing, null))
        binding.rewardsMerchants.adapter = merchantAdapter
        // No item animator, so resubmitting merchants does not animate cell changes.
        binding.rewardsMerchants.itemAnimator = null

        val itemSpacingSmall = resources.getDimension(R.dimen.spacing_1dp).roundToInt()
        binding.rewardsInProgress.layoutManager = LinearLayoutManager(context)
        binding.rewardsInProgress.addItemDecoration(VerticalSpaceDecoration(itemSpacingSmall, null))
        binding.rewardsInProgress.adapter = inProgressAdapter
        // Swipe-to-refresh reloads every section through loadAll, and the spinner is cleared by
        // hideLoading.
        binding.swipeRefresh.setOnRefreshListener {
            presenter.loadAll()
        }
        setupFeaturedList()
    }

    private fun setupFeaturedList() {

        binding.featuredMerchants.adapter = featuredAdapter
        binding.featuredMerchants.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val startEdgeMargin = resources.getDimensionPixelSize(R.dimen.spacing_4x)
        val horizontalSpacing = resources.getDimensionPixelSize(R.dimen.spacing_2x)
        // Integer division: if spacing_2x resolves to 17 px, each side of an inner gap gets 8 px.
        val halfHorizontalSpacing = horizontalSpacing / 2

        // Wider outer margin around the first and the last item, regular spacing between the others
        binding.featuredMerchants.addItemDecoration(
            HorizontalSpaceDecoration(
                startEdgeMargin,
                halfHorizontalSpacing,
                arrayListOf(FirstItemRule())
            )
        )

        binding.featuredMerchants.addItemDecoration(
            HorizontalSpaceDecoration(
                halfHorizontalSpacing,
                startEdgeMargin,
                arrayListOf(object : RuleItemDecoration.Rule {
                    override fun matches(childPosition: Int): Boolean {
                        // Checked against featuredAdapter at layout time, so the rule follows the
                        // current item count rather than the count when setup ran.
                        return featuredAdapter.isLastPosition(childPosition)
                    }
                })
            )
        )

        binding.featuredMerchants.addItemDecoration(
            HorizontalSpacingDecoration(
                horizontalSpacing,
                arrayListOf(object : RuleItemDecoration.Rule {
                    override fun matches(childPosition: Int): Boolean {
                        // Covers only the middle items. With three items, position 0 gets the
                        // first-item decoration, position 2 the last-item one, and position 1 this
                        // spacing. With a single item, position 0 matches both edge rules and not
                        // this one.
                        return !featuredAdapter.isLastPosition(childPosition) && childPosition != 0
                    }
                })
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMainViews()
        bindViews()
        bindActivityEvents()
        // Called last, after the lists and listeners exist, to start the first load.
        presenter.fetchData2()
    }

    override val screenName: String
        get() = "rewards_main_screen"
}
