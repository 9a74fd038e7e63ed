package app.paymentitems

import app.typed.Typed
import com.melletix.data.model.bank_accounts.BankAccount

/**
 * Bank-account row: a copy of the account that the lists can also mark as the selected one (the
 * badge).
 */
class BankAccountListItemType(bankAccount: BankAccount) : BankAccount(
    bankAccount.id, bankAccount.isDefaultBankAccount, bankAccount.accountNumberMasked, bankAccount.isActive,
    bankAccount.name, bankAccount.alias, bankAccount.bankAccountType, bankAccount.beneficiary, bankAccount.currency
), Typed {

    private var selected = false

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun hasBadge(): Boolean = selected

    override val type: Int
        get() = 10187817
}
