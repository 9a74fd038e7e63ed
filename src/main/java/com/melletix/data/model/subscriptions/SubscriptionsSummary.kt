/*
 * Gson-mapped summary of a total_paid balance with subscriptions split into
 * current_month_subscriptions and previous_subscriptions.
 */
package com.melletix.data.model.subscriptions

import com.melletix.data.model.balance.TxBalance
import com.google.gson.annotations.SerializedName

/**
 * None of these three fields is nullable or has a default.
 */
data class SubscriptionsSummary(

    @SerializedName("total_paid")
    val totalPaid: TxBalance,

    @SerializedName("current_month_subscriptions")
    val suscriptions: List<SubscriptionInfo>,

    @SerializedName("previous_subscriptions")
    val otherSubscriptions: List<SubscriptionInfo>
)
