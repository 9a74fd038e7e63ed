/*
 * Lets the user choose a funding source and fee option for a bank transfer, with
 * WithdrawalPresenter driving the view through WithdrawalView callbacks. When the view is created,
 * the fragment sets up the toolbar and list and configures the presenter from the launching
 * intent. It then starts loading deposit methods, cards and balance, and wires up the confirm
 * button and activity results. A source picked in the items sheet or a newly added card comes back
 * as an activity result and is passed to the presenter. A finished transfer closes the activity
 * with an OK result.
 */
package com.melletix.presentation.transfer.fee

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.base.CachedViewFragment
import app.bankaccount.GooglePayRepository
import app.cards3.AddCardNavigator
import app.extensions.filterDataIntents
import app.extensions.setupAdapter
import app.extensions.viewBinding
import app.home.cells.ActionCellAdapter
import app.rx.addTo
import text.TextValue
import text.resolve
import app.ui.row.CardFeeAdapter
import app.ui.util.setOnClickListenerSafe
import banktransfer.BankTransferFeeConfiguration
import banktransfer.BankTransferFeeResult
import banktransfer.WithdrawalPresenter
import banktransfer.WithdrawalPresenter.WithdrawalView
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.melletix.R
import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import com.melletix.data.model.credit_cards.Card
import com.melletix.databinding.FragmentBankTransferFeeBinding
import com.melletix.presentation.money.credit_card.AddCardFlow
import org.joda.time.DateTime

class BankTransferFeeFragment :
	CachedViewFragment<WithdrawalPresenter>(R.layout.fragment_bank_transfer_fee),
	WithdrawalView {

	override val screenName = "bank_transfer_delivery_time_screen"
	private val binding by viewBinding(FragmentBankTransferFeeBinding::bind)
	override val presenter = WithdrawalPresenter.create(this)
	/**
	 * The adapter is built at construction, so it holds presenter method references.
	 * ActionCellAdapter rows call selectTransferSource, and CardFeeAdapter rows call
	 * refreshPaymentMethods.
	 */
	private val itemAdapter = DelegatingAdapter(
		ActionCellAdapter(presenter::selectTransferSource),
		CardFeeAdapter(presenter::refreshPaymentMethods)
	)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.toolbar.title = getString(R.string.withdrawal_selector_title_view)
		binding.toolbar.addLeftBackButton()

		binding.recycler.setupAdapter(itemAdapter)

		loadConfiguration()

		bindPrimaryAction()

		registerActivityResults()
	}

	override fun showConfirmButton(clause: TextValue, enabled: Boolean) {
		binding.primaryAction.apply {
			text = clause.let { it.resolve(resources) }
			isEnabled = enabled
		}
	}

	override fun showItems(items: List<ListItem>?) {
		itemAdapter.submitItems(items.orEmpty())
	}

	override fun showPaymentMethods(items: List<ListItem>) {
		logoutManager.showItemsSheet(
			fragment = this,
			items = items,
			requestCode = 83276,
			screen = "bank_transfer_fee_source_screen"
		)
	}

	override fun showTransferSummary(result: BankTransferFeeResult) {
		baseActivity.run {
			setResult(Activity.RESULT_OK, BankTransferFeeActivity.Launcher.createResultIntent(result))
			finish()
		}
	}

	override fun showGooglePayMethod(paymentMethod: PaymentMethod) {
		GooglePayRepository
			.checkGooglePayAvailability(baseActivity, paymentMethod) { loading, _, _ ->
				presenter.setLoading(loading)
			}
	}

	override fun onAddNewCard() {
		AddCardNavigator.create().navigateToAddCard(
			this@BankTransferFeeFragment,
			flow = AddCardFlow.ADD_NEW_CARD
		)
	}

	private fun loadConfiguration() {
		// checkNotNull throws IllegalStateException when the activity was started without the
		// configuration extra that BankTransferFeeActivity.createIntent supplies.
		val configuration = checkNotNull(
			baseActivity.intent.getParcelableExtra<BankTransferFeeConfiguration>(
				"args.configuration.bank_transfer_fee"
			)
		)

		presenter.configure(configuration)
		presenter.updateCurrentTime(DateTime())
		presenter.loadDepositMethods()
		presenter.loadCards()
		presenter.loadBalance()
	}

	private fun bindPrimaryAction() {
		binding.primaryAction.setOnClickListenerSafe {
			presenter.submitTransfer()
		}
	}

	private fun registerActivityResults() {
		onActivityResultForRequestCode(83276).filterDataIntents().subscribe ({
			handleBottomSheetResult(it)
		}, {
			manageGenericError(it)
		}).addTo(disposables)

		onActivityResultForRequestCode(9488).filterDataIntents().subscribe({
			handleAddNewCard(it)
		}, {
			manageGenericError(it)
		}).addTo(disposables)
	}

	private fun handleAddNewCard(data: Intent) {
		// The cast throws when the result has no Card under "arg.card".
		val card = data.getParcelableExtra<Parcelable>("arg.card") as Card
		presenter.onCardAdded(card)
	}

	private fun handleBottomSheetResult(data: Intent) {
		// A missing list id becomes an empty string, and that empty string is still passed to
		// selectPaymentMethod.
		val listId = data.getStringExtra("SELECTED_LIST_ID").orEmpty()
		presenter.selectPaymentMethod(listId)
	}
}
