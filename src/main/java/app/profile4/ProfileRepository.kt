package app.profile4

import app.network.adapter.TransactionSignature
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.data.model.profile.ProfileRequest
import com.melletix.data.model.settings.PushNotificationsRegisterRequest
import io.reactivex.Single

/**
 * Exposes the numbered calls of app.profile.ProfileRepository under plain names; only acceptTerms
 * changes a result.
 */
class ProfileRepository(private val profileApi: app.profile.ProfileRepository) {

    companion object {
        fun create() = ProfileRepository(app.profile.ProfileRepository.create())
    }

    /**
     * The response value is dropped, so callers learn only success or failure.
     */
    fun acceptTerms(): Single<Unit> = profileApi.acceptTerms().map { }

    fun verifyPin(pin: String) = profileApi.checkPin2(pin)

    fun getStringList() = profileApi.featureFlags2()

    fun getOcrReport(selectedDocuments: String) = profileApi.ocrReport2(selectedDocuments)

    fun getOcrToken() = profileApi.ocrToken2()

    fun getPinInfo() = profileApi.pinInfo2()

    fun getProfile() = profileApi.profile2()

    fun registerPushNotifications(request: PushNotificationsRegisterRequest) = profileApi.registerForPushNotifications(request)

    /**
     * A null request is forwarded as is; no check is done here.
     */
    fun resetPin(request: ResetPinRequest?) = profileApi.resetPinFinish3(request)

    fun startPinReset() = profileApi.resetPinStart2()

    fun confirmPin(request: PinInfo, pin: String) = profileApi.updatePinInfo2(request, pin)

    fun updateProfile(item: ProfileRequest, signature: TransactionSignature?, salt: String?) =
        profileApi.updateProfile2(item, signature, salt)

    fun finishPinReset(request: ResetPinRequest?) = profileApi.verifyPinResetSmsCode(request)
}
