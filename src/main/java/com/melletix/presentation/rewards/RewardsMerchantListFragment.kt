/*
 * Shows rewards merchants in a paged grid and acts as the view for RewardsPresenter2. Once
 * onViewCreated has set up the list, the presenter gets the adapter's positionFlow and observes
 * scroll positions through it. It answers with showMerchants, which sets the grid's column count
 * and submits the items. Swipe-to-refresh asks the presenter to reset and reload, and
 * reloadRewards moves the adapter back to position 0. A tap on either card type sends the merchant
 * id to the presenter, which can then call openMerchantDetails.
 */
package com.melletix.presentation.rewards

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.base.CachedViewFragment
import com.melletix.R
import app.binding.RewardsMerchantsBinding
import adapter.delegate.ListItem
import adapter.delegate.PagingDelegateAdapter
import app.extensions.viewBinding
import app.rewards.cells.MerchantCardAdapter
import app.rewards.cells.MerchantFullCardAdapter
import rewards2.RewardsPresenter2
import widgets.HorizontalSpacingDecoration
import widgets.VerticalSpaceDecoration
import kotlin.math.roundToInt

@Suppress("TooManyFunctions")
class RewardsMerchantListFragment: CachedViewFragment<RewardsPresenter2>(R.layout.fragment_rewards_merchant_list), RewardsPresenter2.RewardsView {

    override val presenter = RewardsPresenter2.create(this)

    private val viewBinding by viewBinding(RewardsMerchantsBinding::bind)

    override val screenName: String = "rewards_main_all_programs_screen"


    private fun setupRecyclerView() {
        viewBinding.toolbar.addLeftBackButton()

        // Three columns only until the first showMerchants call sets the column count.
        viewBinding.rewardsMerchants.layoutManager = GridLayoutManager(context, 3)
        // The dimension is rounded to whole pixels, and the same gap is used for both horizontal
        // and vertical spacing.
        val spacingInPx = resources.getDimension(R.dimen.spacing_2x).roundToInt()
        viewBinding.rewardsMerchants.addItemDecoration(HorizontalSpacingDecoration(spacingInPx, null))
        viewBinding.rewardsMerchants.addItemDecoration(VerticalSpaceDecoration(spacingInPx))
        viewBinding.rewardsMerchants.adapter = adapter
        // With no item animator, submitted pages change in place with no change or move
        // animations.
        viewBinding.rewardsMerchants.itemAnimator = null
        viewBinding.swipeRefresh.setOnRefreshListener { presenter.resetAndReload() }
    }

    override fun reloadRewards() {
        adapter.updatePosition(0)
    }

    override fun showMerchants(
        items: List<ListItem>,
        columnCount: Int
    ) {
        // The existing layout manager takes the column count the presenter picks for each
        // result.
        (viewBinding.rewardsMerchants.layoutManager as GridLayoutManager).spanCount = columnCount
        adapter.submitItems(items)
    }

    override fun openMerchantDetails(merchantId: String) {
        logoutManager.openRewardProgramInfo(baseActivity, merchantId)
    }

    override fun hideLoading() {
        viewBinding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        viewBinding.swipeRefresh.isRefreshing = true
    }

    /**
     * Property initializers run when the fragment is constructed, so this adapter already exists
     * when setupRecyclerView attaches it.
     */
    private val adapter = PagingDelegateAdapter(
        MerchantCardAdapter { model -> presenter.openMerchant(model.merchantId) },
        MerchantFullCardAdapter { model -> presenter.openMerchant(model.merchantId) }
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // This call must come after setupRecyclerView, because showMerchants casts the layout
        // manager to GridLayoutManager and would fail if the presenter answered before the grid
        // was set.
        presenter.setupMerchantsStream(adapter.positionFlow)
    }

    companion object
}
