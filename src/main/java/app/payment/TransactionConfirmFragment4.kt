/*
 * A fragment that drives an event-ticket transaction confirmation by passing clicks, saved state,
 * PIN requests and activity results to an EventTicketPresenter. observeState subscribes to streams
 * of activity results keyed by request codes, and adds every subscription to disposables. The card
 * and bank-account results first call setVersionAndMethod with an id and a card-flow presenter,
 * then ask the presenter to apply or refresh the selection. onSaveInstanceState writes values that
 * restoreState reads back under matching keys.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CardFactory
import kotlin.Pair
import io.reactivex.Flowable
import app.expense.EventTicketPresenter
import app.expense.TxConfirmationPresenter
import app.extensions.filterDataIntents
import app.extensions.applySchedulers
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe

class TransactionConfirmFragment4 : TxConfirmationFragment<EventTicketPresenter>(), EventTicketPresenter.EventTicketView {
	override val presenter = EventTicketPresenter.create(this)

	companion object Factory {
		fun create() = TransactionConfirmFragment4()
	}

	override fun setupPresenter() { }

	/**
	 * Sends the comment field's current text with the flag, so the presenter gets whatever the
	 * user typed at the moment of confirmation.
	 */
	override fun confirmWithInput(enabled: Boolean) {
		presenter.confirm(binding.comment.text.toString(), enabled)
	}

	override fun setupViews()  {
		binding.confirm.setOnClickListenerSafe { onConfirmClicked(it) }
		binding.changeTickets.setOnClickListenerSafe { onChangeTicketsClicked(it) }
	}

	/**
	 * The confirm button calls onViewAttached on the presenter, not confirm.
	 */
	private fun onConfirmClicked(view: View) {
		presenter.onViewAttached()
	}

	private fun onChangeTicketsClicked(view: View) {
		presenter.updateCardStatus()
	}

	override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
		presenter.setIntentBundle(txConfirmationIntentBundle)
	}

	override fun restoreState(bundle: Bundle?) {
		// A null bundle restores nothing. Missing keys fall back to defaults: no webview info,
		// both flags false, card id -1, one ticket.
		bundle?.let { b ->
			val webViewInfo = b.getParcelable<WebViewInfo>("arg_webview")
			val fromWebView = b.getBoolean("arg_from_webview", false)
			val real = b.getBoolean("arg_real", false)
			val cardId = b.getLong("arg.selected_transfer_id", -1L)
			val tickets = b.getInt("arg_tickets", 1)
			presenter.recoverFromSavedInstance(webViewInfo, fromWebView, real, cardId, tickets, null)
		}
	}

	override fun setupListeners() {
		presenter.onViewReady()
	}

	override fun observeState() {
		// The two streams for codes 10038 and 31812 share this pattern. In retryWhen, each error
		// goes to handleError, and the -1 emitted makes retryWhen resubscribe upstream, so the
		// listener stays alive. The subscribe error handler runs only if the retry stream itself
		// fails.
		val encryptedDetailsBundle = onActivityCancelResult(10038) { presenter.retryPinFlow() }
			.flatMap { presenter.finishWithDefaults().toFlowable() }
			.applySchedulers()
			// report each error and resubscribe
			.retryWhen { t: Flowable<Throwable> ->
				t.flatMap {
					presenter.handleError(it)
					Flowable.just(-1)
				}
			}
			.subscribe({ presenter.manageSuccessfulTransactionBundle(it) },
				{ presenter.handleError(it) })
		encryptedDetailsBundle.addTo(disposables)

		// The !! throws when the extra is absent. That error ends this subscription and reaches
		// showFatalError.
		val newBankAccount = onOkActivityResultForCode(9498).filterDataIntents()
			.map { it.getParcelableExtra<BankAccount>("arg.new_bank_account")!! }
			.doOnNext { bank: BankAccount ->
				presenter.setVersionAndMethod(bank.id, CardFlowDeferredPresenter(this))
			}
		// doOnNext has already stored the account id and deferred flow, so applyCardSelection sees
		// the new selection.
		newBankAccount.subscribe(
			{ presenter.applyCardSelection() },
			{ this.showFatalError(it) }).addTo(disposables)

		// The card id is widened with toLong to match the bank-account path, which uses a Long id.
		val card = onOkActivityResultForCode(9488).filterDataIntents()
			.map { it.getParcelableExtra<Card>("arg.card")!! }
			.doOnNext { card: Card ->
				presenter.setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this))
			}
		card.subscribe(
			{ presenter.applyCardSelection() },
			{ this.showFatalError(it) }).addTo(disposables)

		// The results for codes 11552 and 15552 are handled the same way, by handleIntent.
		onOkActivityResultForCode(11552).filterDataIntents().subscribe(
			{ this.handleIntent(it) }, { showFatalError(it) }).addTo(disposables)

		onOkActivityResultForCode(15552).filterDataIntents().subscribe(
			{ this.handleIntent(it) }, { showFatalError(it) }).addTo(disposables)

		// A result without the tickets extra counts as one ticket.
		val numTickets = onOkActivityResultForCode(12053).filterDataIntents()
			.map { it.getIntExtra("arg_tickets", 1) }
		numTickets.subscribe({ presenter.updatePinRequest(it) }, { showFatalError(it) }).addTo(disposables)

		onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
			.applySchedulers()
			.subscribe( { presenter.retryWebView() }, { showFatalError(it) }).addTo(disposables)

		onActivityCancelResult(31812) { presenter.retryPinFlow() }
			.flatMap { presenter.fetchDepositTransaction().toFlowable() }
			.applySchedulers()
			// report each error and resubscribe
			.retryWhen { t: Flowable<Throwable> ->
				t.flatMap {
					presenter.handleError(it)
					Flowable.just(-1)
				}
			}
			.subscribe({ presenter.manageSuccessfulTransactionBundle(it) },
				{ presenter.handleError(it) })
			.addTo(disposables)
	}

	/**
	 * The PIN flow built by requestPin is passed to the presenter, which handles its response.
	 */
	override fun confirmWithPin(pinConfirmType: PinConfirmType, cardStateBundle: Pair<Long, String>, responseCall: (Pair<Int, String>) -> Flowable<TransactionResponse>) {
		val pinResponse = this@TransactionConfirmFragment4.requestPin(pinConfirmType, cardStateBundle, responseCall)
		presenter.managePinResponse2(pinResponse)
	}

	private fun handleIntent(data: Intent) {
		val cardArg = data.getParcelableExtra<Card>("arg.card")
		val googlePayToken = data.getStringExtra("args.google_pay_token")
		// A card extra takes priority over a token. When the intent has neither, nothing happens.
		if (cardArg != null) {
			presenter.setVersionAndMethod(cardArg.id.toLong(), CardFlowAutofillPresenter(this))
			presenter.refreshOnResume()
		} else if (googlePayToken != null) {
			// The Google Pay path has no stored card, so it uses id -1 with the manual flow. It
			// shows a card built by CardFactory before handing over the token.
			presenter.setVersionAndMethod(-1L, CardFlowManualPresenter(this))
			val dummyCard = CardFactory.createGooglePayCard(resources)
			showSelectedCard(dummyCard)
			presenter.onGooglePayToken(googlePayToken)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// These keys must match those read in restoreState. The ticket count comes from the
		// presenter's intent bundle.
		outState.putParcelable("arg_webview", presenter.webViewInfo)
		outState.putBoolean("arg_from_webview", presenter.webViewShown)
		outState.putBoolean("arg_real", presenter.isChallengeRequired())
		outState.putInt("arg_tickets", presenter.intentBundle.numTickets)
		super.onSaveInstanceState(outState)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onStart() {
		super.onStart()
		// This runs after super.onStart, so the base fragment has started before the presenter is
		// told to resume.
		presenter.onViewResumed()
	}
}
