/*
 * Shows the promotions list in a RecyclerView with pull-to-refresh, while PromotionListPresenter
 * decides what to display through the PromotionListView callbacks. Once the view exists,
 * setupViews wires the list and the refresh gesture, then starts the first load. The presenter
 * answers with showLoading/hideLoading, then either showPromotions or showEmptyState. A tapped
 * card logs its click and hands its listId to the presenter, which can call back openPromotion to
 * open the details screen.
 */
package com.melletix.presentation.promotions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import app.base.CachedViewFragment
import app.binding.FragmentPromotionsBinding
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.home.cells.TitleDelegate
import app.promotion.FeaturedPromoAdapter as FeaturedPromoCardDelegate
import app.promotion.PromotionAdapter as PromotionDelegate
import app.promotion.PromotionListPresenter
import com.melletix.R
import com.melletix.utils.ViewUtils

class PromotionsFragment : CachedViewFragment<PromotionListPresenter>(R.layout.fragment_promotions), PromotionListPresenter.PromotionListView {

    private val binding: FragmentPromotionsBinding by viewBinding { FragmentPromotionsBinding.bind(it) }

    override val screenName: String = "promotions_screen"

    override val presenter: PromotionListPresenter = PromotionListPresenter.create(this)

    /**
     * One adapter serves the whole fragment, with delegates for titles, featured cards and regular
     * promotions; the second lambda of each card delegate reports a view through
     * presenter.trackView.
     */
    private val adapter = DelegatingAdapter(
        TitleDelegate(),
        FeaturedPromoCardDelegate(this::onClickFeaturedPromotion) {
            presenter.trackView()
        },
        PromotionDelegate(this::onClickPromotion) {
            presenter.trackView()
        }
    )

    private fun setupViews() {
        with(binding) {
            toolbar.addLeftBackButton()

            val layoutManager = LinearLayoutManager(baseActivity)
            recyclerView.run {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                // The label is needed because inside run a bare adapter means the RecyclerView's
                // own property, so this line would otherwise assign it to itself.
                adapter = this@PromotionsFragment.adapter
            }

            swipeRefreshLayout.setOnRefreshListener {
                // Pull-to-refresh repeats the same load as the first screen, so the spinner is
                // cleared only when the presenter calls hideLoading.
                presenter.loadPromotions()
            }
            ViewUtils.styleSwipeRefresh(swipeRefreshLayout)
        }
        // The first load starts only after the list and listeners are wired, so its results always
        // find a ready adapter.
        presenter.loadPromotions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onClickFeaturedPromotion(item: FeaturedPromoCardDelegate.Model) {
        // A null card skips the click log, but the tap is still forwarded to the presenter.
        item.card?.logClick()
        presenter.onPromotionClick(item.listId)
    }

    private fun onClickPromotion(item: PromotionDelegate.Model) {
        item.card?.logClick()
        presenter.onPromotionClick(item.listId)
    }

    override fun showPromotions(promotions: List<ListItem>) {
        with(binding) {
            // showPromotions and showEmptyState toggle the same two views in opposite ways, so
            // only one of them is visible at a time.
            emptyView.hide()
            adapter.submitItems(promotions)
            swipeRefreshLayout.show()
        }
    }

    override fun showEmptyState() {
        with(binding) {
            swipeRefreshLayout.hide()
            emptyView.show()
        }
    }

    override fun showLoading() {
        // The loading state reuses the pull-to-refresh spinner instead of a separate progress
        // view.
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun openPromotion(id: String) {
        logoutManager.openPromotionDetails(baseActivity, id)
    }

}
