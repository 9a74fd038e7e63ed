package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName as c_2

/**
 * accountType and bankAccountType are required Ints; the other three fields may be null.
 */
data class BankAccountRequest(
        @c_2("account_type") val accountType: Int,

        @c_2("account_number") val accountNumber: String?,

        @c_2("bank_account_type") val bankAccountType: Int,

        @c_2("beneficiary") val beneficiary: String?,

        @c_2("currency") val currency: String?
)
