package com.melletix.data.model.transaction

import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only a non-null flag saying whether a receipt exists.
 */
data class WithdrawReceiptResponse(
    @c_2("receipt_exist")
    val receiptExists: Boolean,
)
