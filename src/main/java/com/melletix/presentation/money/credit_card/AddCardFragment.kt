/*
 * Collects card data for AddCardPresenter2 and carries out its view calls. onViewCreated wires the
 * save button and three activity-result streams, starts the presenter with the flow from the host
 * intent and hands it any prefilled card and CVV. Save sends either the CVV alone, in the auto add
 * money CVV flow, or a CardInfo built from the form. A new card leaves as an OK result on the host
 * activity, whether it comes straight from the presenter, from the Adyen redirection, or after the
 * 3-D Secure page and a card fetch.
 */
package com.melletix.presentation.money.credit_card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.base.CachedViewFragment
import app.cards2.AddCardPresenter2
import app.expense.TxConfirmationPresenter
import app.extensions.hide
import app.extensions.observeOnMain
import app.extensions.show
import app.rx.addTo
import io.reactivex.BackpressureStrategy
import io.reactivex.schedulers.Schedulers
import com.melletix.R
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.data.model.credit_cards.CardsResponse
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.settings.Constants
import com.melletix.utils.NotificationHelper

/** The add-card form AddCardActivity hosts: typed, scanned or prefilled card data, or only the CVV of a saved card. */
class AddCardFragment : CachedViewFragment<AddCardPresenter2>(R.layout.fragment_add_card), AddCardPresenter2.AddCardView {

    override val presenter = AddCardPresenter2.create(this)

    /**
     * Read lazily from the host activity's intent, which must carry an AddCardFlow under this key
     * for the cast to succeed.
     */
    private val flow by lazy { baseActivity.intent.getSerializableExtra("args.card.flow") as AddCardFlow }

    /**
     * Looks the field up in the current view on each call, so it can only be used while the view
     * exists.
     */
    private fun field(id: Int) = requireView().findViewById<EditText>(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.add_card_save).setOnClickListener { save() }
        // The 3-D Secure page and Adyen's action both end by finishing the card add on the server.
        onOkActivityResultForCode(REQUEST_3DS).flatMap { presenter.fetchCards().toFlowable(BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()) }
            .observeOnMain().subscribe(presenter::showCards, ::manageError).addTo(disposables)
        // The redirection result carries a CardsResponse whose newCard is preferred over card; a
        // missing extra passes a null card on to showAddedCard.
        onOkActivityResultForCode(REQUEST_ADYEN).subscribe({ showAddedCard(it.data?.getParcelableExtra<CardsResponse>("args.redirection.cards_response")?.let { r -> r.newCard ?: r.card }) }, ::manageError).addTo(disposables)
        // Once the 3-D Secure explanation (show3dsExplanation) is read, the card on the form is added.
        onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST).subscribe({ presenter.submitCard(typedCard()) }, ::manageError).addTo(disposables)
        // The flow reaches the presenter first, then the prefilled card info and CVV from the
        // intent, either of which may be null.
        presenter.init8(flow)
        presenter.onCardPrefilled(baseActivity.intent.getParcelableExtra("args.card.info"), baseActivity.intent.getParcelableExtra("args.card.to.add.cvv"))
    }

    private fun save() {
        val cvv = field(R.id.add_card_cvv).text.toString()
        // In the CVV-only flow nothing else on the form is read; the typed CVV alone goes to the
        // presenter.
        if (flow == AddCardFlow.ADD_ONLY_CVV_FOR_AUTO_ADD_MONEY) return presenter.onCvvAdded2(cvv)
        presenter.onCardConfirmed(typedCard())
    }

    private fun typedCard(): CardInfo {
        val cvv = field(R.id.add_card_cvv).text.toString()
        // The expiry is typed as MM/YY and sent with a four-digit year.
        val expiry = field(R.id.add_card_expiry).text.split("/").map { it.trim() }.filter { it.isNotEmpty() }
        // Spaces are stripped from the number, and an empty number or CVV becomes null. An expiry
        // of "04 / 27" splits to ["04", "27"], so the month is "04" and the year "2027"; a
        // four-digit year passes as typed and a missing part becomes null.
        return CardInfo(pan = field(R.id.add_card_number).text.toString().replace(" ", "").ifEmpty { null }, cvv = cvv.ifEmpty { null },
            expirationMonth = expiry.getOrNull(0), expirationYear = expiry.getOrNull(1)?.let { if (it.length == 2) "20$it" else it },
            cardholderName = field(R.id.add_card_holder).text.toString(), provider = "examplepay", technology = "manual")
    }

    override fun showLoading() = requireView().findViewById<View>(R.id.progress).show()

    override fun hideLoading() = view?.findViewById<View>(R.id.progress).hide()

    override fun showWebView(webView: WebViewInfo?, constants: Constants?) {
        // Only a non-null page is opened; its OK result comes back under REQUEST_3DS and is
        // handled in onViewCreated.
        webView?.let { navigator.openWebViewForResult(this, getString(R.string.add_card_save), it, REQUEST_3DS) }
    }

    // Callers read the new card from "arg.card" of an OK result.
    override fun showAddedCard(card: Card?) {
        baseActivity.setResult(Activity.RESULT_OK, Intent().putExtra("arg.card", card))
        baseActivity.finish()
    }

    /**
     * A saved-cards answer ends the screen the same way, returning only the chosen card.
     */
    override fun showSavedCards(cards: List<Card?>?, card: Card?) = showAddedCard(card)

    override fun manageError(throwable: Throwable?) {
        // A null throwable is dropped with no message shown.
        throwable?.let { manageGenericError(it) }
    }

    override fun showError4(throwable: Throwable?) = showFatalError(throwable)

    /**
     * The year is cut to its last two digits, so "2027" shows as 04/27 and typedCard turns it back
     * into 2027.
     */
    override fun setExpiry(month: String?, year: String?) = field(R.id.add_card_expiry).setText("$month/${year?.takeLast(2)}")

    override fun setCardholderName(holderName: String?) = field(R.id.add_card_holder).setText(holderName)

    override fun setPan(pan: String?) = field(R.id.add_card_number).setText(pan)

    override fun setCvv(cvv: String?) = field(R.id.add_card_cvv).setText(cvv)

    /**
     * All three values must be non-null here; the redirection's result returns under
     * REQUEST_ADYEN.
     */
    override fun startAdyenAction(adyenAction: AdyenAction?, finishId: String?, addCardFlow: AddCardFlow?) =
        startActivityForResult(AdyenRedirectionActivity.newIntent(baseActivity, adyenAction!!, finishId!!, addCardFlow!!), REQUEST_ADYEN)

    override fun showDefaultFields() = field(R.id.add_card_holder).show()

    /**
     * Hides number, expiry and holder, leaving only the CVV field of the saved card.
     */
    override fun showCvvOnlyForm() = listOf(R.id.add_card_number, R.id.add_card_expiry, R.id.add_card_holder).forEach { field(it).hide() }

    override fun showDalneTecNote() = showNote(R.string.add_card_auto_add_note)

    override fun showRedsysWarning() = NotificationHelper.showColoredSnackbar(view, getString(R.string.add_card_redsys_warning), 1)

    override fun clearCardForm() = listOf(R.id.add_card_number, R.id.add_card_expiry, R.id.add_card_cvv, R.id.add_card_holder).forEach { field(it).text.clear() }

    override fun showCardForm() = requireView().show()

    override fun showPaymentFields() = listOf(R.id.add_card_number, R.id.add_card_expiry, R.id.add_card_cvv).forEach { field(it).show() }

    override fun showIdentityVerification(canChange: Boolean) { navigator.openIdentityVerificationScreen(baseActivity, canChange) }

    override fun show3dsExplanation() { navigator.openPrivaDex(baseActivity, "ADD_CARD") }

    override fun showIdentityNotVerified(canChange: Boolean) { navigator.openIdentityVerificationOthers(baseActivity, canChange) }

    override fun showAutoAddCvvForm() = showNote(R.string.add_card_cvv_only)

    override fun showCvvField() = field(R.id.add_card_cvv).show()

    override fun showMissingDataError() {
        // The error is set on the card number field whichever value is missing.
        field(R.id.add_card_number).error = getString(R.string.add_card_missing_data)
    }

    private fun showNote(text: Int) = requireView().findViewById<TextView>(R.id.add_card_note).run { setText(text); show() }

    companion object {
        /**
         * Request codes that keep apart the two results handled in onViewCreated.
         */
        private const val REQUEST_3DS = 9433
        private const val REQUEST_ADYEN = 9434
    }
}
