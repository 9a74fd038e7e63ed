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
import io.reactivex.Maybe as j_2
import retrofit2.Response as a0_2
import retrofit2.http.Body as a_2
import retrofit2.http.DELETE as b_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import okhttp3.ResponseBody

/**
 * Every call takes the full header map first; card-scoped calls also take the card id, which fills
 * the path placeholder of the same name.
 */
interface GalvoRiaApi {

    @f_2("v17/versecards/summary")
    fun getSummary(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<GalvoRiaSummaryResponse>>

    @f_2("v17/versecards/cards")
    fun listCards(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<List<MasterCardGalvoRia>>>

    @o_2("v17/versecards/cards")
    fun createCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<MasterCardGalvoRia>>

    @o_2("v17/versecards/cards/order")
    fun orderCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<MasterCardGalvoRia>>

    /**
     * The string given to s_2 must match the {cardId} placeholder in the path. Other calls use
     * {id}, so copying a signature means copying the placeholder name with it.
     */
    @o_2("v17/versecards/cards/{cardId}/order_plastic")
    fun orderPlastic(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("cardId") id: String,
        @a_2 request: GalvoRiaPlasticOrderRequest
    ): j_2<a0_2<GalvoRiaPlasticOrderResponse>>

    @f_2("v17/versecards/cards/plastic/countries")
    fun getPlasticCountries(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<GalvoRiaSupportedCountries>>

    @f_2("v17/versecards/cards/virtual/price")
    fun getVirtualPrice(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<TxBalance>>

    @f_2("v17/versecards/cards/plastic/price")
    fun getPlasticPrice(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<TxBalance>>

    /**
     * There are two key endpoints per card with the same response type; only the path suffix
     * differs.
     */
    @f_2("v17/versecards/cards/{id}/public_rsa_key")
    fun getPublicRsaKey(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String,
    ): j_2<a0_2<GalvoRiaPublicRsaKeyResponse>>

    @f_2("v17/versecards/cards/{id}/public_rsa_key_crypto")
    fun getPublicRsaKeyCrypto(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String,
    ): j_2<a0_2<GalvoRiaPublicRsaKeyResponse>>

    /**
     * The PAN and CVC2 calls send an ApiPublicKey in the body, so they need a key from the caller
     * even though they only read card data.
     */
    @o_2("v17/versecards/cards/{id}/pan")
    fun getCardPan(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String,
        @a_2 publicKey: ApiPublicKey
    ): j_2<a0_2<GalvoRiaPan>>

    @o_2("v17/versecards/cards/{id}/cvc2")
    fun getCvc2(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String,
        @a_2 publicKey: ApiPublicKey
    ): j_2<a0_2<GalvoRiaCVC>>

    /**
     * Here the body comes before the id, unlike most calls; callers passing arguments by position
     * must follow this order.
     */
    @o_2("v17/versecards/cards/{id}/get_iidd_google")
    fun requestGooglePayEnrollment(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 cardInfo: GalvoRiaGPayEnrollmentRequest,
        @s_2("id") id: String
    ): j_2<a0_2<GooglePayOpcResponse>>

    /**
     * Block, unblock and setPin return the raw ResponseBody rather than a model, so callers parse
     * or ignore it themselves.
     */
    @o_2("v17/versecards/cards/{id}/block")
    fun blockCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String
    ): j_2<a0_2<ResponseBody>>

    @o_2("v17/versecards/cards/{id}/unblock")
    fun unblockCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String
    ): j_2<a0_2<ResponseBody>>

    /**
     * The Void result means callers get no body back, only the response wrapper.
     */
    @b_2("v17/versecards/cards/{id}")
    fun deleteCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String
    ): j_2<a0_2<Void>>

    @o_2("v17/versecards/cards/{cardId}/activate")
    fun activateCard(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("cardId") id: String
    ): j_2<a0_2<EmptyResponse>>

    @o_2("v17/versecards/cards/{id}/pin")
    fun setPin(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 pinInfo: GalvoRiaPinRequest,
        @s_2("id") id: String
    ): j_2<a0_2<ResponseBody>>

    /**
     * Listing and fetching SCA requests use the v17/notif prefix, but confirming uses
     * v17/versecards; the two prefixes are not interchangeable.
     */
    @f_2("v17/notif/versecards/sca/requests")
    fun listScaRequests(
        @retrofit2.http.HeaderMap headers: Map<String, String>
    ): j_2<a0_2<List<GalvoRiaTxInfo>>>

    @f_2("v17/notif/versecards/sca/requests/{id}")
    fun getScaRequest(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @s_2("id") id: String,
    ): j_2<a0_2<GalvoRiaTxInfo>>

    @o_2("v17/versecards/sca/requests/{requestId}/response")
    fun confirmScaRequest(
        @retrofit2.http.HeaderMap headers: Map<String, String>,
        @a_2 request: GalvoRiaConfirmTxRequest,
        @s_2("requestId") id: String
    ): j_2<a0_2<ResponseBody>>

    /**
     * The parameter is named headerMap here, but it plays the same role as headers elsewhere.
     */
    @f_2("v17/versecards/transactions/user_debt")
    fun getUserDebt(
        @retrofit2.http.HeaderMap headerMap: Map<String, String>
    ): j_2<a0_2<GalvoRiaDebtResponse>>
}
