/*
 * Runs the screen that offers to add an ordered card to Google Pay. init stores the card once
 * feature flags are resolved, either from the caller or from the profile repository. After that,
 * an add-to-wallet click fetches the card's PAN and CVC, decrypts them and passes the view a
 * GooglePayEnrollmentData through showEnrollment. enrollGooglePay then takes that data with a
 * wallet client, shows loading and reports completion or errors back to the view. Dismiss, back
 * and not-now all end in ui.dismiss, and every subscription is added to the presenter's
 * disposables.
 */
package app.mastercard.order

import app.analytics.AnalyticsTracker
import app.base.Presenter
import app.base.Presenter.ViewHost
import app.biometric.DecryptMapResult
import app.bootstrap.NullChecks
import app.extensions.toApiError
import app.extensions.asObservable
import app.extensions.subscribeNewThreadObserveMain as subscribeCompletableNewThreadObserveMain
import app.extensions.subscribeNewThreadObserveMain as subscribeFlowableNewThreadObserveMain
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeWithCompletionAction
import app.profile3.ProfileRepository
import app.verse.card.GalvoRiaRepository
import app.verse.googlepay.EnrollmentListener
import app.verse.googlepay.EnrollmentManager
import app.verse.googlepay.WalletClientProvider
import com.google.android.gms.common.api.ApiException
import com.melletix.data.model.verse_card.GooglePayEnrollmentData
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaWrapper
import com.melletix.utils.Logger
import com.melletix.velvatro.data.BiometricResult
import com.melletix.utils.BiometricEncryptor
import io.reactivex.Flowable
import io.reactivex.Maybe
import kotlin.text.takeLast
import app.rx.addTo

class GalvoRiaGooglePayPresenter(
    ui: GooglePayView,
    private val biometricOperationsManager: BiometricEncryptor,
    private val analyticsTracker: AnalyticsTracker,
    private val dataStore: GalvoRiaRepository,
    private val googlePayProvider: EnrollmentManager,
    private val profileDataStore: ProfileRepository
) : Presenter<GalvoRiaGooglePayPresenter.GooglePayView>(ui) {

    /**
     * Both fields stay null until init has loaded the flags. Until then decryptData yields the
     * "GalvoRia is empty" error.
     */
    private var galvoRia: MasterCardGalvoRia? = null
    private var flags: List<String>? = null

    fun onDismiss() {
        closeFlow()
    }

    fun onNotNowClick() {
        // Only this close path records an analytics event; dismiss and back close without one.
        analyticsTracker.trackEvent("verse_card_order_add_xpay_not_now")
        closeFlow()
    }

    fun onBackClick() {
        closeFlow()
    }

    /**
     * The card is read once, when this is called. The master public key is used to fetch the
     * card's encrypted PAN and CVC. CardFieldsMapper turns them into a map keyed "PAN" and "CVC",
     * and encryptValues processes that map with the given flag. Results whose isAuthenticated is
     * false are dropped, so the Flowable can end without emitting anything.
     */
    private fun decryptData(isBiometricOperation: Boolean): Flowable<DecryptMapResult> {
        return galvoRia?.run {
            biometricOperationsManager.getMasterPublicKey()
                .flatMap {
                    // Inside run, this is the card, not the presenter.
                    dataStore.getPanAndCVC(this, it)
                        .toFlowable()
                }
                .map(CardFieldsMapper)
                .flatMap { cardValues ->
                    biometricOperationsManager.encryptValues(isBiometricOperation, cardValues)
                }
                .filter(AuthenticatedFilter)

        } ?: Flowable.error(Throwable("GalvoRia is empty"))
    }

    private fun closeFlow() {
        ui.dismiss()
    }

    private fun logEnrollmentSuccess() {
        Logger.d("VerseGooglePay", "Calling enrollment success")
    }

    /**
     * An ApiException is handed to EnrollmentManager, which reports it through one listener
     * callback. Any other error is shown as-is, without the toApiError step used in
     * initGooglePay.
     */
    private fun manageError(error: Throwable) {
        if (error is ApiException) {
            googlePayProvider.dispatchApiError(
                error,
                object : EnrollmentListener {
                    override fun onPlayServicesOutdated(errorCode: Int) {
                        ui.showMessage5("Tokenization failed because the device did not pass a compatibility check.")
                    }

                    override fun onUnknownError(t: ApiException) {
                        ui.showError(t)
                    }

                    override fun onRetryableError(i: Int) {
                        ui.showMessage5("The TapAndPay API cannot be called by the current application.")
                    }

                    override fun onAccountNotLinked(errorCode: Int) {
                        ui.showMessage5("The specified token was found but was not in a legal state for the operation to succeed. For example, this can happen when attempting to select as default a token that is not in the state TOKEN_STATE_ACTIVE.")
                    }

                    override fun onUserNotSignedIn(errorCode: Int) {
                        ui.showMessage5("There is no active wallet.")
                    }

                    override fun onWalletNotSetUp(errorCode: Int) {
                        ui.showMessage5("The indicated issuer token id does not match a token in the active wallet. This status can be returned by calls that specify an issuer token id.")
                    }
                })
        } else {
            ui.showError(error)
        }
    }


    private fun authenticateAndEnroll(
        decryptResult: DecryptMapResult,
        onCardData: (String, String, String, String, String, String) -> Unit
    ) {
        // Any result other than AUTHENTICATED skips the callback entirely, so the view gets
        // neither data nor an error.
        if (BiometricResult.AUTHENTICATED == decryptResult.result) {

            // The card is read from the field again here, not the one captured in decryptData.
            // NullChecks receives the card together with its expiry month and year.
            NullChecks.ifAllNotNull(galvoRia, galvoRia?.expirationMonth, galvoRia?.expirationYear) { card, month, year ->
                val cardHolderName = "${card.cardholderFirstName} ${card.cardholderLastName}"
                val pan = decryptResult.getDecryptedValue("PAN")
                val cvc = decryptResult.getDecryptedValue("CVC")
                // Argument order is id, name, PAN, month, year, CVC, which is the order the lambda
                // in initGooglePay expects.
                onCardData(card.id, cardHolderName, pan, month, year, cvc)
            }
        }
    }

    /**
     * Enrolls through EnrollmentManager with the data built in initGooglePay. Loading is shown on
     * subscribe and success only logs. Errors go through manageError, and the block given to
     * subscribeWithCompletionAction calls ui.onFlowDone.
     */
    fun enrollGooglePay(client: WalletClientProvider, data: GooglePayEnrollmentData) {
        googlePayProvider.enroll(client, data, false)
            .subscribeCompletableNewThreadObserveMain()
            .doOnSubscribe {
                ui.showLoading()
            }
            .subscribeWithCompletionAction {
                ui.onFlowDone()
            }
            .subscribe(
                { logEnrollmentSuccess() },
                { manageError(it) }
            )
            .addTo(disposables)
    }

    fun onAddToWalletClick() {
        // The click is tracked before decryption starts, so it is recorded even when no card has
        // been stored yet.
        analyticsTracker.trackEvent("verse_card_order_add_xpay_click")
        initGooglePay()
    }

    private fun initGooglePay() {
        // Each authenticated result becomes one showEnrollment call, and the decrypted CVC is
        // ignored. For PAN "1111222233334444", month "07" and year "30", the data holds last four
        // "4444", month 7 and year 30. A non-numeric month or year makes toInt throw.
        decryptData(false)
            .subscribeFlowableNewThreadObserveMain()
            .subscribe({ decryptResult ->
                authenticateAndEnroll(decryptResult) { cardId, cardHolderName, pan, month, year, _ ->
                    ui.showEnrollment(
                        GooglePayEnrollmentData(
                            cardId,
                            pan,
                            pan.takeLast(4),
                            cardHolderName,
                            month.toInt(),
                            year.toInt()
                        )
                    )
                }
            }, {
                // Decryption errors, including "GalvoRia is empty", are shown after toApiError
                // rather than through manageError. Under RxJava 2's lambda subscriber, an
                // exception thrown inside the onNext block, such as one from toInt, is also
                // delivered here.
                ui.showError(it.toApiError())
            })
            .addTo(disposables)
    }

    fun setFlags(newFlags: List<String>?) {
        flags = newFlags
    }

    /**
     * This setter is public, so a card set here is used by the next click even without init.
     */
    fun setGalvoRia(card: MasterCardGalvoRia?) {
        galvoRia = card
    }

    /**
     * Caller flags are wrapped in Maybe.just so both sources share one path; otherwise the profile
     * feature flags are fetched. The card is stored only on success. An error goes to manageError,
     * and an empty Maybe calls neither callback, so galvoRia stays null and later clicks fail with
     * "GalvoRia is empty".
     */
    fun init(flags: ArrayList<String>?, card: MasterCardGalvoRia?) {
        (flags?.let { Maybe.just<List<String>>(it) }
            ?: profileDataStore.featureFlags())
            .subscribeNewThreadObserveMain()
            .subscribe(
                {
                    setFlags(it)
                    setGalvoRia(card)
                },
                ::manageError
            )
            .addTo(disposables)
    }

    /**
     * showMessage5 receives the fixed texts chosen in manageError. showError receives either raw
     * throwables or ones converted with toApiError.
     */
    interface GooglePayView : ViewHost {
        fun showError(p0: Throwable)
        fun onFlowDone()
        fun showLoading()
        fun showMessage5(p0: String)
        fun showEnrollment(p0: GooglePayEnrollmentData)
        fun dismiss()
    }

    companion object GooglePayPresenterFactory {
        /**
         * Only the view and the biometric manager come from the caller. The other dependencies
         * come from getInstance, create and FACTORY.create.
         */
        fun create(ui: GooglePayView, biometricOperationsManager: BiometricEncryptor)
                : GalvoRiaGooglePayPresenter {

            return GalvoRiaGooglePayPresenter(
                ui,
                biometricOperationsManager,
                AnalyticsTracker.getInstance(),
                GalvoRiaRepository.create(),
                EnrollmentManager.FACTORY.create(),
                ProfileRepository.create()
            )
        }
    }

    /**
     * A missing encrypted PAN or CVC becomes an empty string, so the map always holds both keys.
     */
    private object CardFieldsMapper : (GalvoRiaWrapper) -> HashMap<String, String> {
        override fun invoke(p1: GalvoRiaWrapper): HashMap<String, String> {

            val cardValues = HashMap<String, String>()
            cardValues["PAN"] = p1.pan?.encryptedPan ?: ""
            cardValues["CVC"] = p1.cvc?.encryptedCVC ?: ""

            return cardValues
        }
    }

    /**
     * decryptData uses this to drop unauthenticated results before subscribers see them.
     * authenticateAndEnroll then compares result with AUTHENTICATED separately.
     */
    private object AuthenticatedFilter : (DecryptMapResult) -> Boolean {
        override fun invoke(p1: DecryptMapResult) = p1.isAuthenticated
    }
}
