/*
 * Exposes subscription transactions, details and summary by delegating each call to a
 * SubscriptionDataSource, with nothing added. create() wires it to
 * SubscriptionDataSource.create(), which in turn builds on SubscriptionsRepository.create().
 */
package app.subscriptions

import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.data.model.subscriptions.SubscriptionsTransactionsResponse
import io.reactivex.Maybe

class SubscriptionRepository(
    private val remote: SubscriptionDataSource
) {
    companion object {
        fun create(): SubscriptionRepository =
            SubscriptionRepository(
                remote = SubscriptionDataSource.create()
            )
    }

    fun getTransactions(id: String): Maybe<SubscriptionsTransactionsResponse> = remote.getTransactions(id)

    fun getSubscription(id: String): Maybe<SubscriptionInfo> = remote.getSubscription(id)

    fun getSummary(): Maybe<SubscriptionsSummary> = remote.getSummary()

}
