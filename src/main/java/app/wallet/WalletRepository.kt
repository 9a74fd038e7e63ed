/*
 * Exposes the wallet endpoints to callers as typed Maybe streams. Each public method hands
 * invokeApiCall a block that builds the Retrofit service from apiClass and sends one request with
 * the headers value. The value that invokeApiCall emits is then mapped to the result type by a
 * private cast helper. The methods keep no state of their own, so they can be called in any order.
 */
package app.wallet

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.generic.PageInfo
import com.melletix.data.model.multiwallets.WalletCreationRequest
import com.melletix.data.model.multiwallets.WalletEditRequest
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.multiwallets.WalletsResponse
import com.melletix.data.model.transaction.TransactionsResponse
import io.reactivex.Maybe
import app.network.adapter.ApiConfig
import app.network.adapter.ApiService

class WalletRepository(config: ApiConfig) : ApiService(config) {

    companion object {
        /**
         * Builds a new repository on each call, configured by ApiConfig.create().
         */
        fun create(): WalletRepository {
            return WalletRepository(ApiConfig.create())
        }
    }

    /**
     * Overrides the base service type with WalletApi, and every method passes it to createService.
     */
    override val apiClass: Class<WalletApi> get() {
        return WalletApi::class.java
    }

    fun createWallet(request: WalletCreationRequest): Maybe<WalletInfo> {
        return invokeApiCall {
            createService(apiClass).createWallet(
                headers,
                request
            )
        }.map { createdWallet(it) }
    }

    fun editWallet(walletId: String, request: WalletEditRequest): Maybe<WalletInfo> {
        return invokeApiCall { createService(apiClass).editWallet(headers, walletId, request) }.map { editedWallet(it) }
    }

    fun getRoundUpWallet(): Maybe<WalletInfo> {
        return invokeApiCall { createService(apiClass).fetchRoundUpWallet(headers) }.map { roundUpWallet(it) }
    }

    fun getWalletId(walletId: String): Maybe<WalletInfo> {
        return invokeApiCall { createService(apiClass).fetchWallet(headers, walletId) }.map { wallet(it) }
    }

    /**
     * The cursor and count come straight from pageInfo, so the caller holds the paging state
     * between pages.
     */
    fun getWalletTransactions(walletId: String, pageInfo: PageInfo): Maybe<TransactionsResponse> {
        return invokeApiCall {
            createService(apiClass).fetchWalletTransactions(
                headers,
                walletId,
                pageInfo.cursor,
                pageInfo.count
            )
        }.map { transactionsResponse(it) }
    }

    fun getWallets(): Maybe<WalletsResponse> {
        return invokeApiCall { createService(apiClass).fetchWallets(headers) }.map { walletsResponse(it) }
    }

    /**
     * Sends the DELETE request for walletId and emits the decoded EmptyResponse.
     */
    fun remoteWallet(walletId: String): Maybe<EmptyResponse> {
        return invokeApiCall { createService(apiClass).deleteWallet(headers, walletId) }.map { emptyResponse(it) }
    }

    /**
     * Each helper only casts. If invokeApiCall emits a value of another type, the cast throws
     * ClassCastException inside map, and the Maybe ends with an error instead of a value.
     */
    private fun createdWallet(it: Any): WalletInfo = it as WalletInfo

    private fun editedWallet(it: Any): WalletInfo = it as WalletInfo

    private fun roundUpWallet(it: Any): WalletInfo = it as WalletInfo

    private fun wallet(it: Any): WalletInfo = it as WalletInfo

    private fun transactionsResponse(it: Any): TransactionsResponse = it as TransactionsResponse

    private fun walletsResponse(it: Any): WalletsResponse = it as WalletsResponse

    private fun emptyResponse(it: Any): EmptyResponse = it as EmptyResponse

}
