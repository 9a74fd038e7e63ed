/*
 * Exposes card-related GalvoRiaApi calls as RxJava Singles and Completables. They cover
 * transactions, balances, debt, supported countries, card lifecycle, card number and CVC
 * retrieval, PIN setup, Google Pay enrollment and plastic-card ordering. Several repository method
 * names differ from the api call they invoke, so a reader must check each body to see which
 * endpoint is hit. Calls where only success or failure matters drop the response with
 * ignoreElement.
 */
package syvizo

import app.taltelin.GalvoRiaApi
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.balance.TxBalance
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

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Thin pass-through over GalvoRiaApi: no caching, retry or mapping, so any api error reaches the
 * caller unchanged through the returned Single or Completable.
 */
class GalvoRiaRepository(
    private val api: GalvoRiaApi
) {
    // Transactions API
    fun getTransactions(): Single<List<GalvoRiaTxInfo>> {
        // Returns the api's pending-transaction list as is, including an empty list.
        return api.retrievePendingTransactions()
    }

    fun getTransaction(requestId: String): Single<GalvoRiaTxInfo> {
        return api.retrieveTransactionInfo(requestId)
    }

    fun confirmTransaction(requestId: String, accepted: Boolean): Completable {
        // The accept flag is wrapped in a GalvoRiaConfirmTxRequest. ignoreElement discards the
        // response body and keeps only completion or error.
        return api.confirmGalvoriaTx(requestId, GalvoRiaConfirmTxRequest(accepted))
            .ignoreElement()
    }

    // Balance API
    fun getBalance(): Single<TxBalance> {
        return api.getPlasticPrice()
    }

    fun getAvailableBalance(): Single<TxBalance> {
        return api.getVirtualPrice()
    }

    fun getDebt(userId: String): Single<GalvoRiaDebtResponse> {
        return api.getUserDebt(userId)
    }

    // Supported countries API
    fun getSupportedCountries(): Single<GalvoRiaSupportedCountries> {
        return api.getSupportedCountries()
    }

    fun getSummary(): Single<GalvoRiaSummaryResponse> {
        return api.getGalvoRiaSummary()
    }

    fun getGalvoRia(): Single<MasterCardGalvoRia> {
        return api.createSyviZo()
    }

    fun getMasterCards(): Single<List<MasterCardGalvoRia>> {
        return api.galvoRiaList()
    }

    fun getVerseCards(): Single<MasterCardGalvoRia> {
        return api.orderSyviZo()
    }

    fun cancelCard(id: String): Single<EmptyResponse> {
        return api.unblock(id)
    }

    fun getCvc(id: String, publicKey: String): Single<GalvoRiaCVC> {
        // The caller's publicKey is forwarded with the card id unchanged. The returned value is
        // not decrypted or transformed here.
        return api.getCvc(id, publicKey)
    }

    fun getPan(id: String, publicKey: String): Single<GalvoRiaPan> {
        return api.getPan(id, publicKey)
    }

    fun getPublicRsaKey(cardId: String): Single<GalvoRiaPublicRsaKeyResponse> {
        // Fetches the key through the PIN endpoint. getPublicRsaKeyForCard returns the same
        // response type from the Google Pay enrollment endpoint, so callers must pick the method
        // that matches their flow.
        return api.getPinPublicKey(cardId)
    }

    fun setPin(cardId: String, encryptedPin: GalvoRiaPinRequest): Completable {
        // The PIN arrives already packed in a GalvoRiaPinRequest. This method only forwards it and
        // reduces the reply to completion or error.
        return api.setGalvoRiaPin(cardId, encryptedPin)
            .ignoreElement()
    }

    fun removeCard(id: String): Single<EmptyResponse> {
        return api.block(id)
    }

    fun closeCard(id: String): Single<EmptyResponse> {
        return api.deleteCard(id)
    }

    fun enrollGooglePay(
        id: String,
        request: GalvoRiaGPayEnrollmentRequest
    ): Single<GooglePayOpcResponse> {
        // Sends the enrollment request for the given card id and returns the api's
        // GooglePayOpcResponse unchanged.
        return api.getOpc(id, request)
    }

    fun getPublicRsaKeyForCard(cardId: String): Single<GalvoRiaPublicRsaKeyResponse> {
        return api.getGPayEnrollment(cardId)
    }

    fun orderPlasticCard(
        cardId: String,
        request: GalvoRiaPlasticOrderRequest
    ): Single<GalvoRiaPlasticOrderResponse> {
        return api.orderPlasticCard(cardId, request)
    }

    fun activatePlasticCard(cardId: String): Completable {
        // ignoreElement means only activation success or failure reaches the caller, not the
        // response body.
        return api.activatePlasticCard(cardId)
            .ignoreElement()
    }

    companion object Factory {

        /**
         * Each call wires a new repository to whatever GalvoRiaApi.create() returns.
         */
        fun create(): GalvoRiaRepository {
            return GalvoRiaRepository(
                GalvoRiaApi.create()
            )
        }
    }
}
