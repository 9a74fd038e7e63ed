/*
 * Drives a withdrawal screen: it keeps one mutable State, fills it from balance and sorted-card
 * streams, and turns it into list rows and a confirm button for the view. configure must run
 * first, because state and the subtract method are lateinit. updateCurrentTime must run before any
 * call that redraws the transfer options, because it creates the ListItemProvider those redraws
 * read. Selection calls write the chosen option or payment method into state, then redraw the
 * options and the button. submitTransfer maps option and method into a BankTransferFeeResult,
 * sends an analytics event and passes the result to the view.
 */
package banktransfer

import banktransfer.BankTransferFeeConfiguration as Config
import banktransfer.BankTransferFeeState as State
import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.avatar.AvatarImage
import app.bankaccount.GooglePayRepository
import app.base.GenericErrorListener
import app.base.ItemsListener
import app.base.Presenter
import card.CardRepository
import app.extensions.brandImageRes
import app.extensions.isGooglePay
import app.extensions.subscribeNewThreadObserveMain
import app.home.cells.ActionCellAdapter
import app.home.cells.TitleDelegate
import app.rx.addTo
import balance.BalanceRepository
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.melletix.R
import com.melletix.constants.CardType
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.sort
import com.melletix.data.model.groups.Amount
import com.melletix.presentation.bank_account.EmptyPaymentMethod
import org.joda.time.DateTime
import text.AmountText
import text.RawText
import text.ResourceText
import text.TextValue
import transferoptions.ListItemProvider

class WithdrawalPresenter(
    ui: WithdrawalView,
    private val cardDataStore: CardRepository,
    private val balanceDataStore: BalanceRepository,
    private val depositMethodsDelegate: GooglePayRepository,
    private val tracker: AnalyticsTracker,
) : Presenter<WithdrawalPresenter.WithdrawalView>(ui) {
    /**
     * Shared mutable screen state, also handed to each ListItemProvider; every row builder and the
     * confirm button read it.
     */
    private lateinit var state: State
    /**
     * Created only by updateCurrentTime; until then, any path reaching updateDepositMethods throws
     * because this lateinit field is unset.
     */
    private lateinit var delegate: ListItemProvider
    /**
     * Built in configure because its label embeds the configured transfer amount; its id is what
     * selectPaymentMethod, updateConfirmButton and submitTransfer compare against.
     */
    private lateinit var substractPaymentMethod: State.PaymentMethod

    fun configure(configuration: Config) {
        substractPaymentMethod = State.PaymentMethod(
            id = "SUBTRACT_PAYMENT_METHOD",
            name = ResourceText(
                R.string.withdrawal_selector_source_substract_title,
                arrayOf(AmountText(configuration.transfer))
            ),
            image = AvatarImage(
                R.drawable.ic_card_subtract_br,
                color = R.attr.normal_text_color
            )
        )

        // A preconfigured card becomes the initial method; a Google Pay card is mapped to the
        // Google Pay id, so the Google Pay row shows as checked.
        state = State(configuration.transfer, configuration.fee, configuration.card?.let { card -> toSelectedMethod(card) })
        updateConfirmButton()
    }

    private val googlePayMethod = State.PaymentMethod(
        id = "GOOGLE_PAY_PAYMENT_METHOD",
        name = ResourceText(R.string.action_add_Google_pay),
        image = AvatarImage(R.drawable.ic_google_pay_br)
    )

    fun loadBalance() {
        // Each emission only overwrites state.balance; nothing is redrawn here, so the header
        // subtitle reflects it on the next list build.
        balanceDataStore.getBalanceStream().toObservable()
            .map { balance -> Amount(balance.balance, balance.asset) }
            .subscribe(this::updateBalance, ui::manageGenericError)
            .addTo(disposables)
    }

    private fun updateBalance(balance: Amount) {
        this.state.balance = balance
    }

    private fun updateDepositMethods() {
        val items = delegate.items
        ui.showItems(items)
    }

    fun loadDepositMethods() {
        // Queried with the transfer amount; the work runs on a new thread and the result arrives
        // on the main thread.
        depositMethodsDelegate.getGooglePayMethod(state.transfer)
            .subscribeNewThreadObserveMain()
            .subscribe(this::onGooglePayMethodRetrieved, ui::manageGenericError)
            .addTo(disposables)
    }

    private fun onGooglePayMethodRetrieved(method: PaymentMethod) {
        // An empty method means Google Pay is not available
        if (method is EmptyPaymentMethod) {
            return
        }
        ui.showGooglePayMethod(method)
    }

    fun selectTransferSource(model: ListItem) {
        // Any option id is stored. Only the instant option picks a default method, and only when
        // none is set, so an earlier pick survives switching options.
        this.state.selectedItem = model.listId
        if (this.state.selectedItem == "INSTANT_TRANSFER_LIST_ID") {
            if (state.selectedMethod == null) {
                state.selectedMethod = resolveSelectedMethod()
            }
        }
        updateDepositMethods()
        updateConfirmButton()
    }

    fun updateCurrentTime(currentDateTime: DateTime) {
        // The provider is bound to the current state and the given time, and the option rows are
        // redrawn from it at once.
        this.delegate = ListItemProvider(this.state, currentDateTime)
        updateDepositMethods()
    }

    fun selectPaymentMethod(methodId: String) {
        when (methodId) {
            "ADD_NEW_CARD_PAYMENT_METHOD" -> {
                ui.onAddNewCard()
            }

            "SUBTRACT_PAYMENT_METHOD" -> {
                state.selectedMethod = substractPaymentMethod
                updateDepositMethods()
                updateConfirmButton()
            }

            "GOOGLE_PAY_PAYMENT_METHOD" -> {
                state.selectedMethod = googlePayMethod
                updateDepositMethods()
                updateConfirmButton()
            }

            else -> {
                // methodId must equal a loaded card id; otherwise first throws
                // NoSuchElementException.
                state.selectedMethod = toSelectedMethod(state.cards.first { card -> card.id == methodId })
                updateDepositMethods()
                updateConfirmButton()
            }

        }
    }

    fun refreshPaymentMethods() {
        val payments = buildPaymentMethodsList()
        ui.showPaymentMethods(payments)
    }

    /**
     * Build list with información Source
     */
    private fun buildPaymentMethodsList(): List<ListItem> {
        val methods = ArrayList<ListItem>()

        // Rows come in a fixed order: header, then the subtract row when the transfer exceeds the
        // fee, then Google Pay when enabled, then one row per card, and add-card last.
        methods.add(getCardsHeader())
        if (hasSubtractableBalance()) {
            methods.add(cardList())
        }

        if (state.googlePayEnable) {
            methods.add(getGooglePayMethod())
        }
        //create method cell for each card
        state.cards.map { card ->
            methods.add(itemForCard(card))
        }
        methods.add(getAddNewCardMethod())
        return methods
    }

    private fun getCardsHeader(): TitleDelegate.Model {
        // Add cards header
        val payInFull = state.transfer + state.fee
        // This is the shortfall shown in the subtitle; for example, transfer 100 plus fee 5
        // against balance 80 gives 25.
        val substract = payInFull - state.balance
        val text = ResourceText(R.string.withdrawal_selector_source_title)
        // The subtitle appears only when the transfer plus fee exceeds the balance. With 105 against
        // 80 it shows.
        val subtitle = if (payInFull > state.balance) ResourceText(
            R.string.withdrawal_selector_source_subtitle_action_sheet,
            arrayOf(AmountText(substract))
        ) else null

        return TitleDelegate.Model("GROUP_HEADER_TITLE_LIST_ID", text, subtitle)
    }

    private fun cardList(): ActionCellAdapter.Model {
        // The radio is checked only while the selected method carries the subtract id.
        return ActionCellAdapter.Model(
            listId = substractPaymentMethod.id,
            title = substractPaymentMethod.name,
            icon = substractPaymentMethod.image,
            mode = ActionCellAdapter.Model.ActionMode.RadioButton(substractPaymentMethod.id == state.selectedMethod?.id)
        )
    }

    private fun getAddNewCardMethod(): ActionCellAdapter.Model {
        return ActionCellAdapter.Model(
            listId = "ADD_NEW_CARD_PAYMENT_METHOD",
            title = ResourceText(R.string.action_add_card),
            icon = AvatarImage(R.drawable.ic_card_add_br, color = R.attr.verse_main),
        )
    }

    private fun getGooglePayMethod(): ActionCellAdapter.Model {
        // The row reuses googlePayMethod's id, so a Google Pay card chosen through
        // toSelectedMethod also checks this radio.
        return ActionCellAdapter.Model(
            listId = googlePayMethod.id,
            title = googlePayMethod.name,
            icon = googlePayMethod.image,
            mode = ActionCellAdapter.Model.ActionMode.RadioButton(googlePayMethod.id == state.selectedMethod?.id)
        )
    }

    private fun itemForCard(card: Card): ActionCellAdapter.Model {
        // Create a method cell for the card
        return ActionCellAdapter.Model(
            listId = card.id,
            title = RawText(card.name.orEmpty()),
            icon = AvatarImage(CardType.getByName(card.cardNetwork).brandImageRes()),
            mode = ActionCellAdapter.Model.ActionMode.RadioButton(card.id == this.state.selectedMethod?.id)
        )
    }

    fun loadCards() {
        cardDataStore.getCards()
            .toObservable()
            .map { it.sort() }
            .subscribe(this::updateCardState, ui::manageGenericError)
            .addTo(disposables)
    }

    fun onCardAdded(card: Card) {
        // The added card is selected before the reload; loadCards replaces state.cards when the
        // repository emits, while the rows redrawn here use whatever cards state holds then.
        state.selectedMethod = toSelectedMethod(card)
        loadCards()
        updateDepositMethods()
        updateConfirmButton()
    }

    private fun updateCardState(cards: List<Card>) {
        this.state.cards = cards
    }

    private fun toSelectedMethod(card: Card): State.PaymentMethod {
        return State.PaymentMethod(
            id = if (card.isGooglePay()) "GOOGLE_PAY_PAYMENT_METHOD" else checkNotNull(card.id),
            name = RawText(card.name.orEmpty()),
            image = AvatarImage(CardType.getByName(card.cardNetwork).brandImageRes())
        )
    }

    private fun updateConfirmButton() {
        // The button is enabled once a transfer option is chosen; the payment method is not
        // checked.
        val valid = state.selectedItem != null
        // When subtracting is allowed and chosen, the fee comes out of the transfer, so 100 and 5
        // show 95; in every other case the full 100 shows.
        val amount = if (ListItemProvider.isSubtractAllowed(state) && state.selectedMethod?.id == "SUBTRACT_PAYMENT_METHOD") {
            state.transfer.minus(state.fee)
        } else {
            state.transfer
        }
        val text = ResourceText(R.string.funds_confirmation_withdraw_button, arrayOf<Any>(AmountText(amount)))
        ui.showConfirmButton(text, valid)
    }

    fun submitTransfer() {
        val mode = state.selectedItem

        val selectedMethodid = state.selectedMethod?.id
        val balance = state.balance
        // The transfer amount fills the second constructor argument of BankTransferFeeResult.
        val creationDate = state.transfer

        val isInstantOptionSelected = mode == "INSTANT_TRANSFER_LIST_ID"

        // Free and unknown options give no fee type. Instant with subtract allowed gives FeeNone
        // for subtract, FeeDeferred for Google Pay, and ChargeCard for a matching card, or null
        // when no card matches. Instant without subtract allowed also gives null.
        val type = if (mode == "FREE_TRANSFER_LIST_ID") {
            null
        } else if (mode == "INSTANT_TRANSFER_LIST_ID") {
            if (ListItemProvider.isSubtractAllowed(state)) {
                if (selectedMethodid == "SUBTRACT_PAYMENT_METHOD") {
                    BankTransferFeeResult.FeeType.FeeNone
                } else if (selectedMethodid == "GOOGLE_PAY_PAYMENT_METHOD") {
                    BankTransferFeeResult.FeeType.FeeDeferred
                } else {
                    findSelectedCard()?.let { card -> BankTransferFeeResult.FeeType.ChargeCard(card) }
                }
            } else {
                null
            }
        } else {
            null
        }

        val data = BankTransferFeeResult(balance, creationDate, isInstantOptionSelected, type)
        trackTransfer(data)

        ui.showTransferSummary(data)
    }

    private fun describeTransferType(event: BankTransferFeeResult) = if (event.isInstant) "instant" else "regular"

    private fun buildEventParams(event: BankTransferFeeResult): MutableMap<String, Any> {
        val properties = mutableMapOf<String, Any>(
            "time" to describeTransferType(event),
        )
        val feeType = getFeeTypeLabel(event)
        // The "source" key is present only when a fee type was resolved.
        feeType?.let { type -> properties["source"] = type }

        val fee = getEventFee(event)
        fee?.let { value -> properties["fee"] = value }

        return properties
    }

    private fun getEventFee(event: BankTransferFeeResult): Int? {
        return when {
            // A fee is reported only for instant transfers, converted with toInt; regular
            // transfers omit the "fee" key.
            event.isInstant -> {
                state.fee.value.toInt()
            }

            else -> null
        }
    }

    private fun getFeeTypeLabel(event: BankTransferFeeResult): String? {
        // Charging a card and the deferred Google Pay fee both report as "charge".
        return when (event.feeType) {
            is BankTransferFeeResult.FeeType.ChargeCard -> "charge"
            is BankTransferFeeResult.FeeType.FeeDeferred -> "charge"
            is BankTransferFeeResult.FeeType.FeeNone -> "subtract"
            null -> null
        }
    }

    private fun trackTransfer(data: BankTransferFeeResult) {
        this.tracker.trackEventAttributes("bank_transfer_delivery_time", buildEventParams(data))
    }

    private fun resolveSelectedMethod(): State.PaymentMethod {
        // Default priority is subtract when the transfer exceeds the fee, then Google Pay, then
        // the first card; with no cards and neither option, first throws NoSuchElementException.
        return if (hasSubtractableBalance()) {
            substractPaymentMethod
        } else if (state.googlePayEnable) {
            googlePayMethod
        } else {
            toSelectedMethod(state.cards.first())
        }
    }

    private fun hasSubtractableBalance(): Boolean {
        // For example, transfer 100 and fee 5 give true, while 5 and 5 give false, which hides the
        // subtract row.
        return state.transfer > state.fee
    }

    private fun findSelectedCard(): Card? {
        // Returns null when the selection is subtract, Google Pay, or a card id no longer in
        // state.cards.
        return state.cards.firstOrNull { it.id == state.selectedMethod?.id }
    }

    fun setLoading(loading: Boolean) {
        // This flag decides whether the Google Pay row is listed and whether Google Pay can be the
        // default method.
        this.state.googlePayEnable = loading
    }

    /**
     * Callbacks the presenter drives; errors from every stream go to manageGenericError and option
     * rows go to showItems.
     */
    interface WithdrawalView : GenericErrorListener, ItemsListener {
        fun onAddNewCard()
        fun showPaymentMethods(items: List<ListItem>)
        fun showGooglePayMethod(googlePayMethod: PaymentMethod)
        fun showTransferSummary(feeResult: BankTransferFeeResult)
        fun showConfirmButton(text: TextValue, isEnabled: Boolean)
    }

    companion object Factory {
        /**
         * Wires the presenter to each repository's create result and the tracker's shared
         * instance.
         */
        fun create(ui: WithdrawalView): WithdrawalPresenter {
            return WithdrawalPresenter(
                ui,
                CardRepository.create(),
                BalanceRepository.create(),
                GooglePayRepository.create(),
                AnalyticsTracker.getInstance(),
            )
        }
    }
}
