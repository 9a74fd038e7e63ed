/*
 * Response carrying bank sections and an optional new bank account; when built without arguments
 * these default to an empty list and null.
 */
package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName

data class BankAccountSectionResponse(
        @SerializedName("sections")
        var sections: List<BankSection> = listOf(),

        @SerializedName("new_bank_account")
        var newBankAccount: BankAccount? = null

)
