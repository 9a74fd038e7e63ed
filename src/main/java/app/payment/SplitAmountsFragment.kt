/*
 * Runs a screen where a split payment's amounts are edited and confirmed, and leaves the logic to
 * SplitTransactionPresenter2, which gets this fragment as its SplitView and calls back into it.
 * Results from other screens arrive through onActivityResultForRequestCode and
 * onActivityCancelResult streams set up in observeState. Each result intent is read by a small
 * reader object and its value handed to the presenter. The destination rows live in a lazily built
 * DestinationAdapter, which refreshEntriesView either refills whole or updates row by row. Web
 * view flags and the destination list go into the saved state bundle and are handed back to the
 * presenter in restoreState.
 */
package app.payment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.StringRes
import app.payment.cardflow.CardFlowAutofillPresenter
import app.payment.cardflow.CardFlowDeferredPresenter
import app.payment.cardflow.DestinationView
import app.payment.cardflow.TxConfirmationIntentBundle
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.DialogManager
import com.melletix.utils.InAppReviewManager
import com.melletix.utils.WrappedLinearLayoutManager
import destinations.DestinationAdapter
import app.expense.SplitTransactionPresenter2
import io.reactivex.Flowable
import app.extensions.applySchedulers
import app.extensions.filterDataIntents
import app.rx.addToDisposables
import app.ui.util.setOnClickListenerSafe

class SplitAmountsFragment: TxConfirmationFragment<SplitTransactionPresenter2>(), SplitTransactionPresenter2.SplitView {
    /**
     * Created when the fragment object is constructed, with this fragment as its view, so it
     * exists before any lifecycle callback runs.
     */
    override val presenter: SplitTransactionPresenter2 = SplitTransactionPresenter2.create(this)

    /**
     * Intent readers are singleton function objects so they can be passed straight to map and
     * filter. This one casts the "arg.card" extra, so a missing or differently typed extra throws
     * and reaches the subscriber's error handler.
     */
    private object CardExtraReader: ((Intent) -> Card) { override fun invoke(data: Intent): Card = data.getParcelableExtra<Parcelable>("arg.card") as Card }

    private object BankAccountExtraReader : ((Intent) -> BankAccount) { override fun invoke(data: Intent): BankAccount = data.getParcelableExtra<Parcelable>("arg.new_bank_account") as BankAccount }

    /**
     * Used as a filter so that only intents carrying the "arg_visibility" string reach the mapping
     * step.
     */
    private object HasVisibilityExtraReader : ((Intent) -> Boolean) { override fun invoke(data: Intent): Boolean = (data.getStringExtra("arg_visibility") != null) }

    private object VisibilityExtraReader : ((Intent) -> String?) { override fun invoke(data: Intent): String? = data.getStringExtra("arg_visibility")}

    /**
     * Yields 1 when the intent has no "arg_tickets" extra.
     */
    private object TicketsExtraReader : ((Intent) -> Int) { override fun invoke(data: Intent): Int = data.getIntExtra("arg_tickets", 1) }

    private val adapter: DestinationAdapter by lazy { DestinationAdapter() }

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe { presenter.onViewAttached() }
        binding.changeTickets.setOnClickListenerSafe { presenter.updateCardStatus() }
    }

    /**
     * Passes the raw text of the amount field and leaves parsing and checking to
     * presenter.confirm.
     */
    override fun confirmWithInput(enabled: Boolean) {
        val amount = binding.amountEntry.text.toString()

        presenter.confirm(amount, enabled)
    }

    override fun showProgress() {
        InAppReviewManager.create().requestReviewIfDue(baseActivity)
    }

    override fun showEntries(entries: List<DestinationView>?, hasChanged: Boolean) {
        entries?.forEach {
            // Each entry is matched to its adapter row by contact id, with an empty id when the
            // entry has no contact. Only the formatted value is pushed, and hasChanged is not used
            // here.
            adapter.notifyAmountChanged(it.contact?.id ?: "", it.formattedValue)
        }
    }

    override fun observeState() {
        // The lambda given here is presenter.retryPinFlow. Each emission is turned into
        // presenter.finishWithDefaults, and its single result goes to
        // manageSuccessfulTransactionBundle.
        onActivityCancelResult(10038) { presenter.retryPinFlow() }
                .applySchedulers()
                .flatMap { presenter.finishWithDefaults().toFlowable() }
                // Reports each failure and subscribes again
                .retryWhen { errors ->
                    errors.flatMap { error ->
                        presenter.handleError(error)
                        // The value is ignored, since any item from this inner flowable makes
                        // retryWhen subscribe again. An exception thrown by handleError here is
                        // the only way this stream ends, through the subscriber's error handler.
                        Flowable.just(-1)
                    }
                }
                .subscribe({ presenter.manageSuccessfulTransactionBundle(it) }, { presenter.handleError(it) })
                .addToDisposables(disposables)

        // doOnNext stores the bank account id and a CardFlowDeferredPresenter before
        // applyCardSelection runs. An error ends this stream for good after manageGenericError
        // handles it.
        onActivityResultForRequestCode(9498).filterDataIntents()
                .map(BankAccountExtraReader)
                .doOnNext { bankAccount -> presenter.setVersionAndMethod(bankAccount.id, CardFlowDeferredPresenter(this)) }
                .subscribe({ presenter.applyCardSelection() }, { manageGenericError(it) })
                .addToDisposables(disposables)

        // Same as the bank account path, but the card id is widened to Long and paired with
        // CardFlowAutofillPresenter.
        onActivityResultForRequestCode(9488).filterDataIntents()
                .map(CardExtraReader)
                .doOnNext { card -> presenter.setVersionAndMethod(card.id.toLong(), CardFlowAutofillPresenter(this)) }
                .subscribe({ presenter.applyCardSelection() }, { manageGenericError(it) })
                .addToDisposables(disposables)

        onActivityResultForRequestCode(10138).filterDataIntents()
                .filter(HasVisibilityExtraReader)
                .map(VisibilityExtraReader)
                .subscribe({ visibility ->
                    if (visibility != null) {
                        presenter.setVisibility(visibility)
                    }
                }, { manageGenericError(it) })
                .addToDisposables(disposables)

        // The count, which is 1 when the extra is absent, is forwarded to
        // presenter.updatePinRequest.
        onActivityResultForRequestCode(12053).filterDataIntents()
                .map(TicketsExtraReader)
                .subscribe({ leftDays -> presenter.updatePinRequest(leftDays) }, { manageGenericError(it) })
                .addToDisposables(disposables)

        // Mirrors the first cancel stream but fetches a deposit transaction, and applySchedulers
        // comes after flatMap rather than before it.
        onActivityCancelResult(31812) { presenter.retryPinFlow() }
                .flatMap { presenter.fetchDepositTransaction().toFlowable() }
                .applySchedulers()
                // Reports each failure and subscribes again
                .retryWhen { errors ->
                    errors.flatMap { error ->
                        presenter.handleError(error)
                        Flowable.just(-1)
                    }
                }
                .subscribe({ presenter.manageSuccessfulTransactionBundle(it) }, { presenter.handleError(it) })
                .addToDisposables(disposables)
    }

    override fun setupPresenter() {}

    override fun showAmountTooHigh() {
        showAmountDialog(R.string.groups_modify_amounts_title, R.string.groups_modify_amounts_description)
    }

    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(txConfirmationIntentBundle)
    }

    override fun confirmWithPin(type: PinConfirmType, info: Pair<Long, String>, function: (Pair<Int, String>) -> Flowable<TransactionResponse>) {
        val observable = requestPin(type, info, function)
        presenter.managePinResponse2(observable)
    }

    override fun showNoEntries() {
        showAmountDialog(R.string.groups_modify_amounts_title_low, R.string.groups_modify_amounts_description_low)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match those read in restoreState.
        outState.putParcelable("arg_webview", presenter.webViewInfo)
        outState.putBoolean("arg_from_webview", presenter.webViewShown)
        outState.putBoolean("arg_real", presenter.challengeRequired)
        // The destination list is written, and also passed to presenter.saveDestinations, only
        // when confirmationBundle has destinations.
        presenter.confirmationBundle?.destinations?.let {
            outState.putParcelableArrayList("arg.destination_list.save", ArrayList(it))
            presenter.saveDestinations(it)
        }

        super.onSaveInstanceState(outState)
    }

    override fun restoreState(savedState: Bundle?) {
        savedState?.let { bundle ->
            val webViewInfo = bundle.getParcelable<WebViewInfo>("arg_webview")

            val webViewShowing = bundle.getBoolean("arg_from_webview", false)
            val gettingFromApi = bundle.getBoolean("arg_real", false)
            // This key is not written by this class's onSaveInstanceState, so -1 is passed
            // whenever it is absent from the bundle.
            val selectedTransferId = bundle.getLong("arg.selected_transfer_id", -1)
            val savedData = bundle.getParcelableArrayList<DestinationView>("arg.destination_list.save")

            // Nothing is restored when savedState is null, as on a first creation.
            presenter.recoverFromSavedInstance(webViewInfo, webViewShowing, gettingFromApi, selectedTransferId, destinationList = savedData)
        }
    }

    override fun refreshEntriesView(entries: List<DestinationView>?, hasChanged: Boolean) {
        // An empty adapter gets the full list and an edit callback. Once rows exist, only per-row
        // amount updates are sent through showEntries.
        when (adapter.itemCount) {
            0 -> {
                // If adapter.destinations is null, clear and addAll do nothing, yet the adapter is
                // still notified. A null entries list gives an empty list.
                adapter.destinations?.clear()
                adapter.destinations?.addAll(entries?.toMutableList() ?: emptyList())
                adapter.notifyDataSetChanged()

                // Rows report edits to presenter.onAmountEntered only when hasChanged is true;
                // otherwise the callback is cleared.
                adapter.setOnEdition(if (hasChanged) presenter::onAmountEntered else null)
            }
            else -> showEntries(entries, hasChanged)
        }

    }

    override fun setupListeners() {
        // The presenter is told the view is ready before the list is attached to the RecyclerView.
        presenter.onViewReady()

        val layoutManager = WrappedLinearLayoutManager(context)
        binding.mergeList.run {
            setLayoutManager(layoutManager)
            setHasFixedSize(true)
            setVisibility(View.VISIBLE)
            // Qualified because, inside run, the bare name adapter means the RecyclerView's own
            // property.
            adapter = this@SplitAmountsFragment.adapter
        }
        binding.deleteButton.setVisibility(View.VISIBLE)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the presenter hears each time the fragment becomes visible
        // again, not only the first time.
        presenter.onViewResumed()
    }

    private fun showAmountDialog(@StringRes titleRes: Int, @StringRes messageRes: Int) {
        // The title and message differ between showAmountTooHigh and showNoEntries, while both
        // buttons stay the same. The subscription ends when destroyed emits, so an answer after
        // that never reaches the presenter.
        DialogManager.showCancelableDialog(
                baseActivity,
                getString(titleRes),
                getString(messageRes),
                getString(R.string.action_ok),
                getString(R.string.groups_edit_expense_over_limit_cta),
                false,
        )
                .applySchedulers()
                .takeUntil(destroyed)
                .subscribe({ option -> when (option) {
                    // Any option other than POSITIVE, including the over-limit button, leads to
                    // reloadSplitEntries.
                    DialogManager.Option.POSITIVE -> presenter.refreshSplitView()
                    else -> presenter.reloadSplitEntries()
                }}, ::manageGenericError)
                .addToDisposables(disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create() = SplitAmountsFragment()
    }
}
