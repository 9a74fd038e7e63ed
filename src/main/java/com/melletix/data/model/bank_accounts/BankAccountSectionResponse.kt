package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field has a default, so a no-argument constructor also exists.
 */
data class BankAccountSectionResponse(
        @c_2("sections")
        var sections: List<BankSection> = listOf(),

        @c_2("new_bank_account")
        var newBankAccount: BankAccount? = null

)
