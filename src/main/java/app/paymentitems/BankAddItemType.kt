package app.paymentitems

import com.melletix.R

/**
 * Open so BankPickerItemType can change the icon but keep title and type.
 */
open class BankAddItemType : ActionItemType() {
    public override fun iconRes(): Int {
        return R.drawable.ic_bank_add_br
    }

    public override fun titleRes(): Int {
        return R.string.action_add_bank_account
    }

    public override fun getType(): Int {
        return 182022318
    }
}
