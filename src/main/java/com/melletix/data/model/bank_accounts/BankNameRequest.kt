/*
 * Request body pairing a country with a bank code, sent under the JSON key bank_code.
 */
package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName

data class BankNameRequest(
        var country: String? = null,

        @SerializedName("bank_code")
        var bankCode: String? = null
)
