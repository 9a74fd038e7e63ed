package app.bank.sections

import app.paymentitems.BankAccountListItemType
import app.paymentitems.BankAddItemType
import app.paymentitems.CustomHeaderItemType
import app.typed.Typed
import com.melletix.data.model.bank_accounts.BankSection

/**
 * Rows of the bank-account picker: each section with accounts as a header and its accounts, then
 * the "add bank account" row.
 */
class ListToDataSetMapper(private val items: List<BankSection>) {

    fun toDataSet(): List<Typed> {
        val list = mutableListOf<Typed>()
        items.filter { it.accounts.isNotEmpty() }.forEach { section ->
            list.add(CustomHeaderItemType(section.title ?: ""))
            list.addAll(section.accounts.map { BankAccountListItemType(it) })
        }
        list.add(BankAddItemType())
        return list
    }
}
