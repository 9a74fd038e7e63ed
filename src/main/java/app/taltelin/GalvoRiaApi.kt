/*
 * Declares Retrofit HTTP endpoints for cards: the summary, listing, creating and ordering cards,
 * ordering plastic with country and price lookups, fetching card number and CVC against a client
 * public key, Google Pay enrollment, block, unblock, delete, activate, setting a PIN, SCA request
 * handling and user debt. Every method takes a header map whose entries are added to that request
 * only. Every method returns Maybe<Response<...>>, so a non-2xx status reaches the caller as a
 * Response whose status it must check, while network failures arrive as errors. Paths have no
 * leading slash, so they resolve against the path of the Retrofit base URL.
 */
package app.taltelin

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.verse_card.ApiPublicKey
import com.melletix.data.model.verse_card.GooglePayOpcResponse
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaCVC
import com.melletix.data.model.verse_card.GalvoRiaConfirmTxRequest
import com.melletix.data.model.verse_card.GalvoRiaGPayEnrollmentRequest
import com.melletix.data.model.verse_card.GalvoRiaPan
import com.melletix.data.model.verse_card.GalvoRiaPinRequest
import com.melletix.data.model.verse_card.GalvoRiaPublicRsaKeyResponse
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import com.melletix.data.model.verse_card_mc.GalvoRiaDebtResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderRequest
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaSummaryResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaSupportedCountries
import io.reactivex.Maybe
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import okhttp3.ResponseBody

interface GalvoRiaApi {

    @GET("v17/versecards/summary")
    fun getSummary(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<GalvoRiaSummaryResponse>>

    /**
     * Shares its path with createCard below; only the HTTP method tells listing apart from
     * creating.
     */
    @GET("v17/versecards/cards")
    fun listCards(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<List<MasterCardGalvoRia>>>

    @POST("v17/versecards/cards")
    fun createCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<MasterCardGalvoRia>>

    /**
     * Sends no body; what is ordered depends only on the headers and the endpoint.
     */
    @POST("v17/versecards/cards/order")
    fun orderCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<MasterCardGalvoRia>>

    /**
     * The string given to Path must match the {cardId} placeholder in the path. Other calls use
     * {id}, so copying a signature means copying the placeholder name with it.
     */
    @POST("v17/versecards/cards/{cardId}/order_plastic")
    fun orderPlastic(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("cardId") id: String,
        @Body request: GalvoRiaPlasticOrderRequest
    ): Maybe<Response<GalvoRiaPlasticOrderResponse>>

    /**
     * Returns the countries accepted for plastic orders, which can be checked before calling
     * orderPlastic.
     */
    @GET("v17/versecards/cards/plastic/countries")
    fun getPlasticCountries(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<GalvoRiaSupportedCountries>>

    /**
     * The virtual and plastic prices use separate paths but both come back as a TxBalance.
     */
    @GET("v17/versecards/cards/virtual/price")
    fun getVirtualPrice(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<TxBalance>>

    @GET("v17/versecards/cards/plastic/price")
    fun getPlasticPrice(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<TxBalance>>

    /**
     * Two key endpoints share the response type and differ only in the path suffix, so a caller
     * picks one by path.
     */
    @GET("v17/versecards/cards/{id}/public_rsa_key")
    fun getPublicRsaKey(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String,
    ): Maybe<Response<GalvoRiaPublicRsaKeyResponse>>

    @GET("v17/versecards/cards/{id}/public_rsa_key_crypto")
    fun getPublicRsaKeyCrypto(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String,
    ): Maybe<Response<GalvoRiaPublicRsaKeyResponse>>

    /**
     * Uses POST even though it reads data, because the client public key travels in the body.
     */
    @POST("v17/versecards/cards/{id}/pan")
    fun getCardPan(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String,
        @Body publicKey: ApiPublicKey
    ): Maybe<Response<GalvoRiaPan>>

    @POST("v17/versecards/cards/{id}/cvc2")
    fun getCvc2(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String,
        @Body publicKey: ApiPublicKey
    ): Maybe<Response<GalvoRiaCVC>>

    /**
     * Retrofit binds arguments by their annotations, not their position, so the body coming before
     * the path id here does not change the URL.
     */
    @POST("v17/versecards/cards/{id}/get_iidd_google")
    fun requestGooglePayEnrollment(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body cardInfo: GalvoRiaGPayEnrollmentRequest,
        @Path("id") id: String
    ): Maybe<Response<GooglePayOpcResponse>>

    @POST("v17/versecards/cards/{id}/block")
    fun blockCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Maybe<Response<ResponseBody>>

    @POST("v17/versecards/cards/{id}/unblock")
    fun unblockCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Maybe<Response<ResponseBody>>

    /**
     * Declared with Void, so a successful response always has a null body and only the status
     * matters.
     */
    @DELETE("v17/versecards/cards/{id}")
    fun deleteCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String
    ): Maybe<Response<Void>>

    /**
     * Binds to the {cardId} placeholder, like orderPlastic, not to {id}.
     */
    @POST("v17/versecards/cards/{cardId}/activate")
    fun activateCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("cardId") id: String
    ): Maybe<Response<EmptyResponse>>

    /**
     * As in requestGooglePayEnrollment, the body parameter comes before the path id, which
     * Retrofit accepts.
     */
    @POST("v17/versecards/cards/{id}/pin")
    fun setPin(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body pinInfo: GalvoRiaPinRequest,
        @Path("id") id: String
    ): Maybe<Response<ResponseBody>>

    /**
     * Listing and fetching SCA requests sit under the notif prefix, while answering one in
     * confirmScaRequest does not.
     */
    @GET("v17/notif/versecards/sca/requests")
    fun listScaRequests(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): Maybe<Response<List<GalvoRiaTxInfo>>>

    @GET("v17/notif/versecards/sca/requests/{id}")
    fun getScaRequest(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Path("id") id: String,
    ): Maybe<Response<GalvoRiaTxInfo>>

    /**
     * The id is bound to the {requestId} placeholder, so the value passed must be an SCA request
     * id, not a card id.
     */
    @POST("v17/versecards/sca/requests/{requestId}/response")
    fun confirmScaRequest(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @Body request: GalvoRiaConfirmTxRequest,
        @Path("requestId") id: String
    ): Maybe<Response<ResponseBody>>

    /**
     * The parameter is named headerMap rather than headers, but it plays the same role as in every
     * other method.
     */
    @GET("v17/versecards/transactions/user_debt")
    fun getUserDebt(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
    ): Maybe<Response<GalvoRiaDebtResponse>>
}
