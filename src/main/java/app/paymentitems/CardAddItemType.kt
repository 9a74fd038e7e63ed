/*
 * Add-card action row with a fixed icon, a title resource and a constant type value.
 */
package app.paymentitems

import com.melletix.R

class CardAddItemType : ActionItemType() {
    public override fun iconRes(): Int {
        return R.drawable.ic_card_add_br
    }

    public override fun titleRes(): Int {
        return R.string.action_add_card
    }

    override val type: Int get() {
        return 181522318
    }
}
