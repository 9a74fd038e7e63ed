/*
 * Decides which sign-in or verification step to show on app start and handles a stored deeplink.
 * routeToNextStep picks the screen from the pending registration, the cached username and the
 * remembered flag. Only for a remembered user does it call startVerificationCheck, which reads the
 * cached identity verification and reports the outcome on the main thread. Both deeplink paths
 * read the value AuthManager holds as deviceId, and both clear the passcode when a deeplink is
 * acted on.
 */
package app.login

import app.extensions.observeOnMain
import app.contacts.model.UriWrapper
import app.base.BasePresenter
import app.rx.addTo
import app.user.AuthManager
import com.melletix.data.model.tier_limits.VerificationIdv
import app.verification4.TierLimitsDataStore

class VerificationPresenter(
        private var verificationView: VerificationView,
        private val userDataStore: AuthManager,
        private val tierLimitsDataStore: TierLimitsDataStore
) : BasePresenter<VerificationView>(verificationView) {
    private val registrationProcess
        get() = userDataStore.activeRegistrationProcess
    private val isPhoneBlank: Boolean
        private get() {
            val phoneNumber = AuthManager.getCachedUsername()
            return phoneNumber == null || phoneNumber.isBlank()
        }
    private val hasLoggedIn: Boolean
        private get() = userDataStore.isRemembered
    /**
     * Parses the stored deviceId value as a URI and returns its code query parameter, or null when
     * UriWrapper gives no URI or the parameter is absent.
     */
    private val pendingDeeplinkCode: String?
        private get() {
            val pendingDeeplink = userDataStore.deviceId
            val deeplinkUri = UriWrapper(pendingDeeplink).uri
            return if (deeplinkUri != null) {
                deeplinkUri.getQueryParameter("code")
            } else null
        }

    override val ui: VerificationView
        get() {
            return verificationView
        }

    fun routeToNextStep() {
        ui.showLoading()
        val registrationProcess = registrationProcess
        // A pending registration wins over every other state. After that, a blank cached username
        // leads to welcome, and a non-remembered user leads to registration.
        if (this.registrationProcess != null) {
            val phone = registrationProcess.phone
            val verificationId = registrationProcess.verificationId
            ui.showPendingVerification(phone, verificationId, true)
        } else if (isPhoneBlank) {
            ui.showWelcome()
        } else if (!hasLoggedIn) {
            ui.showRegistration()
        } else if (hasLoggedIn) {
            startVerificationCheck()
        } else {
            ui.showWelcome()
        }
    }

    fun startVerificationCheck() {
        val deeplinkCode = pendingDeeplinkCode
        // The code is read before the fetch, so the callback sees the value from when the check
        // started.
        val isDeeplinkExpected = !(deeplinkCode == null || deeplinkCode.isEmpty())
        fetchVerificationIdv { idv: VerificationIdv? ->
            if (idv != null && idv.isAliceScanningComplete) {
                ui.showScanningComplete(idv)
            } else if (isDeeplinkExpected) {
                if (deeplinkCode != null) {
                    ui.showDeeplinkCode(deeplinkCode)
                }
                userDataStore.clearPasscode()
            } else {
                ui.showVerificationError()
            }
        }
    }

    private fun fetchVerificationIdv(action: (VerificationIdv?) -> Unit) {
        tierLimitsDataStore.getCachedVerificationIdv()
                .observeOnMain()
                .subscribe({ data: VerificationIdv -> action(data) }
                ) { action(null) }
                .addTo(disposables)
    }

    fun handleDeeplink() {
        val pendingDeeplink = userDataStore.deviceId
        if (pendingDeeplink.length > 0) {
            userDataStore.clearPasscode()
            ui.navigateToDeeplink(pendingDeeplink)
        } else {
            ui.showNoDeeplink()
        }
    }

    companion object FACTORY {
        fun create(ui: VerificationView): VerificationPresenter {
            val userDataStore = AuthManager.create()
            val tierLimitsDataStore = TierLimitsDataStore.create()
            return VerificationPresenter(ui, userDataStore, tierLimitsDataStore)
        }
    }
}
