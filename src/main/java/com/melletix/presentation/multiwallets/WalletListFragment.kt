/*
 * Shows the wallets as a list under a collapsing header with balances, or an empty-state carousel
 * when the presenter reports none. On view creation it builds the toolbars, binds clicks to
 * presenter actions and subscribes to two activity-result codes that trigger a refresh. The
 * presenter decides what to show; the fragment only swaps visibility, adapters and labels, and
 * forwards navigation to logoutManager.
 */
package com.melletix.presentation.multiwallets

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import app.ui.anim.ViewAnimations
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.databinding.FragmentWalletListBinding
import com.melletix.utils.CurrencyFormatter
import app.extensions.hide
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.viewBinding
import app.wallet.options.WalletAdapter
import app.wallet.options.WalletItem
import app.wallet.options.WalletListPresenter
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe

class WalletListFragment : CachedViewFragment<WalletListPresenter>(R.layout.fragment_wallet_list), WalletListPresenter.WalletListView {

    private val binding by viewBinding { FragmentWalletListBinding.bind(it) }

    override val presenter = WalletListPresenter.create(this)


    override val screenName
        get() = "mw_entry_point_screen"

    /**
     * Starts as an empty adapter so the list has one before the first showWallets. Each
     * showWallets replaces it rather than updating it.
     */
    private var adapter = WalletAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindViews()
        bindActivityStreams()
    }

    private fun bindViews() {
        binding.walletHeader.createWalletButton.setOnClickListenerSafe {
            presenter.onCreateWalletClick()
        }
        binding.emptyState.setOnCreateWalletClick { presenter.onCreateWalletClick() }

        binding.walletHeader.toolbarHeader.addRightIcon(R.drawable.ic_help_br).setOnClickListenerSafe {
            presenter.onInfoClick()
        }
        binding.walletHeader.toolbarHeader.addLeftBackButton { presenter.onBackClick() }
    }

    private fun bindActivityStreams() {
        // Both request codes handle an OK result the same way: they reload the data and pass
        // success on to this activity's caller. The subscriptions are added to disposables, so
        // they end when those are disposed.
        onOkActivityResultForCode(48910)
            .subscribe(
                {
                    presenter.onRefresh()
                    baseActivity.setResult(RESULT_OK)
                },
                { manageGenericError(it) }
            ).addTo(disposables)

        onOkActivityResultForCode(23121)
            .subscribe(
                {
                    presenter.onRefresh()
                    baseActivity.setResult(RESULT_OK)
                },
                { manageGenericError(it) }
            ).addTo(disposables)
    }

    private fun initViews() {
        binding.toolbar.apply {
            // The toggle uses the id shared through the companion object, so maskBalance and
            // unmaskBalance can later swap its drawable.
            addLeftIcon(R.drawable.ic_visibility_off_br, id = toggleButtonId).setOnClickListenerSafe {
                presenter.onToggleHideBalance()
            }
            addRightIcon(R.drawable.ic_more_br).setOnClickListenerSafe {
                // The same icon does two things: when the header is fully collapsed and the
                // compact toolbar shows, it opens more actions; otherwise it opens info.
                if (isToolbarCollapsed) presenter.onMoreActionsClick() else presenter.onInfoClick()
            }
        }
        binding.walletList.adapter = adapter

        // Called after the adapter is attached, so the first results have a list to fill.
        presenter.onResume()

        binding.swipeRefresh.setOnRefreshListener { presenter.onRefresh() }

        setupAppBarListener()
    }

    /**
     * Starts true and flips only on the transitions below, so the fade-out runs once per crossing
     * rather than on every offset.
     */
    private var isToolbarCollapsed: Boolean = true
    private fun setupAppBarListener() {
        // The total range is read on the first callback, once layout is known; -1 marks it as not
        // yet read.
        var appBarTotalScrollRange = -1
        binding.appBar.addOnOffsetChangedListener(com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarTotalScrollRange == -1) {
                appBarLayout?.let {
                    appBarTotalScrollRange = it.totalScrollRange
                }
            }
            // verticalOffset runs from 0 down to minus the range. With a range of 300, an offset
            // of -300 sums to 0: the header is collapsed and the compact toolbar fades in. Any
            // other offset fades it out, but only if it was showing.
            if (appBarTotalScrollRange + verticalOffset == 0) {
                binding.toolbar.show()
                ViewAnimations.fadeIn(binding.toolbar)
                isToolbarCollapsed = true
            } else if (isToolbarCollapsed) {
                binding.toolbar.makeInvisible()
                ViewAnimations.fadeOut(binding.toolbar)
                isToolbarCollapsed = false
            }
        })
    }

    /**
     * Sets up the separate empty toolbar with a back button, fills the carousel from the flags,
     * then hides the list and the app bar.
     */
    override fun showEmptyStateNames(flags: List<String>) {
        initToolbar(binding.emptyToolbar, getString(R.string.mw_tab_bar), hasBackButton = true)

        binding.emptyState.setSteps(flags)

        binding.walletList.hide()
        binding.emptyToolbar.show()
        binding.appBar.hide()
        binding.emptyState.show()
    }

    override fun showMaskedTotals() {
        // Puts a fixed placeholder in both balance labels and hides the total line; showBalances
        // shows that line again.
        binding.walletHeader.balance.text = "\ud83e\udd2b"
        binding.toolbar.title = "\ud83e\udd2b"
        binding.walletHeader.balanceTotal.visibility = View.INVISIBLE
    }

    override fun maskBalance() {
        // maskBalance and unmaskBalance each set their own icon on the view found by
        // toggleButtonId.
        binding.toolbar.setIconResource(R.drawable.ic_visibility_br, toggleButtonId)
    }

    override fun unmaskBalance() {
        binding.toolbar.setIconResource(R.drawable.ic_visibility_off_br, toggleButtonId)
    }

    override fun showWallets(wallets: List<WalletItem>, isBalanceHidden: Boolean) {
        updateContentVisibility()

        // A fresh adapter carries the hidden flag and the click callback. swapAdapter with true
        // recycles the old views; the height change then needs requestLayout to take effect.
        adapter = WalletAdapter(wallets.toMutableList(), isBalanceHidden) {
            presenter.onWalletClick(it)
        }
        binding.walletList.swapAdapter(adapter, true)

        binding.swipeRefresh.layoutParams.height = MATCH_PARENT
        binding.swipeRefresh.requestLayout()
    }

    private fun updateContentVisibility() {
        binding.emptyState.hide()
        binding.emptyToolbar.hide()
        binding.appBar.show()
        binding.walletList.show()
    }

    override fun showBalances(subwalletsBalance: Balance, totalBalance: Balance) {
        val headerBinding = binding.walletHeader
        val toolbarHeader = binding.toolbar
        // The toolbar and the header both show the sub-wallet balance, formatted from minor units
        // with its asset; the total goes into the secondary line.
        toolbarHeader.title = CurrencyFormatter.formatCurrencyMinor(subwalletsBalance.balance, subwalletsBalance.asset)
        headerBinding.balance.text = CurrencyFormatter.formatCurrencyMinor(subwalletsBalance.balance, subwalletsBalance.asset)
        headerBinding.balanceTotal.text = getString(R.string.mw_entry_total_in_verse, CurrencyFormatter.formatCurrencyMinor(totalBalance.balance, totalBalance.asset))
        headerBinding.balanceTotal.show()
    }

    override fun showError(error: Throwable) {
        manageGenericError(error)
    }

    override fun hideLoading() {
        // Loading state maps directly onto the swipe-refresh spinner, so a pull-to-refresh and a
        // presenter reload share one indicator.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun openCreateWallet() {
        logoutManager.navigateToCreateWalletFlow(baseActivity)
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun goBack() {
        baseActivity.finish()
    }

    override fun openMoreActions() {
        logoutManager.showHelpSheet(this, parentFragmentManager)
    }

    override fun openInfo() {
        logoutManager.openWalletInfo(baseActivity)
    }

    override fun openWallet(walletInfo: WalletInfo) {
        logoutManager.openWalletDetail(baseActivity, walletInfo)
    }

    companion object {
        /**
         * Generated once when the companion loads, so every instance of the fragment uses the same
         * id.
         */
        private val toggleButtonId = View.generateViewId()
    }
}
