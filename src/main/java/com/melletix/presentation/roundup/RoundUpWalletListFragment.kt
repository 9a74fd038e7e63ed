/*
 * Lets the user pick a wallet from a list and returns it to the caller as an activity result. The
 * fragment reads the initial wallet id from the host activity's intent and hands it to
 * WalletSelectPresenter.init. After that it only renders what the presenter pushes back through
 * showRows, setActionEnabled and the loading calls. Row taps and the done button go to the
 * presenter. The presenter replies with onWalletSelected to return the choice, or with closeScreen
 * to leave without one.
 */
package com.melletix.presentation.roundup

import adapter.delegate.DelegatingAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.databinding.FragmentRoundupWalletListBinding
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import app.wallet.ui.WalletSelectAdapter
import app.wallet.ui.WalletSelectPresenter

class RoundUpWalletListFragment : CachedViewFragment<WalletSelectPresenter>(R.layout.fragment_roundup_wallet_list), WalletSelectPresenter.WalletSelectView {

    override val presenter = WalletSelectPresenter.create(this)
    override val screenName = "round_up_tutorial_wallet_select_screen"
    /**
     * A row tap passes only the item's listId to the presenter, which decides what the selection
     * becomes.
     */
    private val adapter = DelegatingAdapter(WalletSelectAdapter { item ->
        presenter.applyListSelection(item.listId)
    })
    private val binding by viewBinding(FragmentRoundupWalletListBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // This is null when the activity's intent lacks the extra, and the presenter receives that
        // null unchanged.
        val selectedId: String? = baseActivity.intent?.extras?.getString("arg.initial_wallet")
        presenter.init(selectedId)
    }

    private fun setupViews() {
        binding.toolbar.addLeftBackButton {
            presenter.close()
        }
        binding.walletList.adapter = adapter
        binding.walletList.layoutManager = LinearLayoutManager(context)
        binding.doneButton.setOnClickListenerSafe {
            presenter.notifySelectedWallet()
        }
    }

    override fun showRows(rows: List<WalletSelectAdapter.WalletItem>) {
        adapter.submitItems(rows)
    }

    override fun setActionEnabled(enabled: Boolean) {
        binding.doneButton.isEnabled = enabled
    }

    override fun onWalletSelected(selectedWallet: WalletInfo) {
        // The result reuses the launching intent, so it carries both the original
        // arg.initial_wallet id and the picked WalletInfo under arg.selected_wallet.
        val intent = baseActivity.intent.putExtra("arg.selected_wallet", selectedWallet)
        baseActivity.setResult(Activity.RESULT_OK, intent)
        baseActivity.finish()
    }

    override fun showLoading() {
        binding.loading.show()
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun closeScreen() {
        baseActivity.finish()
    }

}
