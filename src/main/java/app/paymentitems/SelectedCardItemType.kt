/*
 * Card row that adds a selected flag and a type distinct from CardItemType's.
 */
package app.paymentitems

import com.melletix.data.model.credit_cards.Card

class SelectedCardItemType(card: Card, val selected: Boolean) : CardItemType(card) {
    override val type: Int get() {
        return 10177818
    }
}
