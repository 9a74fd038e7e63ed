/*
 * Bank-picker row that keeps the add-bank title and type and changes only the icon.
 */
package app.paymentitems

import com.melletix.R

class BankPickerItemType : BankAddItemType() {
    override fun iconRes(): Int {
        return R.drawable.ic_add_bank_picker
    }
}
