/*
 * Wraps AuthManager's login, phone-verification and logout calls for the login screens, and owns
 * the wipe of local session state. The verification calls build request objects and return the
 * manager's Maybe streams unchanged, while storeUserToken and saveLoginDetails write results into
 * static caches. Both logout paths run clearSessionData, which resets preferences, the database,
 * files, cached repositories and the analytics identity, so a later login starts from empty state.
 * Instances come from the FACTORY companion, which wires in AuthManager.create() and
 * CurrencyRepository.create().
 */
package app.login

import app.analytics.AnalyticsTracker
import app.balance3.BalanceRepository
import app.base.BaseFeedViewModel
import app.bootstrap.AppHolder
import app.bootstrap.DeviceIdHelper
import app.bundle.ContactsPresenter
import app.contacts.select.AddMembersPresenter
import app.data.DatabaseHolder
import app.extensions.doOnErrorOrSuccessAction
import app.invite.InviteRepository
import app.network.adapter.ApiConfig
import app.network.adapter.AuthSession
import app.preferences.AppPreferences
import app.preferences.UserPreferences
import prefs.ApiPrefs
import app.transactions2.TransactionRepository
import app.user.AuthManager
import com.melletix.application.AndroidApplication
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.generic.IdentifiedMessage
import com.melletix.data.model.generic.Identifier
import com.melletix.data.model.login.LoginResponse
import com.melletix.data.model.login.PhoneVerification
import com.melletix.data.model.login.PhoneVerificationRequest
import com.melletix.data.model.login.PhoneVerificationResponse
import com.melletix.utils.FileUtils
import currency.repo.CurrencyRepository
import io.reactivex.Maybe

class SessionPresenter(
        private val userDataStore: AuthManager,
        private val currenciesDataStore: CurrencyRepository
) : BaseFeedViewModel() {
    /**
     * Local data is cleared once the server has answered the logout call (which still needs the
     * session token), so it is gone even if the request fails. ApiConfig is cleared again when the call ends.
     */
    fun performLogout(): Maybe<EmptyResponse> {
        return userDataStore.logout()
                .doOnEvent { _, _ -> clearSessionData() }
                .doOnErrorOrSuccessAction { ApiConfig.reset() }
    }

    /**
     * Wipes local state at once without calling the server.
     */
    fun logout() {
        clearSessionData()
    }

    fun clearUser() {
        userDataStore.clearRegistrationProcess()
    }

    /**
     * requestVerificationCode and resendVerificationCode build the same Identifier but call
     * different manager methods, lookupIdentifier and checkIdentifier.
     */
    fun requestVerificationCode(id: String, language: String): Maybe<IdentifiedMessage> {
        return userDataStore.lookupIdentifier(Identifier(id, language))
    }

    fun startPhoneVerification(phoneNumber: String,
                                        countryCode: String,
                                        language: String,
                                        ipqsRequestId: String?
    ): Maybe<PhoneVerificationResponse> {
        // The fourth PhoneVerification field is always true here, and the optional request id is
        // passed to the manager alongside it.
        return userDataStore.submitPhoneVerification(PhoneVerification(phoneNumber, countryCode, language, true), ipqsRequestId)
    }

    fun resendVerificationCode(id: String, language: String): Maybe<IdentifiedMessage> {
        return userDataStore.checkIdentifier(Identifier(id, language))
    }

    fun submitVerificationPin(id: String, pin: String): Maybe<IdentifiedMessage> {
        return userDataStore.verifyPhone(PhoneVerificationRequest(id, pin))
    }

    fun saveRegistrationProcess(id: String, phone: String, pinSent: Boolean) {
        userDataStore.saveRegistrationProcess(id, phone, pinSent)
    }

    fun storeUserToken(userToken: String?, ttl: Int? = null) {
        // A null token is stored in the session as an empty string, while the cached username
        // receives the raw value, null included. The passcode timeout changes only when ttl is
        // given.
        AuthSession.getOrCreate().setToken(userToken ?: "")
        AuthManager.setCachedUsername(userToken)
        ttl?.let { expiration ->
            AuthManager.setPasscodeTimeout(expiration)
        }
    }

    fun loginWithPhoneToken(phoneToken: String, publicKey: String?): Maybe<LoginResponse> {
        return userDataStore.login(phoneToken, DeviceIdHelper.getDeviceName(), publicKey)
    }

    fun saveLoginDetails(loginResponse: LoginResponse) {
        val app = AndroidApplication.getInstance().applicationContext
        AuthManager.setCachedUserId(app, loginResponse.phone)
        AuthManager.setCachedAuthToken(app, loginResponse.countryCode)
        AuthManager.setCachedDeviceId(app, loginResponse.id)
    }

    /**
     * Each step resets an independent store: preference files, tooltip persistence, the database,
     * files in filesDir matched by the "data." pattern, auth caches, in-memory repositories and
     * subjects, the API config, and the analytics user id.
     */
    private fun clearSessionData() {
        AppPreferences.getInstance().clear()
        UserPreferences.get().clear()
        ApiPrefs.getInstance().clear()
        com.skydoves.balloon.BalloonPersistence.getInstance(AndroidApplication.getInstance().applicationContext).clearAllPreferences()
        DatabaseHolder.clearAsync()
        FileUtils.deleteFilesMatching(AppHolder.application.filesDir, "data.")
        AuthManager.clearCache()
        ContactsPresenter.createPresenter().resetContactsPipe()
        BalanceRepository.create().clearMemoryBalance()
        currenciesDataStore.clearCache()
        AddMembersPresenter.resetSubject()
        ApiConfig.reset()
        InviteRepository.create().resetReferablePipe()
        TransactionRepository.clearInstance()
        AnalyticsTracker.getInstance().setUserId("")
    }

    companion object FACTORY {
        fun create(): SessionPresenter {
            val userDataStore = AuthManager.create()
            val currenciesDataStore = CurrencyRepository.create()
            return SessionPresenter(userDataStore, currenciesDataStore)
        }
    }
}
