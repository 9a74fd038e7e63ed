/*
 * Shows one bank account taken from the hosting activity's intent extras, and lets the user edit
 * its alias, make it the default, delete it or pick it for a transfer. The fragment is a passive
 * view: setupView hands the account to the presenter, click listeners forward actions to the
 * presenter, and the presenter calls back through the View methods below to update the widgets.
 * Results go back to the calling screen through the activity result, either the updated account
 * under "arg.account" or the chosen account under "arg.withdraw". onViewCreated runs setupView
 * before setupListeners, so the presenter holds the account before any click can reach it.
 */
package com.melletix.presentation.bank_account

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import app.base.CachedViewBaseFragment
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.databinding.FragmentBankAccountDetailBinding
import com.melletix.utils.DialogManager
import com.melletix.utils.NotificationHelper
import com.melletix.utils.ViewUtils
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.extensions.viewBinding
import app.bankaccount.BankAccountPresenter
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe

class BankAccountDetailFragment : CachedViewBaseFragment<BankAccountPresenter>(), BankAccountPresenter.View {
  private val binding by viewBinding(FragmentBankAccountDetailBinding::bind)
  /**
   * Built with this fragment as its View, so presenter results arrive through the overridden View
   * methods in this class.
   */
  override var presenter = BankAccountPresenter.create(this)


  /**
   * Dismisses the keyboard on the way out; returning false does not claim the back press.
   */
  override fun onBackPressed(): Boolean {
    hideKeyboard(binding.banksContainer)
    return false
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = 
    inflater.inflate(R.layout.fragment_bank_account_detail, container, false)

  override fun onBeforeViewShows(contentView: View) {
    // Tags the scroll view with a fixed name for a shared-element transition.
    ViewCompat.setTransitionName(binding.overscrollView, "bank_account_detail_element_param")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupView()
    setupListeners()
  }

  private fun setupListeners() {
    // Save is enabled only while the presenter reports that the typed text differs from the stored
    // alias; null text is compared as an empty string.
    binding.alias.setTextListeners(
        afterTextChange = { binding.save.isEnabled = presenter.hasAliasChanged(binding.alias.getText().orEmpty()) })
    binding.save.setOnClickListenerSafe { presenter.updateAlias(binding.alias.getText().orEmpty()) }
    binding.btnDefault.setOnClickListenerSafe { presenter.setDefaultBankAccount() }
    binding.btnTransfer.setOnClickListenerSafe { presenter.onTransferClick() }
    // Tapping the container background behaves like pressing back.
    binding.banksContainer.setOnClickListenerSafe { baseActivity.onBackPressed() }
  }

  private fun setupView() {
    setupNavBar()
    // The account comes from the activity's intent extras, not fragment arguments; missing extras
    // or a missing key hand null to the presenter.
    loadAccountArgument(baseActivity.intent.extras)

    setupOverscroll(binding.overscrollView)
    setupKeyboardDismissal(binding.banksContainer)
  }

  private fun setupNavBar() {
    binding.navbar.showBackButton()
    // Delete never acts directly; it always goes through the confirmation dialog first.
    binding.navbar.addRightText(getString(R.string.action_delete).uppercase())
        .setOnClickListenerSafe { showDeleteAccountDialog() }
  }

  private fun loadAccountArgument(extras: Bundle?) {
    presenter.setBankAccount(extras?.getParcelable("arg.account"))
  }

  /**
   * Only the POSITIVE option reaches deleteBankAccount; any other choice is filtered out, and the
   * subscription is tracked in disposables.
   */
  private fun showDeleteAccountDialog() {
    DialogManager.showAccentDialog(baseActivity, getString(R.string.bank_account_delete),
        getString(R.string.bank_account_delete_confirmation),
        getString(R.string.action_delete),
        getString(R.string.action_cancel),
        R.attr.redColor)
        .filter { it == DialogManager.Option.POSITIVE }
        .subscribe(
            { presenter.deleteBankAccount() },
            { showFatalError(it) })
        .addTo(disposables)
  }

  /**
   * Disables the alias field and hides every action button while a request is running.
   */
  override fun showLoading() {
    binding.loading.show()
    binding.save.hide()
    binding.btnDefault.hide()
    binding.btnTransfer.hide()
    binding.alias.isEnabled = false
  }

  /**
   * Leaves the loading state; the default button is shown only when refreshing is false, while
   * save and transfer are always shown again.
   */
  override fun setRefreshing(refreshing: Boolean) {
    binding.loading.hide()
    binding.save.show()
    binding.btnDefault.setVisible(!refreshing)
    binding.btnTransfer.show()
    binding.alias.isEnabled = true
  }

  override fun showAccountDetails(account: BankAccount) {
    with(binding) {
      bankAccount.setTitle(account.accountNumberMasked)
      bankAccount.setCurrency(account.currency)
      // The default label is only ever added here; no branch clears it for a non-default account.
      if (account.isDefaultBankAccount) {
        bankAccount.setLabelWithColor(getString(R.string.settings_cards_default_card),
            ViewUtils.getThemeColor(context, R.attr.colorPrimaryDark),
            ViewUtils.getThemeColor(context, R.attr.separatorColor))
      }
      // Non-personal accounts lose the alias field and save button; a personal account with a null
      // alias keeps whatever text the field already holds.
      if (account.isPersonal) {
        account.alias?.let { alias.setText(it) }
      } else {
        alias.hide()
        save.hide()
      }
      // For example, a personal non-default account shows the button, while a default account or a
      // non-personal one hides it.
      btnDefault.setVisible(!account.isDefaultBankAccount && account.isPersonal)
    }
  }

  override fun showAccount(account: BankAccount) {
    baseActivity.invalidateOptionsMenu()
    // Writes the updated account back into the same intent and marks it RESULT_OK, so the caller
    // gets it when the activity finishes.
    baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent.putExtra("arg.account", account))
  }

  override fun showDeleted() {
    // Any result set earlier by showAccount is still delivered when the activity closes.
    baseActivity.finish()
  }

  override fun showAccountsLoaded() {
    NotificationHelper.showColoredSnackbar(binding.banksContainer,
        getString(R.string.movement_details_completed_status),
        0)
  }

  override fun navigateToTransfer(bankAccount: BankAccount) {
    // The chosen account goes under "arg.withdraw" instead of "arg.account", and the screen closes
    // at once.
    baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent.putExtra("arg.withdraw", bankAccount))
    baseActivity.finish()
  }

  companion object
}
