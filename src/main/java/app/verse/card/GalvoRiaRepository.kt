/*
 * Gives a virtual card's data and actions to the app, sending most calls straight to the remote
 * API and adding a little local work on top. Card PAN and CVC are kept in two file caches, which
 * are read first and filled from the remote when a value is missing. A new PIN is turned into a
 * block, encrypted with an RSA key fetched from the remote, and sent back. Plastic-order state and
 * plastic availability are written to user preferences as a side effect of loading the card list
 * and the summary.
 */
package app.verse.card

import android.util.Base64

import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.verse_card.GooglePayOpcResponse
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaCVC
import com.melletix.data.model.verse_card.GalvoRiaGPayEnrollmentRequest
import com.melletix.data.model.verse_card.GalvoRiaPan
import com.melletix.data.model.verse_card.GalvoRiaPinRequest
import com.melletix.data.model.verse_card.GalvoRiaPublicRsaKeyResponse
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import com.melletix.data.model.verse_card.GalvoRiaWrapper
import com.melletix.data.model.verse_card_mc.GalvoRiaDebtResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderRequest
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrderResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaSummaryResponse
import com.melletix.data.model.verse_card_mc.GalvoRiaSupportedCountries

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Single

import storage.cache.FileCache
import storage.cache.FileCacheFactory

import app.preferences.UserPreferences
import app.rx.subscribeQuietlyFlow
import app.verse.remote.GalvoRiaRemote

import java.math.BigInteger
import java.security.KeyFactory
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

class GalvoRiaRepository(
    private val localCVC: FileCache<GalvoRiaCVC>,
    private val localPAN: FileCache<GalvoRiaPan>,
    private val userPrefs: UserPreferences,
    private val remote: GalvoRiaRemote,
) {

    /**
     * Builds the request lazily, so the key parsing and encryption run only when the Single is
     * subscribed; any failure, such as a non-hex digit in newPin, reaches the subscriber through
     * onError instead of being thrown.
     */
    private fun buildPinRequest(newPin: String, publicKey: GalvoRiaPublicRsaKeyResponse): Single<GalvoRiaPinRequest> {
        return Single.create {
            // PIN block: prefix, PIN digits and padding, read as hex and encrypted with the card's RSA key
            val pinPrefix = "14"
            val pattern = "FFFFFFFFFF"

            try {
                with(publicKey) {
                    val publicKeyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT)
                    val decryptedPinHeaderString = pinPrefix + newPin + pattern
                    // With newPin "1234" the string is "141234FFFFFFFFFF", which gives 8 bytes;
                    // the leading byte is 0x14 and below 0x80, so toByteArray adds no sign byte.
                    val decryptedPin = BigInteger(decryptedPinHeaderString, 16).toByteArray()
                    val spec = X509EncodedKeySpec(publicKeyBytes)
                    val kf = KeyFactory.getInstance("RSA")
                    val key: PublicKey = kf.generatePublic(spec)
                    val publicKeyRSA = key as RSAPublicKey
                    val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
                    cipher.init(Cipher.PUBLIC_KEY, publicKeyRSA)
                    val pinEncrypted = cipher.doFinal(decryptedPin)

                    // The key index is sent along with the encrypted block, so the request stays
                    // tied to the key that was used.
                    it.onSuccess(
                        GalvoRiaPinRequest(
                            keyIndex,
                            toHex(pinEncrypted),
                        ),
                    )
                }
            } catch (e: Exception) {
                it.onError(e)
            }
        }
    }

    /**
     * The result is always twice as long as the input: each byte becomes two uppercase hex digits.
     */
    private fun toHex(encrypt: ByteArray): String {
        val sb = StringBuilder(encrypt.size * 2)
        encrypt.forEach { byte ->
            val hexDigit = String.format("%02X", byte.toInt() and 0xff)
            sb.append(hexDigit)
        }
        return sb.toString()
    }

    private fun getLocalCVC(): Maybe<GalvoRiaCVC> {
        return localCVC.loadOrDefault(GalvoRiaCVC(""))
    }

    private fun getLocalPAN(): Maybe<GalvoRiaPan> {
        return localPAN.loadOrDefault(GalvoRiaPan(""))
    }

    /**
     * Maybe.zip completes empty if either cache read is empty, so a wrapper is built only when
     * both reads give a value.
     */
    private fun combineCardWrapper(cardGalvoRia: MasterCardGalvoRia): Maybe<GalvoRiaWrapper> {
        return Maybe.zip(
            getLocalCVC(),
            getLocalPAN(),
        ) { cvc, pan ->
            GalvoRiaWrapper(
                cardGalvoRia,
                pan,
                cvc,
            )
        }
    }

    private fun getRemoteCVC(id: String, publicKey: String): Maybe<GalvoRiaCVC> {
        return remote.getCvc(id, publicKey)
            .flatMap { localCVC.save(it) }
    }

    private fun getRemotePan(id: String, publicKey: String): Maybe<GalvoRiaPan> {
        return remote.getPan(id, publicKey)
            .flatMap { localPAN.save(it) }
    }

    /**
     * Reads the cache first; the remote is called only if the cached PAN or CVC is null or empty,
     * or if either cache read completes empty.
     */
    fun getPanAndCVC(
        cardGalvoRia: MasterCardGalvoRia,
        publicKey: String,
    ): Maybe<GalvoRiaWrapper> {
        return combineCardWrapper(cardGalvoRia)
            .filter(HasPanAndCvc)
            .switchIfEmpty(
                getGalvoRiaWrapper(cardGalvoRia, publicKey)
                    .doOnSuccess {
                        it.pan?.let(localPAN::save)
                        it.cvc?.let(localCVC::save)
                    },
            )
    }

    fun getGalvoRiaWrapper(
        cardGalvoRia: MasterCardGalvoRia,
        publicKey: String,
    ): Maybe<GalvoRiaWrapper> {
        // Both remote fetches save their result to the cache on the way through; the zip fails if
        // either fetch fails and completes empty if either is empty.
        return Maybe.zip(
            getRemoteCVC(cardGalvoRia.id, publicKey),
            getRemotePan(cardGalvoRia.id, publicKey),
        ) { cvc, pan ->
            GalvoRiaWrapper(
                cardGalvoRia,
                pan,
                cvc,
            )
        }
    }

    /**
     * Sets the plastic-order preference on every successful load, so it follows the first card in
     * the latest list.
     */
    private fun remoteGalvoRia(): Maybe<MasterCardGalvoRia> {
        return remote.getMasterCards()
            .map(FirstCardSelector)
            .doOnSuccess { userPrefs.setPlasticOrderInProgress(it.plasticOrder != null) }
    }

    fun orderGalvoRia(): Flowable<MasterCardGalvoRia> {
        return remote
            .orderGalvoRia()
            .toFlowable()
    }

    /**
     * Makes a single remote fetch each time it is subscribed, so the Flowable gives at most one
     * card and then completes.
     */
    fun observeGalvoRia(): Flowable<MasterCardGalvoRia> {
        return remoteGalvoRia()
            .toFlowable()
    }

    fun createGalvoRia(): Flowable<MasterCardGalvoRia> {
        return remote
            .createGalvoRia()
            .toFlowable()
    }

    /**
     * The steps run in order: fetch the card's RSA key, build the encrypted PIN request with it,
     * then send it; a failure at any step stops the chain with an error.
     */
    fun setGalvoriaPin(
        id: String,
        newPin: String,
    ): Completable {
        return remote.getPublicRsaKeyForCard(id)
            .flatMapSingle { buildPinRequest(newPin, it) }
            .flatMapCompletable { remote.setGalvoRiaPin(id, it) }
    }

    fun orderPlastic(cardId: String, request: GalvoRiaPlasticOrderRequest): Maybe<GalvoRiaPlasticOrderResponse> {
        return remote.orderPlasticCard(cardId, request)
    }

    fun removeCard(id: String): Maybe<EmptyResponse> {
        return remote.closeCard(id)
    }

    fun getBalance(): Maybe<TxBalance> {
        return remote.getBalance()
    }

    /**
     * Saves plastic-card availability from each successful summary before passing it on.
     */
    fun getGalvoRiaSummary(): Maybe<GalvoRiaSummaryResponse> {
        return remote
            .getSummary()
            .doOnSuccess { userPrefs.setPlasticAvailable(it.plasticSummary.cardAvailable) }
    }

    fun getTxHistory(): Maybe<List<GalvoRiaTxInfo>> {
        return remote.getTransactions()
    }

    fun getTxBalance(): Maybe<TxBalance> {
        return remote.getAvailableBalance()
    }

    /**
     * BlockMapper drops the server's response and emits a new EmptyResponse.
     */
    fun blockCard(cardId: String): Flowable<EmptyResponse> {
        return remote.block(cardId)
            .flatMap(BlockMapper)
            .toFlowable()
    }

    /**
     * UnblockMapper works the same way as BlockMapper.
     */
    fun unblockCard(cardId: String): Flowable<EmptyResponse> {
        return remote.unblock(cardId)
            .flatMap(UnblockMapper)
            .toFlowable()
    }

    fun disableCard(cardId: String): Completable {
        return remote.activatePlasticCard(cardId)
    }

    fun respondToTx(requestId: String, accepted: Boolean): Completable {
        return remote.confirmTransaction(requestId, accepted)
    }

    fun getTxInfo(requestId: String): Maybe<GalvoRiaTxInfo> {
        return remote.getTransaction(requestId)
    }

    /**
     * Both clears are started and subscribed quietly, so this method can return before the files
     * are cleared.
     */
    fun clearCaches() {
        localCVC.clear().subscribeQuietlyFlow()
        localPAN.clear().subscribeQuietlyFlow()
    }

    fun getDebt(userId: String): Maybe<GalvoRiaDebtResponse> {
        return remote.getDebt(userId)
    }

    fun getSupportedCountries(): Maybe<GalvoRiaSupportedCountries> {
        return remote.getSupportedCountries()
    }

    fun getPublicKey(cardId: String): Maybe<GalvoRiaPublicRsaKeyResponse> {
        return remote.getPublicRsaKey(cardId)
    }

    /**
     * Gives only the Base64 OPC string taken from the response.
     */
    fun getGooglePayOpc(cardId: String, request: GalvoRiaGPayEnrollmentRequest): Maybe<String> {
        return remote.getGooglePayOpc(cardId, request)
            .map(OpcMapper)
    }

    private object OpcMapper : Function1<GooglePayOpcResponse, String> {
        override fun invoke(response: GooglePayOpcResponse): String {
            return response.opcBase64
        }
    }

    /**
     * Used by remoteGalvoRia; when there is more than one card, only the first in server order is
     * kept.
     */
    private object FirstCardSelector : Function1<List<MasterCardGalvoRia>, MasterCardGalvoRia> {
        override fun invoke(cards: List<MasterCardGalvoRia>): MasterCardGalvoRia {
            return cards.first()
        }
    }

    private object BlockMapper : Function1<EmptyResponse, MaybeSource<EmptyResponse>> {
        override fun invoke(p1: EmptyResponse): MaybeSource<EmptyResponse> {
            return Maybe.just(EmptyResponse())
        }
    }

    private object UnblockMapper : Function1<EmptyResponse, MaybeSource<EmptyResponse>> {
        override fun invoke(p1: EmptyResponse): MaybeSource<EmptyResponse> {
            return Maybe.just(EmptyResponse())
        }
    }

    /**
     * True only when both the PAN and the CVC are present and their encrypted strings are non-null
     * and non-empty.
     */
    private object HasPanAndCvc : Function1<GalvoRiaWrapper, Boolean> {
        override fun invoke(it: GalvoRiaWrapper): Boolean = !it.pan?.encryptedPan.isNullOrEmpty() && !it.cvc?.encryptedCVC.isNullOrEmpty()
    }

    companion object Factory {
        /**
         * Each cache is backed by its own file name, so the CVC and the PAN are stored and cleared
         * on their own.
         */
        fun create(): GalvoRiaRepository {
            return GalvoRiaRepository(
                localCVC = FileCacheFactory.create("new_verse_card.cvv"),
                localPAN = FileCacheFactory.create("new_verse_card.pan"),
                userPrefs = UserPreferences.get(),
                remote = GalvoRiaRemote.create(),
            )
        }
    }
}
