/*
 * Turns the ProfileApi endpoints into Maybe streams of model types for the rest of the app. Each
 * method builds its call through invokeApiCall from ApiService, then a private mapper narrows the
 * untyped result. Endpoints without a useful body become a new EmptyResponse, and the others are
 * cast to their model. Most calls send defaultHeaders(). checkPin, updatePinInfo and updateProfile
 * instead first change state on ApiService through setPin, setSalt or setSignature, then send the
 * headers property, so the setter must run before that property is read.
 */
package app.profile

import app.network.adapter.ApiConfig
import app.network.adapter.ApiService
import app.network.adapter.TransactionSignature
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.pin.PinInfo
import com.melletix.data.model.pin.ResetPinRequest
import com.melletix.data.model.pin.ResetPinStartResponse
import com.melletix.data.model.profile.OcrTokenResponse
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.profile.ProfileRequest
import com.melletix.data.model.settings.PushNotificationsRegisterRequest
import com.melletix.data.model.settings.PushNotificationsRegisterResponse
import com.melletix.data.model.tier_limits.OcrReport
import io.reactivex.Maybe

/**
 * Each public call wraps one ProfileApi request in invokeApiCall and maps the result to the
 * declared model type. A fresh ProfileApi is created from apiClass inside every call lambda.
 */
class ProfileRepository(config: ApiConfig) :
    ApiService(config) {

    /**
     * Handed to createService in every call lambda to build the ProfileApi client.
     */
    override val apiClass: Class<ProfileApi> = ProfileApi::class.java

    fun acceptTerms(): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = { createService(apiClass).acceptTerms(defaultHeaders()) })
            .map { mapAcceptTerms(it) }
    }

    fun checkPin(pin: String): Maybe<EmptyResponse> {
        // Runs at call time, outside the apiCall lambda, so the pin is stored before invokeApiCall
        // is even entered.
        setPin(pin = pin)
        // Reads the headers property rather than defaultHeaders(), the same source that
        // updatePinInfo and updateProfile use after their setters.
        return invokeApiCall(apiCall = { createService(apiClass).checkPin(headers = headers) })
            .map { mapCheckPin(it) }
    }

    fun featureFlags(): Maybe<List<String>> {
        return invokeApiCall(apiCall = { createService(apiClass).fetchFeatureFlags(defaultHeaders()) })
            .map { asFeatureFlags(it) }
    }

    /**
     * selectedDocuments goes into an encoded query, so it is sent without further escaping.
     */
    fun ocrReport(selectedDocuments: String): Maybe<OcrReport> {
        return invokeApiCall(apiCall = { createService(apiClass).fetchOcrReport(defaultHeaders(), selectedDocuments) })
            .map { asOcrReport(it) }
    }

    fun ocrToken(): Maybe<OcrTokenResponse> {
        return invokeApiCall(apiCall = { createService(apiClass).fetchOcrToken(defaultHeaders()) })
            .map { asOcrToken(it) }
    }

    fun pinInfo(): Maybe<PinInfo> {
        return invokeApiCall(apiCall = { createService(apiClass).fetchPinInfo(defaultHeaders()) })
            .map { asPinInfo(it) }
    }

    fun profile(): Maybe<Profile> {
        return invokeApiCall(apiCall = { createService(apiClass).fetchProfile(defaultHeaders()) })
            .map { asProfile(it) }
    }

    fun registerForPushNotifications(request: PushNotificationsRegisterRequest): Maybe<PushNotificationsRegisterResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).registerPushToken(headers = defaultHeaders(), request = request)
        })
            .map { asPushRegistration(it) }
    }

    fun resetPinFinish(request: ResetPinRequest?): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).finishPinReset(
                headers = defaultHeaders(),
                request = request,
            )
        })
            .map { mapResetPinFinish(it) }
    }

    fun resetPinStart(): Maybe<ResetPinStartResponse> {
        return invokeApiCall(apiCall = { createService(apiClass).startPinReset(headers = defaultHeaders()) })
            .map { asResetPinStart(it) }
    }

    /**
     * The pin argument goes through setPin and the headers property, separately from the PinInfo
     * sent as the body.
     */
    fun updatePinInfo(request: PinInfo, pin: String): Maybe<EmptyResponse> {
        setPin(pin = pin)
        return invokeApiCall(apiCall = { createService(apiClass).updatePin(headers = headers, request = request) })
            .map { mapUpdatePinInfo(it) }
    }

    fun updateProfile(
        request: ProfileRequest,
        signature: TransactionSignature?,
        salt: String?
    ): Maybe<Profile> {
        // Unlike setPin in checkPin, these setters run inside the lambda, only when invokeApiCall
        // invokes it. A null salt or signature skips its setter and clears nothing, and salt is
        // set before signature.
        return invokeApiCall(apiCall = {
            // Salt and signature are applied before the headers are read for the request
            salt?.let { setSalt(salt = it) }
            signature?.let { setSignature(signature = it) }
            createService(apiClass).updateProfile(headers = headers, request = request) })
            .map { asProfileUpdate(it) }
    }

    fun verifyPinResetSMSCode(request: ResetPinRequest?): Maybe<EmptyResponse> {
        return invokeApiCall(apiCall = {
            createService(apiClass).validatePinReset(
                headers = defaultHeaders(),
                request = request,
            )
        })
            .map { mapVerifyPinReset(it) }
    }

    companion object {
        /**
         * Builds a repository with ApiConfig.create().
         */
        fun create(): ProfileRepository = ProfileRepository(config = ApiConfig.create())
    }

    /**
     * The response body is ignored, and any successful emission becomes a new EmptyResponse;
     * mapCheckPin, mapResetPinFinish, mapUpdatePinInfo and mapVerifyPinReset do the same.
     */
    private fun mapAcceptTerms(response: Any): EmptyResponse {
        return EmptyResponse()
    }

    private fun mapCheckPin(response: Any): EmptyResponse {
        return EmptyResponse()
    }

    /**
     * Uses a safe cast with orEmpty, so a result that is not a List yields an empty list instead
     * of an error. Only the List type is checked at runtime, not its String elements.
     */
    private fun asFeatureFlags(response: Any): List<String> {
        return (response as? List<String>).orEmpty()
    }

    /**
     * A hard cast: a result of any other type throws ClassCastException inside map, which the
     * Maybe passes on as an error. The other as-mappers below cast the same way.
     */
    private fun asOcrReport(response: Any): OcrReport {
        return response as OcrReport
    }

    private fun asOcrToken(response: Any): OcrTokenResponse {
        return response as OcrTokenResponse
    }

    private fun asPinInfo(response: Any): PinInfo {
        return response as PinInfo
    }

    private fun asProfile(response: Any): Profile {
        return response as Profile
    }

    private fun asPushRegistration(response: Any): PushNotificationsRegisterResponse {
        return response as PushNotificationsRegisterResponse
    }

    private fun mapResetPinFinish(response: Any): EmptyResponse {
        return EmptyResponse()
    }

    private fun asResetPinStart(response: Any): ResetPinStartResponse {
        return response as ResetPinStartResponse
    }

    private fun mapUpdatePinInfo(response: Any): EmptyResponse {
        return EmptyResponse()
    }

    private fun asProfileUpdate(response: Any): Profile {
        return response as Profile
    }

    private fun mapVerifyPinReset(response: Any): EmptyResponse {
        return EmptyResponse()
    }
}
