/*
 * Row wrapping one card; it is open so subclasses can override its type.
 */
package app.paymentitems

import com.melletix.data.model.credit_cards.Card
import app.typed.Typed

open class CardItemType(val card: Card) : Typed {
    override val type: Int
        get() {
        return 10177817
    }
}
