/*
 * Wraps the GalvoRiaApi endpoints as RxJava Maybe streams, one repository method per endpoint,
 * covering cards, their PAN and CVC, SCA transaction requests, Google Pay enrollment, prices, debt
 * and plastic orders. Every method follows one shape: inside the invokeApiCall lambda it builds
 * the service from apiClass, calls a single GalvoRiaApi method with headers from defaultHeaders(),
 * and then maps the emitted value. Methods whose reply is not used map it to a new EmptyResponse,
 * while the rest cast it to their model type. The repository itself holds only apiClass, and calls
 * are linked only through the id and requestId arguments that callers pass along.
 */
package app.taltelin

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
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

/**
 * Each method creates a fresh GalvoRiaApi with the default headers, then casts the result to the
 * model type, and a mismatched type throws ClassCastException.
 */
class GalvoRiaRepository(config: ApiConfig): ApiService(config)
{
    /**
     * Sends no body and casts the reply to a card, as createGalvoRia does, although that method
     * calls createCard instead of orderCard.
     */
    fun orderGalvoRia() : Maybe<MasterCardGalvoRia>  =
        invokeApiCall { (createService(apiClass) as GalvoRiaApi).orderCard(defaultHeaders()) }
            .map { it as MasterCardGalvoRia }

    /**
     * The cast to List<GalvoRiaTxInfo> checks only that a List arrived, because generic element
     * types are erased at run time, so a wrong element type fails later, when an element is read
     * as GalvoRiaTxInfo.
     */
    fun retrievePendingTransactions() : Maybe<List<GalvoRiaTxInfo>>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).listScaRequests(defaultHeaders()) }
            .map { it as List<GalvoRiaTxInfo> }

    /**
     * requestId is passed through unchanged, so the same value can then be given to
     * confirmGalvoriaTx.
     */
    fun retrieveTransactionInfo( requestId: String ) : Maybe<GalvoRiaTxInfo>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getScaRequest( defaultHeaders(), requestId) }
            .map { it as GalvoRiaTxInfo }

    /**
     * Whatever the call emits is dropped and replaced by a new EmptyResponse, so no cast runs
     * here; if the Maybe completes empty or errors, map is skipped and that outcome reaches the
     * subscriber. The same holds for unblock, activatePlasticCard, block, confirmGalvoriaTx and
     * deleteCard.
     */
    fun setGalvoRiaPin( id: String, request: GalvoRiaPinRequest ): Maybe<EmptyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).setPin( defaultHeaders(), request, id) }
            .map { EmptyResponse() }

    fun unblock( id: String ): Maybe<EmptyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).unblockCard( defaultHeaders(), id) }
            .map { EmptyResponse() }

    /**
     * As with retrievePendingTransactions, the cast checks only the List itself and not the type
     * of its elements.
     */
    fun galvoRiaList(): Maybe<List<MasterCardGalvoRia>>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).listCards( defaultHeaders() ) }
            .map { it as List<MasterCardGalvoRia> }

    fun activatePlasticCard( cardId: String ) : Maybe<EmptyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).activateCard( defaultHeaders(), cardId ) }
            .map { EmptyResponse() }

    fun block( id: String ) : Maybe<EmptyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).blockCard( defaultHeaders(), id) }
            .map { EmptyResponse() }

    /**
     * The request body goes before requestId in the GalvoRiaApi call, which matches the parameter
     * order of confirmScaRequest.
     */
    fun confirmGalvoriaTx( requestId: String, galvoRiaConfirmTxRequest: GalvoRiaConfirmTxRequest): Maybe<EmptyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).confirmScaRequest( defaultHeaders(), galvoRiaConfirmTxRequest, requestId) }
            .map { EmptyResponse() }

    fun createGalvoRia(): Maybe<MasterCardGalvoRia>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).createCard( defaultHeaders() ) }
            .map { it as MasterCardGalvoRia }

    fun deleteCard(id: String): Maybe<EmptyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).deleteCard( defaultHeaders(), id) }
            .map { EmptyResponse() }

    /**
     * The raw publicKey string is wrapped in ApiPublicKey before it is sent, and getPan does the
     * same for its call.
     */
    fun getCVC( id: String, publicKey: String ) : Maybe<GalvoRiaCVC>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getCvc2( defaultHeaders(), id, ApiPublicKey( publicKey ) ) }
            .map { it as GalvoRiaCVC }

    fun getOpc( id: String, request : GalvoRiaGPayEnrollmentRequest): Maybe<GooglePayOpcResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).requestGooglePayEnrollment( defaultHeaders(), request, id ) }
            .map { it as GooglePayOpcResponse }

    fun getPan( id: String, publicKey: String ): Maybe<GalvoRiaPan>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getCardPan( defaultHeaders(), id, ApiPublicKey( publicKey ) ) }
            .map { it as GalvoRiaPan }

    fun getPlasticPrice(): Maybe<TxBalance>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getPlasticPrice( defaultHeaders() ) }
            .map { it as TxBalance }

    /**
     * Every method passes this class to createApi and casts the result to GalvoRiaApi, so those
     * casts hold only while this returns GalvoRiaApi.
     */
    override val apiClass: Class<GalvoRiaApi> = GalvoRiaApi::class.java

    /**
     * Calls getPublicRsaKeyCrypto, whereas getGalvoRiaPinPublicKey calls getPublicRsaKey; both
     * results are cast to GalvoRiaPublicRsaKeyResponse, so the type alone does not tell which
     * endpoint a key came from.
     */
    fun getGalvoRiaGPayEnrollmentPublicKey( id: String ): Maybe<GalvoRiaPublicRsaKeyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getPublicRsaKeyCrypto( defaultHeaders(), id) }
            .map { it as GalvoRiaPublicRsaKeyResponse }

    fun getGalvoRiaPinPublicKey( id: String ): Maybe<GalvoRiaPublicRsaKeyResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getPublicRsaKey( defaultHeaders(), id) }
            .map { it as GalvoRiaPublicRsaKeyResponse }

    fun getGalvoRiaSummary(): Maybe<GalvoRiaSummaryResponse>
            = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getSummary( defaultHeaders() ) }
                .map { it as GalvoRiaSummaryResponse }

    fun getGalvoRiaSupportedCountries(): Maybe<GalvoRiaSupportedCountries>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getPlasticCountries( defaultHeaders() ) }
            .map { it as GalvoRiaSupportedCountries }

    /**
     * Kotlin's map plus keeps the right-hand value on a duplicate key, so if defaultHeaders()
     * already holds X-User-Id, userId replaces it. For example, defaults {X-User-Id=a} with userId
     * b send X-User-Id=b.
     */
    fun getGalvoRiaUserDebt( userId: String ) : Maybe<GalvoRiaDebtResponse>
        = invokeApiCall {
            // Default headers plus the user the debt is requested for
            val headers = defaultHeaders() + mapOf( "X-User-Id" to userId )
            (createService(apiClass) as GalvoRiaApi).getUserDebt( headers )
        }.map { it as GalvoRiaDebtResponse }

    /**
     * Shares TxBalance with getPlasticPrice, and the two differ only in the endpoint they call.
     */
    fun getVirtualPrice(): Maybe<TxBalance>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).getVirtualPrice( defaultHeaders() ) }
            .map { it as TxBalance }

    /**
     * cardId comes before the request body here, the reverse of the argument order in
     * setGalvoRiaPin.
     */
    fun orderPlasticCard( cardId: String, request: GalvoRiaPlasticOrderRequest ): Maybe<GalvoRiaPlasticOrderResponse>
        = invokeApiCall { (createService(apiClass) as GalvoRiaApi).orderPlastic( defaultHeaders(), cardId, request ) }
            .map { it as GalvoRiaPlasticOrderResponse }

    /**
     * Because the companion is named Factory, callers can write both GalvoRiaRepository.create()
     * and GalvoRiaRepository.Factory.create().
     */
    companion object Factory {
        /**
         * Each call builds a new repository on ApiConfig.create(); no instance is shared.
         */
        fun create(): GalvoRiaRepository
            = GalvoRiaRepository(ApiConfig.create())
    }
}
