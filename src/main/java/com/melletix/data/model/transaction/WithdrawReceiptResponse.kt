/*
 * Gson maps whether a withdrawal receipt exists from the receipt_exist key.
 */
package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName

data class WithdrawReceiptResponse(
    @SerializedName("receipt_exist")
    val receiptExists: Boolean,
)
