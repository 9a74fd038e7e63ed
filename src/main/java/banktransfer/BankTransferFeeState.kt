package banktransfer

import app.avatar.AvatarImage
import text.TextValue
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.groups.Amount

/**
 * Holds the state of a fee payment screen. Transfer and fee are fixed, while the chosen method,
 * balance, selected item, cards and Google Pay flag are mutable; the balance starts at zero EUR.
 */
data class BankTransferFeeState(
    val transfer: Amount,
    val fee: Amount,
    var selectedMethod: PaymentMethod? = null,
    var balance: Amount = Amount(0L, "EUR"),
    var selectedItem: String? = null,
    var cards: List<Card> = emptyList(),
    var googlePayEnable: Boolean = false
) {
    data class PaymentMethod(
        val id: String,
        val name: TextValue,
        val image: AvatarImage
    )
}
