/*
 * Lets the user delete a wallet: the fragment reads the WalletInfo from its hosting activity's
 * intent, hands it to the presenter and renders what the presenter reports back through the
 * WalletDeleteView callbacks. Tapping the action button asks the presenter to confirm deletion,
 * and the presenter may reply with a round-up warning dialog whose positive button calls
 * deleteWallet directly. Success sets RESULT_OK and finishes the activity, while errors go to the
 * fatal error handler.
 */
package com.melletix.presentation.multiwallets

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.showAlert
import databinding.FragmentWalletDeleteBinding
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.wallet.options.WalletDeletePresenter
import app.ui.util.setOnClickListenerSafe

class WalletDeleteFragment : CachedViewFragment<WalletDeletePresenter>(R.layout.fragment_wallet_delete),
  WalletDeletePresenter.WalletDeleteView {

  /**
   * Created at construction, so it exists before onViewCreated calls init.
   */
  override val presenter: WalletDeletePresenter = WalletDeletePresenter.create(this)

  override val screenName: String = "mw_settings_delete_with_money_screen"

  private val binding by viewBinding(FragmentWalletDeleteBinding::bind)

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    val extras = baseActivity.intent.extras
    // Without extras, init is never called and the presenter gets no wallet; an extra of the wrong
    // type reaches init as null.
    if (extras != null) {
      val walletInfo: WalletInfo? = extras.getSerializable("arg.wallet_info") as? WalletInfo
      presenter.init(walletInfo)
    }
    binding.toolbar.addLeftBackButton()
    setupListeners()
  }

  private fun setupListeners() {
    binding.btnAction.setOnClickListenerSafe(this::onDeleteClick)
  }

  private fun onDeleteClick(
    @Suppress("UNUSED_PARAMETER") view: View,
  ) {
    // The warning dialog passes this same message, so both paths delete with identical transaction
    // text.
    presenter.onDeleteConfirmed(getString(R.string.mw_delete_wallet_transaction_message))
  }

  override fun showError(error: Throwable) {
    showFatalError(error)
  }

  override fun showDeleteSuccess() {
    // RESULT_OK tells the launching screen that the deletion succeeded.
    baseActivity.setResult(Activity.RESULT_OK)
    baseActivity.finish()
  }

  override fun hideLoading() {
    binding.loading.hide()
  }

  override fun showLoading() {
    binding.loading.show()
  }

  override fun showRoundUpWarning() {
    val message = getString(R.string.roundup_wallet_delete_popup_subtitle)
    showAlert(
      context = requireContext(),
      message =
        FeedbackMessage(
          getString(R.string.roundup_wallet_delete_popup_title),
          message,
        ),
      positiveButton =
        DialogPositiveButton(
          getString(R.string.roundup_wallet_delete_popup_cta2),
          {
            presenter.deleteWallet(
              getString(R.string.mw_delete_wallet_transaction_message),
            )
          },
        ),
      negativeButton = DialogNegativeButton(getString(R.string.roundup_wallet_delete_popup_cta1)),
    )
  }

  override fun showMissingWallet() {
    throw IllegalStateException("This class requires a WalletInfo to be initialized")
  }

  override fun showBalance(balance: Balance) {
    binding.deleteTitle.text =
      getString(
        R.string.mw_delete_wallet_screen_header,
        CurrencyFormatter.formatCurrencyMinor(balance.balance, balance.asset),
      )
  }
}
