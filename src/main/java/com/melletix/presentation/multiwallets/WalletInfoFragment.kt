package com.melletix.presentation.multiwallets

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.databinding.FragmentWalletInfoBinding
import app.extensions.viewBinding
import app.wallet.options.AccountListPresenter

class WalletInfoFragment : CachedViewFragment<AccountListPresenter>(R.layout.fragment_wallet_info), AccountListPresenter.AccountListView {

    private val binding by viewBinding { FragmentWalletInfoBinding.bind(it) }

    private val presenter = AccountListPresenter.create(this)

    override fun getPresenter() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupCreateButton()

        presenter.loadAccountNames()
    }

    private fun setupToolbar() = with(binding) {
        toolbar.addLeftBackButton()
        toolbar.title = getString(R.string.mw_tab_bar)
    }

    private fun setupCreateButton() {
        binding.emptyCarousel.setOnCreateWalletClick {
            presenter.onRetryClicked()
        }
    }

    /**
     * The flags only decide whether the carousel includes the round-up step; the carousel sets its
     * own step order.
     */
    override fun showAccountNames(flags: List<String>) {
        binding.emptyCarousel.setSteps(flags)
    }

    /**
     * Opens wallet settings, then reports RESULT_OK to the launching activity before finishing it.
     */
    override fun showRetry() {
        logoutManager.openWalletSettings(baseActivity, null)
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }
}
