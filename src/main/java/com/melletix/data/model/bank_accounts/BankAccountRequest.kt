/*
 * Request body describing a bank account by its numeric type codes, account number, beneficiary
 * and currency, with Gson mapping each property to a snake_case key.
 */
package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName

data class BankAccountRequest(
        @SerializedName("account_type") val accountType: Int,

        @SerializedName("account_number") val accountNumber: String?,

        @SerializedName("bank_account_type") val bankAccountType: Int,

        @SerializedName("beneficiary") val beneficiary: String?,

        @SerializedName("currency") val currency: String?
)
