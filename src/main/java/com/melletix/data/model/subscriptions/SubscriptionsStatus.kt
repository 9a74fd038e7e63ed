/*
 * Mutable holder of a feature flag, an optional balance and a subscription list, which start as
 * false, null and empty.
 */
package com.melletix.data.model.subscriptions

import com.melletix.data.model.balance.TxBalance

data class SubscriptionsStatus (
    var featuredEnabled: Boolean = false,
    var subscriptionBalance: TxBalance? = null,
    var subscriptionList: List<SubscriptionInfo> = emptyList()
)
