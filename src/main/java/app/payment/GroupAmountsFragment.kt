/*
 * Lets the user adjust per-member amounts of a split expense, with SplitExpensePresenter holding
 * the logic and this fragment acting as its SplitExpenseView. After setupListeners signals
 * readiness, the presenter supplies rows through showRows and the currency label through
 * showTotalText. Each row edit flows back through onMemberAmountChanged. The presenter can raise a
 * modify-amounts dialog via showProgress or a mismatch dialog via showAmountMismatch, and choosing
 * reset in either calls refreshRows. Transaction setup arrives in onTransactionReady, PIN prompts
 * go through requestPin into managePinResponse2, and web-view and destination state survive
 * recreation through the saved bundle.
 */
package app.payment

import android.os.Bundle
import app.payment.cardflow.DestinationView
import app.payment.cardflow.TxConfirmationIntentBundle
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.DialogManager
import com.melletix.utils.WrappedLinearLayoutManager
import app.expense.SplitExpensePresenter
import app.extensions.show
import io.reactivex.Flowable
import app.rx.addTo
import transfers.DestinationAdapter
import app.ui.util.setOnClickListenerSafe

class GroupAmountsFragment : TxConfirmationFragment<SplitExpensePresenter>(),
    SplitExpensePresenter.SplitExpenseView {

    override val presenter = SplitExpensePresenter.create(this)

    override fun setupViews() {
        binding.confirm.setOnClickListenerSafe {
            presenter.onViewAttached()
        }
    }

    override fun setupListeners() {
        presenter.onViewReady()
        binding.recycler.apply {
            layoutManager = WrappedLinearLayoutManager(this@GroupAmountsFragment.context)
            // The RecyclerView's own size is treated as independent of item changes, so adapter
            // updates do not force it to measure itself again.
            setHasFixedSize(true)
            show()
        }
        binding.footer.show()
    }

    /**
     * Opens the modify-amounts dialog; its reset option triggers refreshRows.
     */
    override fun showProgress() = showAmountsDialog(
        getString(R.string.groups_modify_amounts_title),
        getString(R.string.groups_modify_amounts_description)
    )

    override fun hideProgress() {
        binding.confirm.isEnabled = false
    }

    override fun setOptionEnabled(enabled: Boolean) {
        binding.confirm.isEnabled = enabled
    }

    override fun showRows(items: List<DestinationView>?) {
        // The adapter is rebuilt on each call, with the presenter's handler bound as a function
        // reference. Null items give an empty list.
        binding.recycler.adapter =
            DestinationAdapter(items.orEmpty(), presenter::onMemberAmountChanged)
    }

    override fun showTotalText(currency: String) {
        binding.currency.text = currency
    }

    override fun confirmWithInput(value: Boolean) {
        // The comment field's text is read at call time and sent together with the flag the
        // presenter passed in.
        presenter.confirm(binding.comment.text.toString(), value)
    }

    override fun showAmountMismatch() = showAmountsDialog(
        getString(R.string.groups_modify_amounts_title_low),
        getString(R.string.groups_modify_amounts_description_low)
    )

    private fun showAmountsDialog(title: String, description: String) {
        // The OK button maps to the positive option and the reset label to the negative one. Only
        // the negative option reaches refreshRows, and the stream stops when destroyed emits.
        DialogManager.showTitledOkCancelDialog(
            baseActivity, title, description,
            getString(R.string.action_ok), getString(R.string.app_pin_error_reset)
        )
            .takeUntil(destroyed)
            .filter { it == DialogManager.Option.NEGATIVE }
            .subscribe({
                presenter.refreshRows()
            }, ::showFatalError)
            .addTo(disposables)
    }

    override fun setupPresenter() {
    }

    override fun observeState() {}

    override fun onTransactionReady(txConfirmationIntentBundle: TxConfirmationIntentBundle) {
        presenter.setIntentBundle(txConfirmationIntentBundle)
    }

    override fun confirmWithPin(
        type: PinConfirmType,
        info: Pair<Long, String>,
        function: (Pair<Int, String>) -> Flowable<TransactionResponse>
    ) {
        // requestPin receives the presenter's transaction function, and its result is handed
        // straight to managePinResponse2.
        presenter.managePinResponse2(requestPin(type, info, function))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("arg_webview", presenter.getWebViewInfo())
        outState.putBoolean("arg_from_webview", presenter.getWebViewShown())
        outState.putBoolean("arg_real", presenter.isChallengeRequired())
        // ArrayList(it) copies the destinations into the list type that putParcelableArrayList
        // requires. The same list is also given to saveDestinations.
        presenter.confirmationBundle?.destinations?.let {
            outState.putParcelableArrayList(
                "arg.destination_list.save",
                ArrayList(it)
            )
            presenter.saveDestinations(it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // The restored list is passed by name and arrives as null if its key is absent. The
            // two booleans default to false.
            presenter.recoverFromSavedInstance(
                it.getParcelable<WebViewInfo>("arg_webview"),
                it.getBoolean("arg_from_webview", false),
                it.getBoolean("arg_real", false),
                it.getLong("arg.selected_transfer_id", -1L),
                destinationList = it.getParcelableArrayList("arg.destination_list.save"),
            )
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewResumed()
    }

    companion object {
        fun create(): GroupAmountsFragment {
            return GroupAmountsFragment()
        }
    }
}
