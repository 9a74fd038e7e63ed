/*
 * Gson-mapped page of transactions read from results, with previous_cursor and next_cursor as
 * nullable strings.
 */
package com.melletix.data.model.subscriptions

import com.melletix.data.model.transfer.Transaction
import com.google.gson.annotations.SerializedName

/**
 * Both cursors default to null in Kotlin construction.
 */
data class SubscriptionsTransactionsResponse(
    @SerializedName("results")
    val transactions: List<Transaction>,
    @SerializedName("previous_cursor")
    val previousCursor: String? = null,
    @SerializedName("next_cursor")
    val nextCursor: String? = null
)
