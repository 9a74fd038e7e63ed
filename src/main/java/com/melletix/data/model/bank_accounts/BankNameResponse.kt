/*
 * Response carrying a nullable bank name from the JSON key bank_name, serializable under a fixed
 * serialVersionUID.
 */
package com.melletix.data.model.bank_accounts

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BankNameResponse(
        @SerializedName("bank_name")
        var bankName: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 125423934L
    }
}
