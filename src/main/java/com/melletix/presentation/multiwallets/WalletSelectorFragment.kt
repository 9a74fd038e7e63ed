/*
 * Runs the wallet picker inside WalletSelectorActivity: on view creation it reads the origin
 * wallet and mode from the host intent and hands them to WalletSelectPresenter. The presenter is
 * built with this fragment as its view, so its callbacks land in the overridden view methods that
 * set the toolbar, swap the list adapter and toggle loading. A tapped wallet goes back to the
 * presenter, and an OK activity result is relayed to the host.
 */
package com.melletix.presentation.multiwallets

import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.databinding.FragmentWalletSelectorBinding
import app.extensions.applySchedulers
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.navigation.ActivityResultBundle
import app.rx.addTo
import app.wallet.options.WalletSelectPresenter
import app.wallet.options.WalletSelectionAdapter
import app.wallet.options.WalletSelectorItemType
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.R

class WalletSelectorFragment :
    CachedViewFragment<WalletSelectPresenter>(R.layout.fragment_wallet_selector),
    WalletSelectPresenter.WalletSelectView {

    override val presenter: WalletSelectPresenter = WalletSelectPresenter.create(this)

    private val binding: FragmentWalletSelectorBinding by viewBinding(FragmentWalletSelectorBinding::bind)

    /**
     * Fixed to the add-money name; showTitle reports a mode-specific name once the mode is known.
     */
    override val screenName: String = "mw_add_money_wallet_selection_screen"

    /**
     * Starts empty so the list has an adapter before data arrives; showWallets replaces it.
     */
    private var adapter = WalletSelectionAdapter()

    // Hands the result of request 10098 back to the calling activity
    private fun subscribeResults() {
        onOkActivityResultForCode(10098)
            .applySchedulers()
            .subscribe(this::finishWithResult, this::showFatalError)
            .addTo(disposables)
    }

    private fun loadArguments() {
        binding.walletList.adapter = adapter

        // With no extras at all, the presenter is never initialised and the list stays empty.
        baseActivity.intent.extras?.let { args ->
            val walletInfo = args.getSerializable(ARG_ORIGIN_WALLET) as? WalletInfo
            val mode: String? = args.getString(ARG_MODE)
            presenter.init(walletInfo, mode)
        }
    }

    private fun finishWithResult(result: ActivityResultBundle) {
        baseActivity.setResult(result.resultCode, result.data)
        baseActivity.finish()
    }

    override fun showMode(mode: String) {
        val modeName =
                    when (mode) {
                        WalletSendMoneyMode.MOVE_MONEY.name -> getString(R.string.mw_move_money_to_header)
                        WalletSendMoneyMode.ADD_MONEY.name -> getString(R.string.mw_add_money_from_header)
                        else -> ""
                    }
        binding.toolbar.title = modeName
        binding.toolbar.addLeftBackButton()
    }

    override fun showTitle(mode: String) {

        // Unlike showMode, an unknown mode here reports no screen title at all.
        mode.let {
            if (it == WalletSendMoneyMode.MOVE_MONEY.name) {
                showAmountScreenTitle("mw_move_money_wallet_selection_screen")
            } else if (it == WalletSendMoneyMode.ADD_MONEY.name) {
                showAmountScreenTitle("mw_add_money_wallet_selection_screen")
            }
        }
    }


    override fun showWallets(manageWalletList: List<WalletSelectorItemType>) {
        // Each call builds a fresh adapter instead of updating the old one, and taps are forwarded
        // to the presenter.
        adapter = WalletSelectionAdapter(manageWalletList.toMutableList()) { selectedWallet ->
            presenter.onWalletSelected(selectedWallet)
        }
        binding.walletList.adapter = adapter
    }

    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun showLoading() {
        binding.loading.show()
    }

    override fun showMissingWallet() {
        // Throws rather than showing an error, so a missing wallet or mode ends the screen with an
        // exception.
        throw IllegalStateException("To init wallet selector we need a wallet and a mode")
    }

    override fun navigateToTransfer(
        fromWallet: WalletInfo,
        toWallet: WalletInfo,
        walletAction: String
    ) {
        logoutManager.navigateToTransfer(baseActivity, fromWallet, toWallet, walletAction )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the view binding is available, and results are subscribed only after
        // the arguments are loaded.
        loadArguments()
        subscribeResults()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These keys are shared with WalletSelectorActivity.createIntent, which writes them.
         */
        const val ARG_MODE = "arg.mode"
        const val ARG_ORIGIN_WALLET = "arg.origin_wallet"
    }
}
