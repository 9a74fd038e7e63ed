/*
 * Add-bank-account action row with a fixed icon, title resource and constant type; it is open so a
 * subclass can swap one of these.
 */
package app.paymentitems

import com.melletix.R

open class BankAddItemType : ActionItemType() {
    public override fun iconRes(): Int {
        return R.drawable.ic_bank_add_br
    }

    public override fun titleRes(): Int {
        return R.string.action_add_bank_account
    }

    override val type: Int get() {
        return 182022318
    }
}
