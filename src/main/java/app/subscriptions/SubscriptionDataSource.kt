/*
 * Reads subscription transactions, details and summary from SubscriptionsRepository and converts
 * each result with toMaybe(), so SubscriptionRepository above it deals only in Maybe.
 */
package app.subscriptions

import app.subscriptions2.SubscriptionsRepository
import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.data.model.subscriptions.SubscriptionsTransactionsResponse
import io.reactivex.Maybe

/**
 * The constructor is internal, so code outside this module gets an instance through create().
 */
class SubscriptionDataSource internal constructor(private val api: SubscriptionsRepository) {

    fun getTransactions(id: String): Maybe<SubscriptionsTransactionsResponse> = api.getSubscriptionsTransactions(id).toMaybe()

    fun getSubscription(id: String): Maybe<SubscriptionInfo> = api.getSubscriptionsDetails(id).toMaybe()

    fun getSummary(): Maybe<SubscriptionsSummary> = api.getSubscriptionSummary().toMaybe()

    companion object {
        fun create(): SubscriptionDataSource = SubscriptionDataSource(api = SubscriptionsRepository.create())
    }
}
