/*
 * Forwards profile, PIN, terms, OCR, feature-flag and push-registration calls to
 * app.profile.ProfileRepository, a different class with the same simple name. Apart from
 * acceptTerms, results come back exactly as that class returns them.
 */
package app.profile4

import app.network.adapter.TransactionSignature
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.data.model.profile.ProfileRequest
import com.melletix.data.model.settings.PushNotificationsRegisterRequest
import io.reactivex.Maybe

class ProfileRepository(private val profileApi: app.profile.ProfileRepository) {

    companion object {
        fun create() = ProfileRepository(app.profile.ProfileRepository.create())
    }

    /**
     * The map with an empty block turns every emitted value into Unit, so callers learn only that
     * the call succeeded.
     */
    fun acceptTerms(): Maybe<Unit> = profileApi.acceptTerms().map { }

    fun verifyPin(pin: String) = profileApi.checkPin(pin)

    fun getStringList() = profileApi.featureFlags()

    fun getOcrReport(selectedDocuments: String) = profileApi.ocrReport(selectedDocuments)

    fun getOcrToken() = profileApi.ocrToken()

    fun getPinInfo() = profileApi.pinInfo()

    fun getProfile() = profileApi.profile()

    fun registerPushNotifications(request: PushNotificationsRegisterRequest) = profileApi.registerForPushNotifications(request)

    /**
     * Names differ between the layers: resetPin calls resetPinFinish, while finishPinReset calls
     * verifyPinResetSMSCode.
     */
    fun resetPin(request: ResetPinRequest?) = profileApi.resetPinFinish(request)

    fun startPinReset() = profileApi.resetPinStart()

    fun confirmPin(request: PinInfo, pin: String) = profileApi.updatePinInfo(request, pin)

    /**
     * signature and salt may be null and are passed through unchanged.
     */
    fun updateProfile(item: ProfileRequest, signature: TransactionSignature?, salt: String?) =
        profileApi.updateProfile(item, signature, salt)

    fun finishPinReset(request: ResetPinRequest?) = profileApi.verifyPinResetSMSCode(request)
}
