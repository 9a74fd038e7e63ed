/*
 * Serves the subscription summary, details and transactions. Each method builds a SubscriptionsApi
 * service through the inherited ApiService, sends defaultHeaders with the request and passes the
 * call through invokeApiCall. The result is then cast to the expected model and turned into a
 * Single.
 */
package app.subscriptions2

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.data.model.subscriptions.SubscriptionsTransactionsResponse
import io.reactivex.Single

internal class SubscriptionsRepository(config: ApiConfig) : ApiService(config) {

    companion object {
        fun create() = SubscriptionsRepository(ApiConfig.create())
    }

    /**
     * Supplies the interface class that each method below passes to createService.
     */
    override val apiClass: Class<SubscriptionsApi>
        get() = SubscriptionsApi::class.java

    /**
     * The cast in map throws ClassCastException if invokeApiCall emits a value of a different
     * type.
     */
    fun getSubscriptionSummary(): Single<SubscriptionsSummary> = invokeApiCall {
        (createService(apiClass) as SubscriptionsApi).getSubscriptionSummary(defaultHeaders())
    }.map { it as SubscriptionsSummary }.toSingle()

    fun getSubscriptionsDetails(id: String): Single<SubscriptionInfo> = invokeApiCall {
        (createService(apiClass) as SubscriptionsApi).getSubscriptionInfo(defaultHeaders(), id)
    }.map { it as SubscriptionInfo }.toSingle()

    fun getSubscriptionsTransactions(id: String): Single<SubscriptionsTransactionsResponse> = invokeApiCall {
        (createService(apiClass) as SubscriptionsApi).getSubscriptionTransactions(defaultHeaders(), id)
    }.map { it as SubscriptionsTransactionsResponse }.toSingle()
}
