package app.paymentitems

import com.melletix.data.model.credit_cards.Card
import app.typed.Typed

/**
 * Open so SelectedCardItemType can add a selection flag under another type.
 */
open class CardItemType(val card: Card) : Typed {
    public override fun getType(): Int {
        return 10177817
    }
}
