/*
 * Gson model for one page of reward transactions read from "results"; either cursor stays null
 * when the response omits it.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.transfer.Transaction
import com.google.gson.annotations.SerializedName

data class RewardTransactionsResponse(
    @SerializedName("results")
    val transactions: List<Transaction>,

    @SerializedName("previous_cursor")
    val previousCursor: String? = null,

    @SerializedName("next_cursor")
    val nextCursor: String? = null
)
