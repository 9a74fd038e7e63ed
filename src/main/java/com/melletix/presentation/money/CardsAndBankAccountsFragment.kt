/*
 * Shows the user's cards and bank accounts in a pull-to-refresh list driven by
 * PaymentMethodsPresenter, which calls back through the PaymentMethodsView overrides to render
 * items, toggle the spinner and report errors. onViewCreated builds the nav bar and recycler, asks
 * the presenter for data, then routes results from child activities either into the presenter or
 * straight onto the host activity. Adding a card or bank account first passes through LanvaVoGate.
 * Detail screens, sheets and dialogs are opened through logoutManager.
 */
package com.melletix.presentation.money

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.bank.sections.MoneyBundleUiMapper
import app.bank.sections.PaymentMethodsPresenter
import app.base.CachedViewFragment
import app.cards3.AddCardNavigator
import app.lanvavo.LanvaVoGate
import app.extensions.hide
import app.extensions.observeOnMain as onMainThread
import app.extensions.viewBinding
import app.money.adapters.CardListAdapter
import app.paymentitems.BankAccountListItemType
import app.paymentitems.CardItemType
import app.rx.addTo
import app.typed.Typed
import app.ui.util.setOnClickListenerSafe

import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentCardsBankAccountsBinding
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.utils.ViewUtils

import io.reactivex.Flowable

class CardsAndBankAccountsFragment : CachedViewFragment<PaymentMethodsPresenter>(R.layout.fragment_cards_bank_accounts),
    PaymentMethodsPresenter.PaymentMethodsView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created with this fragment as its view, so the presenter can call the show/hide methods
     * below.
     */
    override var presenter: PaymentMethodsPresenter = PaymentMethodsPresenter.create(this)
    private val binding by viewBinding(FragmentCardsBankAccountsBinding::bind)

    override val screenName: String = "cards_and_bank_accounts"

    /**
     * The spinner is turned on here after the reload request; turning it off is left to
     * hideLoading or showErrorMessage.
     */
    override fun onRefresh() {
        presenter.reloadData()
        showLoading()
    }

    companion object {
        /**
         * Generated once when the class loads, so every instance of this fragment uses the same id
         * for the plus icon.
         */
        private val ADD_BUTTON_ID = View.generateViewId()
    }

    private fun onAddCardClick() {
        // The card options open only through actionToDoIfVerified; any error from the check goes
        // to manageGenericError instead.
        LanvaVoGate.verifyAction(
            context = baseActivity,
            disposables = disposables,
            lanvaVoType = LanvaVoType.ADD_CARD,
            actionOnError = ::manageGenericError,
            actionToDoIfVerified = ::showAddCardOptions
        )
    }

    private fun onAccountClicked(account: BankAccountListItemType, view: View) {
        logoutManager.openBankAccountDetail(baseActivity,
            view,
            account)
    }

    private fun onCardClicked(card: CardItemType, view: View?) {
        // A click without a view is ignored, since opening the detail screen needs the view.
        if (view != null) {
            logoutManager.openCardDetail(baseActivity, view, card.card)
        }
    }
    fun showAddCardOptions(){
        // context is null when the fragment is not attached, in which case no navigation happens.
        context?.let {
            AddCardNavigator.create().navigateToAddCard(
                fragment = this,
                onNavigateToReadCard = { presenter.trackCardScanClick() },
                onNavigateToAddCardManual = { presenter.trackManualClick() },
                flow = AddCardFlow.ADD_NEW_CARD
            )
        }
    }

    private fun onAddBankAccountClick() {
        LanvaVoGate.verifyAction(
            context = baseActivity,
            disposables = disposables,
            lanvaVoType = LanvaVoType.ADD_BANK_ACCOUNT,
            actionOnError = ::manageGenericError,
            actionToDoIfVerified = ::manageAddBankAccountClick
        )
    }

    /*
     * Setters and inits
     */
    private fun initPresenter() {
        presenter.getData()
    }

    private fun bindActivityEvents() {
        // Activity results are observed by request code
        presenter.bindAddBankAccountResult(observeActivityResultForCodes(9498))
        // Results for two request codes are merged into one stream, so the presenter treats both
        // the same way.
        presenter.bindBankAccountDetailResult(
            Flowable.merge(
                observeActivityResultForCodes(9568),
                observeActivityResultForCodes(9528)
            )
        )
        presenter.bindCardDetailResult(observeActivityResultForCodes(15418))
        bindOnTransactionResult()
        // Code 9568 is observed a second time here: besides the presenter handling above, its
        // result also marks the host activity's result as OK.
        observeActivityResultForCodes(9568)
            .onMainThread()
            .subscribe(
                { baseActivity.setResult(Activity.RESULT_OK) },
                ::manageGenericError
            )
            .addTo(disposables)
    }
    //TRANSACTION
    private fun bindOnTransactionResult() {
        // The child's result code and data are copied onto the host activity, which then finishes,
        // so the result travels on to whoever started it.
        observeActivityResultForCodes(10008)
            .onMainThread()
            .subscribe(
                    { activityResultBundle ->
                        baseActivity.setResult(
                            activityResultBundle.resultCode,
                            activityResultBundle.data
                        )
                        baseActivity.finish()
                    },
                    { manageGenericError(it) }
            )
            .addTo(disposables)
    }

    private fun setupViews() {
        setupNavBar()
        setupRecyclerView()
    }

    private fun setupNavBar() {
        binding.navbar.setup()
        binding.navbar.addRightIcon(R.drawable.ic_plus, id = ADD_BUTTON_ID)
            .setOnClickListenerSafe { showAddAccountDialog() }
    }

    private fun setupRecyclerView() {
        binding.recycler.layoutManager = LinearLayoutManager(baseActivity)
        binding.recycler.setHasFixedSize(true)
        // The first adapter gets items built from empty lists and callbacks that do nothing;
        // showPaymentMethods replaces it once the presenter has data.
        val items = MoneyBundleUiMapper(emptyList(), bankSections = emptyList()).buildItems()
        val adapter = CardListAdapter(ArrayList(items),
            { _, _ -> },
            { _, _ -> },
            {},
            {})
        binding.recycler.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener(this)
        ViewUtils.styleSwipeRefresh(binding.swipeRefresh)
    }
    private fun handleArguments(savedInstance: Bundle?) {
        savedInstance?.let {
            // Reads the host activity's intent extras; a null bundle or a missing key (default
            // false) leaves the screen as is, while true opens the add-bank-account sheet at once.
            if (it.getBoolean("arg.show_add", false)) {
                manageAddBankAccountClick()
            }
        }
    }
    fun manageAddBankAccountClick() {
        logoutManager.showDefaultBottomSheet(this)

    }
    /**
     * Override behavior.
     */
    override fun showPaymentMethods(items: List<Typed>) {
        // Each new list gets a fresh adapter wired to the real click handlers, so item clicks only
        // start working after the first data arrives.
        val adapter = CardListAdapter(items,
            { card, view -> onCardClicked(card, view) },
            { account, view -> onAccountClicked(account, view) },
            ::onAddCardClick,
            ::onAddBankAccountClick)
        // Passing false lets RecyclerView keep its current views instead of recycling all of them
        // during the swap.
        binding.recycler.swapAdapter(adapter, false)
    }

    override fun selectBankAccount(bankAccountName: String) {
        logoutManager.showEmotionalDialog(
            this,
            "first_account",
            getString(R.string.emotional_bank_account_added_title, bankAccountName),
            getString(R.string.emotional_card_added_detail),
            getString(R.string.action_accept),
            R.drawable.account_added
        )

    }

    override fun openBankAccount(bankAccount: BankAccount) {
        logoutManager.openWithdrawFromAccount(baseActivity, bankAccount)
    }

    private fun showAddAccountDialog() {
        logoutManager.showNavSheet(this,fragmentManager)
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showLoading() {
        binding.swipeRefresh.isRefreshing = true
    }

    override fun showErrorMessage(error: Throwable) {
        // On error only the spinner is stopped; the swipe layout stays visible so the user can
        // pull to retry.
        hideLoading()
        // The spinner is stopped before the error is handled.
        manageGenericError(error)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and the adapter are set up before the presenter is asked for data, so its
        // callbacks find the recycler and swipe layout ready; result streams and the arg.show_add
        // check follow.
        setupViews()
        initPresenter()
        bindActivityEvents()
        handleArguments(activity?.intent?.extras)
    }
}
