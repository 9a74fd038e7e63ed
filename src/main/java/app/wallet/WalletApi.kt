/*
 * Declares the wallet endpoints for Retrofit, one method per HTTP call, each taking the request
 * headers as a map the caller supplies on every call. Most calls return a Maybe wrapping the full
 * Response, so the status and headers stay available; deleteWallet instead decodes only the body.
 */
package app.wallet

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.multiwallets.WalletEditRequest
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.multiwallets.WalletsResponse
import com.melletix.data.model.transaction.TransactionsResponse
import io.reactivex.Maybe
import retrofit2.http.PUT
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WalletApi {

    @POST("v17/wallets")
    abstract fun createWallet(
        @HeaderMap headers: Map<String, String>,
        @Body request: WalletCreationRequest
    ): Maybe<Response<WalletInfo>>

    /**
     * Unlike the other calls, the result is the decoded body with no Response wrapper, so the
     * caller cannot see the status code.
     */
    @DELETE("v17/wallets/{wallet_id}")
    abstract fun deleteWallet(
        @HeaderMap
        headers: Map<String, String>,
        @Path("wallet_id")
        walletId: String
    ): Maybe<EmptyResponse>

    @PUT("v17/wallets/{wallet_id}")
    abstract fun editWallet(
        @HeaderMap
        headers: Map<String, String>,
        @Path("wallet_id")
        walletId: String,
        @Body request: WalletEditRequest
    ): Maybe<Response<WalletInfo>>

    @GET("v17/wallets")
    abstract fun fetchWallets(@HeaderMap headers: Map<String, String>): Maybe<Response<WalletsResponse>>

    @GET("v17/wallets/{wallet_id}")
    abstract fun fetchWallet(
        @HeaderMap
        headers: Map<String, String>,
        @Path("wallet_id")
        walletId: String
    ): Maybe<Response<WalletInfo>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null cursor sends only
     * count.
     */
    @GET("v17/wallets/{wallet_id}/transactions")
    abstract fun fetchWalletTransactions(
        @HeaderMap
        headers: Map<String, String>,
        @Path("wallet_id")
        walletId: String,
        @Query("cursor") cursor: String?,
        @Query("count") count: Int
    ): Maybe<Response<TransactionsResponse>>

    /**
     * round_up is a fixed path segment, so this request differs from fetchWallet even though both
     * sit under v17/wallets.
     */
    @GET("v17/wallets/round_up")
    abstract fun fetchRoundUpWallet(@HeaderMap headers: Map<String, String>): Maybe<Response<WalletInfo>>
}
