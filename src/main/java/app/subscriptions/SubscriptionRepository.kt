package app.subscriptions

import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.data.model.subscriptions.SubscriptionsTransactionsResponse
import io.reactivex.Maybe as j_2

/**
 * Every call delegates straight to SubscriptionDataSource; create() wires in a default one.
 */
class SubscriptionRepository(
    private val remote: SubscriptionDataSource
) {
    companion object {
        fun create(): SubscriptionRepository =
            SubscriptionRepository(
                remote = SubscriptionDataSource.create()
            )
    }

    fun getTransactions(id: String): j_2<SubscriptionsTransactionsResponse> = remote.getTransactions(id)

    fun getSubscription(id: String): j_2<SubscriptionInfo> = remote.getSubscription(id)

    fun getSummary(): j_2<SubscriptionsSummary> = remote.getSummary()

}
