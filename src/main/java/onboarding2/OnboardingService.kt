package onboarding2

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The IDV server's endpoints (Retrofit), relative to the client's base URL. Each call carries the
 * user token as a Bearer authorization and the SDK header from AuthHeaderFactory.
 */
interface OnboardingService {
    /** The user's verification status (stages done, documents, limits). */
    @GET("user/status")
    suspend fun fetchStatus(
        @Header("Authorization") authorization: String,
        @Header("Sdk") sdkHeader: String
    ): Response<Any>

    /** The client configuration: its features and its kind of credentials. */
    @GET("client/config")
    suspend fun fetchClientConfig(
        @Header("Authorization") authorization: String,
        @Header("Sdk") sdkHeader: String
    ): Response<Any>

    /** The current selfie session, with the challenge the user is asked to do. */
    @GET("user/session")
    fun fetchSessionStatus(
        @Header("Authorization") authorization: String,
        @Header("Sdk") sdkHeader: String
    ): Call<String>
}
