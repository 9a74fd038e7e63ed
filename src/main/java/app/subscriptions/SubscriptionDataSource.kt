package app.subscriptions

import app.subscriptions2.SubscriptionsRepository
import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.data.model.subscriptions.SubscriptionsTransactionsResponse
import io.reactivex.Maybe as j_2

/**
 * Maps this layer's method names onto SubscriptionsRepository calls, adding no caching or
 * transformation.
 */
class SubscriptionDataSource internal constructor(private val api: SubscriptionsRepository) {

    fun getTransactions(id: String): j_2<SubscriptionsTransactionsResponse> = api.getSubscriptionsTransactions(id).toMaybe()

    fun getSubscription(id: String): j_2<SubscriptionInfo> = api.getSubscriptionsDetails(id).toMaybe()

    fun getSummary(): j_2<SubscriptionsSummary> = api.getSubscriptionSummary().toMaybe()

    companion object {
        fun create(): SubscriptionDataSource = SubscriptionDataSource(api = SubscriptionsRepository.create())
    }
}
