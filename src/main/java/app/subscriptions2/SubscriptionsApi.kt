/*
 * Declares the subscription endpoints as Retrofit GET calls. Each takes a header map from the
 * caller and returns a Single of the raw Response, so the caller can still see the status and the
 * body.
 */
package app.subscriptions2

import com.melletix.data.model.subscriptions.SubscriptionInfo
import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.data.model.subscriptions.SubscriptionsTransactionsResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

interface SubscriptionsApi {
    @GET("v17/versecards/subscriptions/summary")
    fun getSubscriptionSummary(@HeaderMap headers: Map<String, String>): Single<Response<SubscriptionsSummary>>

    /**
     * The id is put into the {id} path segment, which Retrofit URL-encodes.
     */
    @GET("v17/versecards/subscriptions/{id}")
    fun getSubscriptionInfo(@HeaderMap headers: Map<String, String>, @Path("id") id: String): Single<Response<SubscriptionInfo>>

    @GET("v17/versecards/subscriptions/{id}/transactions")
    fun getSubscriptionTransactions(@HeaderMap headers: Map<String, String>, @Path("id") id: String): Single<Response<SubscriptionsTransactionsResponse>>
}
