/*
 * Wraps one Transaction under the JSON key "transaction", declared non-null in Kotlin.
 */
package com.melletix.data.model.transfer

import com.google.gson.annotations.SerializedName

data class TransactionDetailResponse (

    @SerializedName(value = "transaction")
    var transaction: Transaction

)
