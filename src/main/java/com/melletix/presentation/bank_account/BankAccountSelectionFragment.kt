/*
 * Lists the user's bank accounts and returns the one chosen, or starts the flow to add a new one.
 * onViewCreated sets up the list and nav bar, asks the presenter to load the accounts and then
 * subscribes to activity results. The presenter calls back through populateList, showLoading,
 * hideLoading and showError. Results for request code 10008 that pass filterSuccessful become this
 * activity's own result, and OK results for code 9498 go to the presenter as added-account events.
 */
package com.melletix.presentation.bank_account

import app.money.adapters.CardListAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.databinding.FragmentBankAccountSelectionBinding
import app.extensions.filterSuccessful
import app.extensions.viewBinding
import app.bankaccount.BankAccountsPresenter
import app.rx.addTo
import app.typed.Typed
import app.ui.util.setOnClickListenerSafe

class BankAccountSelectionFragment :
  CachedViewFragment<BankAccountsPresenter>(R.layout.fragment_bank_account_selection),
  BankAccountsPresenter.BankAccountsView {

  private val binding by viewBinding(FragmentBankAccountSelectionBinding::bind)
  override var presenter = BankAccountsPresenter.create(this)
  override val screenName = "bank_account_selection"


  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupList()
    loadInitialData()
    bindActivityResults()
  }

  private fun loadInitialData() {
    presenter.loadBankAccounts()
  }

  private fun bindActivityResults() {
    // Copies the result code and data onto this activity and finishes it, passing the selection on
    // to whichever screen opened this one.
    onActivityResultForRequestCode(10008)
      .filterSuccessful()
      .subscribe(
        { data ->
          baseActivity.setResult(data.resultCode, data.data)
          baseActivity.finish()
        },
        { showFatalError(it) })
      .addTo(disposables)
    // Only OK results for this code reach the presenter.
    presenter.observeBankAccountAdded(onOkActivityResultForCode(9498))
  }

  private fun setupList() {
    setupNavBar()

    with(binding.list) {
      layoutManager = LinearLayoutManager(baseActivity)
      // Tells the RecyclerView that changes to its items never change its own size.
      setHasFixedSize(true)
      // The qualifier is needed because inside with(binding.list) a bare adapter would resolve to
      // the RecyclerView's own property.
      adapter = this@BankAccountSelectionFragment.adapter
    }

    // Pull-to-refresh reloads through the presenter, and the spinner is cleared when the presenter
    // calls hideLoading.
    binding.refreshLayout.setOnRefreshListener { onRefresh() }
  }

  private fun setupNavBar() {
    binding.navbar.showBackButton()
    binding.navbar.addRightIcon(R.drawable.ic_add_br)
        .setOnClickListenerSafe { presenter.onAddBankAccountClick() }
  }

  private fun onRefresh() {
    presenter.reloadBankAccounts()
  }

  override fun populateList(list: List<Typed>) {
    // Passing true discards the current item views instead of reusing them for the new data set.
    binding.list.swapAdapter(adapter.withDataSet(list), true)
  }

  override fun openAddBankAccount() {
    // Opening the add-account flow is delegated to logoutManager with this fragment as the origin.
    logoutManager.showAddBankAccount(this)
  }

  override fun returnBankAccount(bankAccount: BankAccount) {
    logoutManager.selectBankAccount(baseActivity, bankAccount)
  }

  override fun showError(exception: Throwable) {
    showFatalError(exception)
  }

  override fun showLoading() {
    binding.refreshLayout.isRefreshing = true
  }

  override fun hideLoading() {
    binding.refreshLayout.isRefreshing = false
  }

  /**
   * Property initializers run in declaration order, so presenter already exists when
   * presenter::onAddBankAccountClick binds to it; the second argument of the click callback is
   * ignored.
   */
  private val adapter = CardListAdapter(
    bankAccountOnClick = { bankAccount, _ ->
      presenter.onBankAccountSelected(bankAccount)
    },
    onAddBankAccountClick = presenter::onAddBankAccountClick
  )
}
