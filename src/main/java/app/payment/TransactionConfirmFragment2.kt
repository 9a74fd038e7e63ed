/*
 * Runs the transaction confirmation screen and passes button taps, activity results and saved
 * state to a TransferSuccessPresenter, which calls back through the view methods below.
 * observeState sets up one Rx stream per request code. Each stream reads extras from the returned
 * intent, hands them to the presenter and is added to disposables. Selection results first give
 * the presenter an id and a card-flow presenter, then ask it to apply the selection. Three
 * presenter values are saved in onSaveInstanceState and read back, with two other keys, in
 * restoreState.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.expense.TransferSuccessPresenter
import app.expense.TxConfirmationPresenter
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.CardFlowManualPresenter
import app.payment.cardflow.TxConfirmationIntentBundle
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CardFactory
import io.reactivex.Flowable
import io.reactivex.Observable
import success.SuccessOperationConfig

class TransactionConfirmFragment2 : TxConfirmationFragment<TransferSuccessPresenter>(), TransferSuccessPresenter.TransferSuccessView {

    /**
     * Created when the fragment is constructed, with this fragment as its view.
     */
    override val presenter: TransferSuccessPresenter = TransferSuccessPresenter.create(this)

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe { presenter.onViewAttached() }
        binding.changeTickets.setOnClickListenerSafe { presenter.updateCardStatus() }
    }

    override fun confirmWithInput(checked: Boolean) {
        val text = binding.comment.text.toString()
        presenter.confirm(text, checked)
    }

    companion object {
        fun newInstance(): TransactionConfirmFragment2 {
            return TransactionConfirmFragment2()
        }
    }

    override fun observeState() {
        // After the cancel result for 10038, retryPinFlow runs and finishWithDefaults supplies the
        // bundle. In retryWhen, each error goes to handleError and is turned into an emission of
        // -1, which subscribes the chain again, so one failure does not stop the stream.
        onActivityCancelResult(10038) { presenter.retryPinFlow() }
            .flatMap { presenter.finishWithDefaults().toFlowable() }
            .applySchedulers()
            .retryWhen { obs ->
                obs.flatMap {
                    presenter.handleError(it)
                    Flowable.just(-1)
                }
            }
            .subscribe({ presenter.manageSuccessfulTransactionBundle(it) }, { presenter.handleError(it) })
            .addTo(disposables)

        // If the extra is missing or is not a BankAccount, the cast in the extractor throws. The
        // error reaches showFatalError and ends this stream, so later 9498 results are ignored.
        onOkActivityResultForCode(9498)
            .filterDataIntents()
            .map(NewBankAccountExtractor)
            .doOnNext {
                // doOnNext runs before the subscriber, so the id and the deferred flow are set
                // before applyCardSelection reads them.
                presenter.setVersionAndMethod(it.id, CardFlowDeferredPresenter(this))
            }
            .subscribe(
                { presenter.applyCardSelection() },
                { showFatalError(it) }
            )
            .addTo(disposables)

        onOkActivityResultForCode(9488)
            .filterDataIntents()
            .map(CardExtractor)
            .doOnNext {
                // The card id is widened with toLong before it is passed on. The autofill flow is
                // used, as it is for a card in onIntentReceived.
                presenter.setVersionAndMethod(it.id.toLong(), CardFlowAutofillPresenter(this))
            }
            .subscribe(
                { presenter.applyCardSelection() },
                { showFatalError(it) }
            )
            .addTo(disposables)

        // Results for 11552 and 15552 are handled the same way, by onIntentReceived.
        onOkActivityResultForCode(11552)
            .filterDataIntents()
            .subscribe(
				{ onIntentReceived(it) },
				{ showFatalError(it) })
			.addTo(disposables)

        // The filter runs before map so that the extractor never returns null, because RxJava 2
        // does not allow null items from map.
        onOkActivityResultForCode(10138)
            .filterDataIntents()
            .filter(HasVisibilityArgChecker)
            .map(VisibilityArgExtractor)
            .subscribe(
				{ visibility ->
					visibility?.let {
						presenter.setVisibility(it)
					}
				},
				{ showFatalError(it) })
			.addTo(disposables)

        // Defaults to 1 ticket when the result has no arg_tickets extra.
        onOkActivityResultForCode(12053)
            .filterDataIntents()
            .map(TicketsArgExtractor)
            .subscribe(
				{ presenter.updatePinRequest(it) },
				{ showFatalError(it) })
			.addTo(disposables)

        // There is no filterDataIntents here, so an OK result with no data still retries the web
        // view.
        onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
            .applySchedulers()
            .subscribe(
                { presenter.retryWebView() },
                { showFatalError(it) }
            )
            .addTo(disposables)

        onOkActivityResultForCode(15552)
                .filterDataIntents()
                .subscribe(
                        { onIntentReceived(it) },
                        { showFatalError(it) }
                )
                .addTo(disposables)

        // Works like the 10038 stream above, but fetchDepositTransaction supplies the bundle
        // passed to manageSuccessfulTransactionBundle.
        onActivityCancelResult(31812) { presenter.retryPinFlow() }
                .flatMap { presenter.fetchDepositTransaction().toFlowable() }
                .applySchedulers()
                // Each failure is reported and the request is subscribed again
                .retryWhen { obs ->
                    obs.flatMap {
                        presenter.handleError(it)
                        Flowable.just(-1)
                    }
                }
				.subscribe(
						{ presenter.manageSuccessfulTransactionBundle(it) },
						{ presenter.handleError(it) }
				)
				.addTo(disposables)

        onOkActivityResultForCode(54121).applySchedulers()
        .subscribe(
                { presenter.checkUnsafeContactDefault() },
                { showFatalError(it) })
        .addTo(disposables)
    }

    override fun showFormattedAmount(formattedAmount: String) {
        navigator.showAmountDialog(hostActivity, formattedAmount)
    }

    override fun setupPresenter() {}

    override fun showPage(config: SuccessOperationConfig) {
        navigator.openSuccessScreen(hostActivity, config)
    }

    override fun confirmWithPin(
        type: PinConfirmType,
        info: Pair<Long, String>,
        function: (Pair<Int, String>) -> Flowable<TransactionResponse>
    ) {
        // The presenter receives the stream returned by requestPin and handles the PIN outcome
        // itself.
        val confirmation = requestPin(type, info, function)
        presenter.managePinResponse2(confirmation)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read in restoreState.
        outState.putParcelable("arg_webview", presenter.webViewInfo)
        outState.putBoolean("arg_from_webview", presenter.getWebViewShown())
        outState.putBoolean("arg_real", presenter.isChallengeRequired())
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }

    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(txConfirmationIntentBundle)
    }

    override fun restoreState(bundle: Bundle?) {
        // With a null bundle nothing is restored and the presenter keeps its starting state.
        if (bundle != null) {
            val webViewInfo = bundle.getParcelable<WebViewInfo>("arg_webview")
            val fromWebView = bundle.getBoolean("arg_from_webview", false)
            val real = bundle.getBoolean("arg_real", false)
            // Only the first three keys are written in onSaveInstanceState above. These two fall
            // back to -1 and 1 when they are absent.
            val selectedTransferId = bundle.getLong("arg.selected_transfer_id", -1L)
            val tickets = bundle.getInt("arg_tickets", 1)
            presenter.recoverFromSavedInstance(webViewInfo, fromWebView, real, selectedTransferId, tickets, null)
        }
    }

    override fun setupListeners() {
        presenter.onViewReady()
    }

	private fun onIntentReceived(intent: Intent) {
		val card = intent.getParcelableExtra<Card>("arg.card")
		val token = intent.getStringExtra("args.google_pay_token")

		// The card takes precedence over the token. If the intent has neither, nothing changes.
		if (card != null){
			presenter.setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this))
			presenter.refreshOnResume()
		} else if (token != null){
			presenter.onGooglePayToken(token)
			// The Google Pay path has no stored card id, so -1 and the manual flow are used, and
			// the screen shows a card made by CardFactory.
			presenter.setVersionAndMethod(-1L,CardFlowManualPresenter(this))
			showSelectedCard(CardFactory.createGooglePayCard(resources))
		}
	}

	/**
	 * These objects are function values passed directly to the map and filter calls in
	 * observeState.
	 */
	private object NewBankAccountExtractor : (Intent) -> BankAccount {
		override fun invoke(intent: Intent): BankAccount {
			return intent.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount
		}
	}

	private object CardExtractor : (Intent) -> Card {
		override fun invoke(intent: Intent): Card {
			return intent.getParcelableExtra<Parcelable>("arg.card") as Card
		}
	}

	private object HasVisibilityArgChecker : (Intent) -> Boolean {
		override fun invoke(intent: Intent): Boolean {
			return intent.getStringExtra("arg_visibility") != null
		}
	}

	private object VisibilityArgExtractor : (Intent) -> String? {
		override fun invoke(intent: Intent): String? {
			return intent.getStringExtra("arg_visibility")
		}
	}

	private object TicketsArgExtractor : (Intent) -> Int {
		override fun invoke(intent: Intent): Int {
			// Uses the same default of 1 as restoreState.
			return intent.getIntExtra("arg_tickets", 1)
		}
	}
}
