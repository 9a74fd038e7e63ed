/*
 * Each method hands a GalvoRiaApi call, with the inherited headers, to ApiService.invokeApiCall
 * inside a lambda and gives back an RxJava Maybe or Completable. Data calls emit the typed body.
 * Block, unblock and close replace the body, and activate, set-PIN and confirm drop it.
 */
package app.verse.remote

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import app.taltelin.GalvoRiaApi
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.verse_card.ApiPublicKey
import com.melletix.data.model.verse_card.GalvoRiaCVC
import com.melletix.data.model.verse_card.GalvoRiaConfirmTxRequest
import com.melletix.data.model.verse_card.GalvoRiaGPayEnrollmentRequest
import com.melletix.data.model.verse_card.GalvoRiaPan
import com.melletix.data.model.verse_card.GalvoRiaPinRequest
import com.melletix.data.model.verse_card.GalvoRiaPublicRsaKeyResponse
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import com.melletix.data.model.verse_card.GooglePayOpcResponse
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card_mc.GalvoRiaDebtResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderRequest
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaSummaryResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaSupportedCountries
import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Remote side of app.verse.card.GalvoRiaRepository: one GalvoRiaApi call per method, unwrapped by
 * ApiService.invokeApiCall. Calls whose body the repository ignores emit an EmptyResponse.
 */
class GalvoRiaRemote(config: ApiConfig) : ApiService(config) {

    override val apiClass: Class<GalvoRiaApi> get() = GalvoRiaApi::class.java

    /**
     * api is a getter, so createService runs on every request rather than once.
     */
    private val api: GalvoRiaApi get() = createService(apiClass)

    /**
     * The cast to T is erased at runtime, so a wrong T is not caught here. It fails where a
     * subscriber first uses the value as that type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> call(apiCall: () -> Any): Maybe<T> = invokeApiCall(apiCall = apiCall).map { it as T }

    fun getSummary(): Maybe<GalvoRiaSummaryResponse> = call { api.getSummary(headers) }

    fun getMasterCards(): Maybe<List<MasterCardGalvoRia>> = call { api.listCards(headers) }

    fun createGalvoRia(): Maybe<MasterCardGalvoRia> = call { api.createCard(headers) }

    fun orderGalvoRia(): Maybe<MasterCardGalvoRia> = call { api.orderCard(headers) }

    fun orderPlasticCard(cardId: String, request: GalvoRiaPlasticOrderRequest): Maybe<GalvoRiaPlasticOrderResponse> =
        call { api.orderPlastic(headers, cardId, request) }

    fun getSupportedCountries(): Maybe<GalvoRiaSupportedCountries> = call { api.getPlasticCountries(headers) }

    /**
     * This reads the virtual-card price endpoint, and getBalance reads the plastic-card price
     * endpoint. Both emit a TxBalance.
     */
    fun getAvailableBalance(): Maybe<TxBalance> = call { api.getVirtualPrice(headers) }

    fun getBalance(): Maybe<TxBalance> = call { api.getPlasticPrice(headers) }

    fun getPublicRsaKey(cardId: String): Maybe<GalvoRiaPublicRsaKeyResponse> = call { api.getPublicRsaKey(headers, cardId) }

    /**
     * Unlike getPublicRsaKey, this calls getPublicRsaKeyCrypto, with the same card id and response
     * type.
     */
    fun getPublicRsaKeyForCard(cardId: String): Maybe<GalvoRiaPublicRsaKeyResponse> =
        call { api.getPublicRsaKeyCrypto(headers, cardId) }

    /**
     * The caller's public key text goes in the body as an ApiPublicKey, and getCvc sends it the
     * same way for the CVC.
     */
    fun getPan(id: String, publicKey: String): Maybe<GalvoRiaPan> = call { api.getCardPan(headers, id, ApiPublicKey(publicKey)) }

    fun getCvc(id: String, publicKey: String): Maybe<GalvoRiaCVC> = call { api.getCvc2(headers, id, ApiPublicKey(publicKey)) }

    /**
     * The endpoint takes the request before the card id, the reverse of this method's parameters.
     * setPin and confirmScaRequest follow the same order.
     */
    fun getGooglePayOpc(cardId: String, request: GalvoRiaGPayEnrollmentRequest): Maybe<GooglePayOpcResponse> =
        call { api.requestGooglePayEnrollment(headers, request, cardId) }

    /**
     * call with Any leaves the body untyped, and map swaps whatever arrived for a new
     * EmptyResponse. An empty Maybe stays empty and an error passes through.
     */
    fun block(cardId: String): Maybe<EmptyResponse> = call<Any> { api.blockCard(headers, cardId) }.map { EmptyResponse() }

    fun unblock(cardId: String): Maybe<EmptyResponse> = call<Any> { api.unblockCard(headers, cardId) }.map { EmptyResponse() }

    fun closeCard(id: String): Maybe<EmptyResponse> = call<Any> { api.deleteCard(headers, id) }.map { EmptyResponse() }

    /**
     * ignoreElement drops any body: the Completable completes when the call succeeds and errors
     * when it fails.
     */
    fun activatePlasticCard(cardId: String): Completable = call<Any> { api.activateCard(headers, cardId) }.ignoreElement()

    fun setGalvoRiaPin(id: String, request: GalvoRiaPinRequest): Completable =
        call<Any> { api.setPin(headers, request, id) }.ignoreElement()

    fun getTransactions(): Maybe<List<GalvoRiaTxInfo>> = call { api.listScaRequests(headers) }

    fun getTransaction(requestId: String): Maybe<GalvoRiaTxInfo> = call { api.getScaRequest(headers, requestId) }

    /**
     * accepted goes in a GalvoRiaConfirmTxRequest body, so one endpoint serves both accepting and
     * declining.
     */
    fun confirmTransaction(requestId: String, accepted: Boolean): Completable =
        call<Any> { api.confirmScaRequest(headers, GalvoRiaConfirmTxRequest(accepted), requestId) }.ignoreElement()

    fun getDebt(@Suppress("UNUSED_PARAMETER") userId: String): Maybe<GalvoRiaDebtResponse> = call { api.getUserDebt(headers) }

    companion object {
        /**
         * Builds a service with the config from ApiConfig.create(); the constructor takes any
         * other ApiConfig.
         */
        fun create(): GalvoRiaRemote = GalvoRiaRemote(ApiConfig.create())
    }
}
