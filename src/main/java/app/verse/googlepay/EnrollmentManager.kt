/*
 * Enrolls a card into the device wallet through the TapAndPay client and sorts client errors for
 * an EnrollmentListener. enroll first resolves the active wallet id, then either tokenizes from
 * the card's resume token or fetches an encrypted opaque card from the repository and
 * push-tokenizes it. Client Task callbacks are wrapped in RxJava sources, so no call runs until
 * the returned stream is subscribed.
 */
package app.verse.googlepay

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.melletix.data.model.verse_card.GooglePayEnrollmentData
import app.verse.card.GalvoRiaRepository
import app.encryption.EncryptionHelper
import com.google.android.gms.tapandpay.TapAndPayClient
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Flowable
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.TokenInfo
import com.google.android.gms.tasks.Task

class EnrollmentManager(
    private val galvoRiaDataStore: GalvoRiaRepository,
    private val encHelper: EncryptionHelper
) {
    /**
     * True only for state 3; the neighbouring predicates each test one value: 2, 5 or 4.
     */
    fun isTokenActive(tokenState: Int): Boolean {
        return tokenState == 3
    }

    fun isTokenNotBlocked(tokenState: Int): Boolean {
        // False for states 1, 2 and 5 and true for every other value, so 3, 4 and an unlisted 0
        // all count as not blocked.
        return !(tokenState == 1 || tokenState == 2 || tokenState == 5)
    }

    fun isTokenSuspended(tokenState: Int): Boolean {
        return tokenState == 2
    }

    fun isTokenVerificationNeeded(tokenState: Int): Boolean {
        return tokenState == 5
    }

    fun isTokenPendingApproval(tokenState: Int): Boolean {
        return tokenState == 4
    }

    fun findTokenByPan(
        tapAndPayClient: TapAndPayClient,
        galvoRiaPan: String
    ): Maybe<TokenInfo> {
        // Emits the first token whose last four digits equal the PAN's last four, and completes
        // empty when none match or the task is canceled. A failed task is sent to the emitter only
        // by the failure listener. A PAN shorter than four characters is compared whole.
        return Maybe.create { emitter: MaybeEmitter<TokenInfo> ->
            tapAndPayClient.listTokens()
                .addOnCompleteListener { task: Task<List<TokenInfo>> ->
                    if (task.isSuccessful) {
                        val tokenList: List<TokenInfo> = task.result
                        val result =
                            tokenList.find { tokenInfo: TokenInfo ->
                                tokenInfo.fpanLastFour == galvoRiaPan.takeLast(4)
                            }

                        when (result != null) {
                            true -> emitter.onSuccess(result)
                            else -> emitter.onComplete()
                        }
                    } else if (task.isCanceled) {
                        emitter.onComplete()
                    }
                }
                .addOnFailureListener { e: Exception ->
                    emitter.onError(
                        e
                    )
                }
        }
    }

    fun dispatchApiError(
        exception: ApiException,
        listener: EnrollmentListener
    ) {
        // Codes 17 and 15009 share onAccountNotLinked; any code not listed goes to onUnknownError
        // with the exception itself.
        when (exception.statusCode) {
            17, 15009 -> listener.onAccountNotLinked(
                exception.statusCode
            )

            15002 -> listener.onRetryableError(
                exception.statusCode
            )

            15003 -> listener.onPlayServicesOutdated(
                exception.statusCode
            )

            15004 -> listener.onUserNotSignedIn(
                exception.statusCode
            )

            15005 -> listener.onWalletNotSetUp(
                exception.statusCode
            )

            else -> listener.onUnknownError(exception)
        }
    }

    fun enroll(
        client: WalletClientProvider,
        data: GooglePayEnrollmentData,
        manualTokenization: Boolean
    ): Completable {
        // If the wallet id lookup completes empty, as after the wallet UI is launched, this
        // Completable completes without enrolling.
        return fetchActiveWalletId(client).flatMapCompletable { walletId: String ->
            when (manualTokenization) {
                // Tokenizes from the resume token without fetching an opaque card.
                true -> startEnrollment(client, data)
                // If the public key or the opc comes back empty, this completes without pushing.
                false -> getOpc(data).flatMapCompletable { opc: String ->
                    requestProvisioning(
                        client,
                        data,
                        opc
                    )
                }
            }
        }
    }

    private fun fetchActiveWalletId(
        client: WalletClientProvider
    ): Maybe<String> {
        val tapAndPayClient = client.getTapAndPayClient()

        return Maybe.create { emitter: MaybeEmitter<String> ->
            tapAndPayClient.activeWalletId.addOnCompleteListener { task: Task<String> ->
                if (task.isSuccessful) {
                    emitter.onSuccess(task.result)
                } else {
                    val e = task.exception
                    // Status 15002 opens wallet creation and completes empty; other exceptions
                    // become errors, and a failure with no exception gets a generic Throwable.
                    if (e is ApiException && e.statusCode == 15002) {
                        launchWalletUi(tapAndPayClient, client)
                        emitter.onComplete()
                    } else if (e is ApiException) {
                        emitter.onError(e)
                    } else if (task.exception != null) {
                        task.exception?.let { emitter.onError(it) }
                    } else {
                        emitter.onError(Throwable("Failure retrieving active wallet Id"))
                    }
                }
            }
        }
    }

    private fun launchWalletUi(tapAndPayClient: TapAndPayClient, client: WalletClientProvider) {
        // Request code 1216 tags the wallet-creation result returned to the host activity.
        tapAndPayClient.createWallet(
            client.hostActivity,
            1216
        )
    }

    private fun requestProvisioning(
        client: WalletClientProvider,
        data: GooglePayEnrollmentData,
        opc: String
    ): Completable {
        // Builds one push request from a single address emission; the opc is passed as its UTF-8
        // bytes.
        return createAddressSingle()
            .map { address: UserAddress ->
                PushTokenizeRequest.Builder()
                    .setDisplayName("Examplepay")
                    .setLastDigits(data.maskedPan)
                    .setNetwork(3)
                    .setTokenServiceProvider(3)
                    .setOpaquePaymentCard(opc.toByteArray()).build()

            }
            .flatMapCompletable { request: PushTokenizeRequest ->
                pushRequest(client, request)
            }
    }
    /**
     * Emits exactly one UserAddress with no fields set.
     */
    private fun createAddressSingle(): Flowable<UserAddress> {
        return Flowable.just(
            UserAddress.newBuilder()
                .build()
        )
    }

    private fun pushRequest(
        client: WalletClientProvider,
        request: PushTokenizeRequest
    ): CompletableSource {
        val tapAndPayClient = client.getTapAndPayClient()
        // Runs on subscription and completes once pushTokenize returns, so completion means only
        // that the flow started; the outcome reaches the host activity under request code 1525,
        // which startEnrollment also uses.
        return Completable.fromAction({
            tapAndPayClient.pushTokenize(
                client.hostActivity,
                request,
                1525
            )
        })
    }

    private fun startEnrollment(
        client: WalletClientProvider,
        data: GooglePayEnrollmentData
    ): Completable {
        // Like pushRequest, the result of tokenize reaches the host activity under 1525, not
        // through this Completable.
        return Completable.fromAction {
            client.getTapAndPayClient().tokenize(
                client.hostActivity,
                data.resumeToken,
                3,
                "Examplepay",
                3,
                1525
            )
        }
    }

    /**
     * Fetches the card's public key, encrypts an enrollment request with it, then asks the
     * repository for the opc; an empty result at either lookup empties the whole Maybe.
     */
    private fun getOpc(data: GooglePayEnrollmentData): Maybe<String> =
        galvoRiaDataStore.getPublicKey(data.cardId)
            .flatMapSingle { publicKey ->
                encHelper.createEnrollmentRequest(
                    publicKey,
                    data
                )
            }
            .flatMapMaybe { request ->
                galvoRiaDataStore.getGooglePayOpc(data.cardId, request)
            }

    companion object FACTORY {
        /**
         * Wires a manager to the default repository and encryption helper.
         */
        fun create(): EnrollmentManager {
            return EnrollmentManager(
                GalvoRiaRepository.create(),
                EncryptionHelper.create()
            )
        }
    }
}
