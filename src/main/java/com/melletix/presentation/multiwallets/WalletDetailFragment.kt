/*
 * Shows one wallet's detail screen. It reads either a full wallet object or a wallet id from the
 * hosting activity's intent extras and hands it, with the adapter's page flow, to the presenter.
 * The presenter then calls back through the View2 methods to draw the header, transaction list,
 * loading spinner and navigation. Header buttons, toolbar icon and list rows send clicks to the
 * presenter or a deep-link router, and results for two activity request codes trigger refreshes.
 * An app bar offset listener keeps toolbarCollapsed up to date, and that flag also picks what the
 * toolbar icon opens.
 */
package com.melletix.presentation.multiwallets

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import app.ui.anim.ViewAnimations
import app.avatar.AvatarTextModel
import app.base.BackPressHandler
import app.base.CachedViewFragment
import app.lanvavo.LanvaVoGate
import com.google.android.material.appbar.AppBarLayout
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentWalletDetailBinding
import com.melletix.presentation.home.tab.transactions.TransactionActionType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.DeepLinkRouter
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.observeOnMain
import app.extensions.show
import app.extensions.viewBinding
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import app.wallet.options.WalletsTransactionListBundle
import app.wallet.options.WalletListAdapter

class WalletDetailFragment : CachedViewFragment<WalletDetailPresenter>(R.layout.fragment_wallet_detail), WalletDetailPresenter.View2, BackPressHandler {

    private val binding by viewBinding(FragmentWalletDetailBinding::bind)

    override val screenName: String = "mw_detail_page_screen"

    /**
     * Only rows whose action type is DEEPLINK and whose link is non-null react to a click. After
     * routing, the hosting activity is finished.
     */
    private val transactionAdapter: WalletListAdapter = WalletListAdapter(ArrayList()) { transaction ->
        if (transaction.actionType == TransactionActionType.DEEPLINK && transaction.deepLink != null) {
            DeepLinkRouter.Factory.create(baseActivity, navigator).handleRoute(transaction.deepLink)
            baseActivity.finish()
        }
    }

    /**
     * True only while the app bar is fully collapsed. The toolbar icon click reads it, and the
     * offset listener reads it so that fade-out runs only when leaving the collapsed state.
     */
    private var toolbarCollapsed: Boolean = false

    override val presenter: WalletDetailPresenter = WalletDetailPresenter.create(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = baseActivity.intent.extras

        if (args != null) {
            // A missing extra, or one of another type, gives null here.
            val walletInfo: WalletInfo? = run{val arg=args.getSerializable("arg.wallet_info");if (arg is WalletInfo) arg else null}
            val walletId: String? = args.getString("arg.wallet_id")

            // A wallet object wins over an id. If neither extra is present, the presenter is given
            // nothing to load from here.
            when {
                walletInfo != null -> {
                    presenter.bindWallet(walletInfo, transactionAdapter.pageFlow())
                }
                walletId != null -> {
                    presenter.retrieveWalletInfo(walletId, transactionAdapter.pageFlow())
                }
            }
        }

        setupContent()

        bindHeaderActions()
        bindActivityEvents()
    }

    private fun bindHeaderActions() {
        binding.header.close.setOnClickListenerSafe { baseActivity.finish() }
        binding.header.addMoneyButton.setOnClickListenerSafe { checkTransferAllowed() }
        binding.header.moveMoneyButton.setOnClickListenerSafe { presenter.onMoveMoneyClick() }
        binding.header.settings.setOnClickListenerSafe { presenter.onSettingsClick() }
    }

    private fun bindActivityEvents() {
        // An OK result for this code reloads both the transaction list and the wallet info.
        onOkActivityResultForCode(10098)
            .observeOnMain()
            .subscribe({
                presenter.refresh()
                presenter.refreshWalletInfo()
            }, ::manageGenericError).addTo(disposables)

        // Every result code arrives here. OK refreshes only the wallet info, 46170 calls
        // beginLoading, and any other code is ignored.
        onActivityResultForRequestCode(48910)
            .observeOnMain()
            .subscribe({ payload ->
                if (payload.isResultOk()) {
                    presenter.refreshWalletInfo()
                }
                else if (payload.resultCode == 46170) {
                    presenter.beginLoading()
                }
            }, ::manageGenericError).addTo(disposables)
    }

    private fun setupContent() {
        binding.transactionsList.adapter = transactionAdapter
        binding.transactionsList.setHasFixedSize(true)

        binding.swipeRefresh.setOnRefreshListener {
            presenter.refresh()
        }

        setupAppBarListener()
    }

    private fun setupAppBarListener() {
        // The listener closure captures this value, and -1 means "not read yet". It stays -1 for
        // as long as the callback gets a null layout.
        var scrollRange = -1

        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // Read the total scroll range on the first callback
            if (scrollRange == -1) {
                scrollRange = appBarLayout?.totalScrollRange ?: scrollRange
            }

            // The offset is 0 when the bar is expanded and -totalScrollRange when it is fully
            // collapsed. With a range of 300, an offset of -300 sums to 0 and takes the collapsed
            // branch, while -150 takes the else branch.
            if (scrollRange + verticalOffset == 0) {
                if (!binding.toolbar.isVisible()) {
                    binding.toolbar.show()
                }

                // Runs on every callback while the bar is collapsed, not just on the first one.
                ViewAnimations.fadeIn(binding.toolbar)

                toolbarCollapsed = true
            } else {
                if (toolbarCollapsed)
                    ViewAnimations.fadeOut(binding.toolbar)
                toolbarCollapsed = false
            }
        })
    }

    private fun checkTransferAllowed() {
        // Checks the TX_TRANSFER action through the gate. The presenter's add-money handler is
        // passed as the continuation, and errors go to manageGenericError.
        LanvaVoGate.verifyAction(baseActivity, disposables, LanvaVoType.TX_TRANSFER, ::manageGenericError, presenter::onAddMoneyClick)
    }

    private fun bindWalletAvatar(walletInfo: WalletInfo) {
        val avatarString = walletInfo.emoji
        // The round-up badge appears only when roundUp is non-null and active. Otherwise no badge
        // is set.
        val config = AvatarTextModel(avatarString, backgroundRes = R.color.verse_light, badge = if (walletInfo.roundUp?.active == true) R.drawable.ic_roundup_badge else null)
        binding.header.avatar.setAvatar(config)
    }

    override fun showSettings(walletInfo: WalletInfo) {
        logoutManager.openSettings(baseActivity, walletInfo)
    }

    override fun showTransactions(transactions: WalletsTransactionListBundle) {
        binding.transactionsList.show()
        binding.emptyStateText.hide()
        transactionAdapter.updateItems(transactions.transactionsList.toMutableList())

        // Puts back MATCH_PARENT, undoing the fixed pixel height that showEmptyTransactions may
        // have set.
        binding.swipeRefresh.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.swipeRefresh.requestLayout()
    }

    override fun showWalletInfo(walletInfo: WalletInfo) {
        // A null alias falls back to the main wallet title string. The toolbar title below uses
        // the same text.
        val alias = walletInfo.alias ?: getString(R.string.txlist_ui_main_wallet_title)
        binding.header.run {
            title.text = alias
            balance.text = CurrencyFormatter.formatCurrencyMinor(walletInfo.balance.balance, walletInfo.balance.asset)
            bindWalletAvatar(walletInfo)
            // Moving money is disabled only when the balance is exactly zero minor units.
            moveMoneyButton.setEnabled(walletInfo.balance.balance != 0L)
        }

        val toolbarTitle = alias + ": " + CurrencyFormatter.formatCurrencyMinor(walletInfo.balance.balance, walletInfo.balance.asset)
        binding.toolbar.title = toolbarTitle

        binding.toolbar.addLeftBackButton()
        // When the bar is collapsed the icon opens more actions. When it is expanded the same icon
        // opens settings.
        binding.toolbar.addRightIcon(R.drawable.ic_more_br).setOnClickListenerSafe {
            if (toolbarCollapsed) {
                presenter.onMoreActionsClick()
            }
            else {
                presenter.onSettingsClick()
            }
        }
    }

    override fun showAddMoney(walletInfo: WalletInfo) {
        logoutManager.openSendMoney(baseActivity, walletInfo, WalletSendMoneyMode.ADD_MONEY)
    }

    override fun showMoveMoney(walletInfo: WalletInfo) {
        logoutManager.openSendMoney(baseActivity, walletInfo, WalletSendMoneyMode.MOVE_MONEY)
    }

    override fun showMoreActions(walletInfo: WalletInfo) {
        logoutManager.openMoreActions(this, parentFragmentManager, walletInfo)
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun showNoWallet() {
        // Reaching this state crashes the screen with an IllegalStateException instead of showing
        // an empty view.
        throw IllegalStateException("This class requires wallet info to be initialized")
    }

    override fun navigateBack() {
        onBackPressed()
    }

    override fun showEmptyTransactions() {
        binding.emptyStateText.show()
        binding.transactionsList.hide()

        // Make the refresh layout fill the screen below the app bar
        val metrics = DisplayMetrics()
        baseActivity.windowManager.defaultDisplay.getMetrics(metrics)
        val screenHeight = metrics.heightPixels
        // Height is the display height minus the app bar's current height. For example, a 2000 px
        // display and a 600 px app bar give 1400 px.
        binding.swipeRefresh.layoutParams.height = screenHeight - binding.appBar.height
        binding.swipeRefresh.requestLayout()
    }

    override fun onBackPressed(): Boolean {
        // RESULT_OK is set only while the presenter reports isLoadingMore. Otherwise the activity
        // finishes with no result set. Returning true tells the caller that back was handled.
        if (presenter.isLoadingMore)
            baseActivity.setResult(Activity.RESULT_OK)

        baseActivity.finish()
        return true
    }

    override fun clearTransactions() {
        // Removes only the first item, at index 0, from the adapter.
        transactionAdapter.removeItemAt(0)
    }

    override fun showError(e: Throwable) {
        manageGenericError(e)
    }
}
