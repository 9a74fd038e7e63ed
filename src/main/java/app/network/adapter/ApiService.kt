/*
 * Builds Retrofit services against ApiConfig's base URL, with a Gson that picks OcrIssues
 * subclasses by their "type" field. It runs their calls through invokeApiCall, which checks
 * passcode expiry and the base URL first. It then maps the HTTP result to the body, a marker
 * object or a parsed ErrorResponse. The protected setters store credential values on the shared
 * ApiConfig, which hands them back through the headers property.
 */
package app.network.adapter

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.melletix.data.model.EmptyResponse
import com.melletix.data.model.NotModifiedResponse
import com.melletix.data.model.error.APIError
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.generic.ResponseWithHeaders
import com.melletix.data.model.tier_limits.FailureReason
import com.melletix.data.model.tier_limits.MissingNationality
import com.melletix.data.model.tier_limits.OcrIssueType
import com.melletix.data.model.tier_limits.OcrIssues
import com.melletix.utils.Logger
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import app.user.AuthManager
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Calendar
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base for Retrofit service wrappers. Calls made through invokeApiCall report HTTP failures as
 * APIError stream errors, the type ErrorHandler and the error extensions look for.
 */
abstract class ApiService protected constructor(private val config: ApiConfig) {

    companion object {
        private const val ERROR_EXPIRED_TOKEN = "ERR_EXPIRED_TOKEN"
        private const val UNHANDLED_ERROR = "Unhandled Error"
    }

    /**
     * Read from config on every access, so it reflects the latest setter calls.
     */
    val headers: Map<String, String>
        get() = config.getHeaders()

    /**
     * The Retrofit interface this service calls; subclasses build it with createService(apiClass).
     */
    protected abstract val apiClass: Class<*>

    /**
     * Each call builds a new Retrofit instance and calls createClient. The base URL is read once
     * here, so a later URL change only reaches services created after it.
     */
    protected open fun <T> createService(tClass: Class<T>, shouldSerializeNulls: Boolean = false): T {
        val gsonBuilder =
            GsonBuilder().registerTypeAdapterFactory(
                RuntimeTypeAdapterFactory.of(
                    OcrIssues::class.java,
                    "type"
                )
                    .registerSubtype(FailureReason::class.java, OcrIssueType.FAILURE_REASON.value)
                    .registerSubtype(
                        MissingNationality::class.java,
                        OcrIssueType.MISSING_NATIONALITY.value
                    )
            )

        // With shouldSerializeNulls, null fields are written as JSON null in request bodies
        // instead of being omitted.
        val jacksonConverterFactory: GsonConverterFactory =
            if (shouldSerializeNulls)
                GsonConverterFactory.create(gsonBuilder.serializeNulls().create())
            else
                GsonConverterFactory.create(gsonBuilder.create())

        val apiBaseUrl = config.getApiBaseUrl()
        return Retrofit.Builder()
            .baseUrl(apiBaseUrl)
            .client(createClient())
            .addConverterFactory(jacksonConverterFactory)
            .addCallAdapterFactory(ErrorHandlingAdapterFactory.create(Schedulers.io()))
            .build()
            .create(tClass)
    }

    /**
     * Always an empty map.
     */
    fun defaultHeaders(): Map<String, String> = mapOf()

    /**
     * An expired token (only when needsAuth) or a blank base URL fails through onError before
     * apiCall runs. Otherwise a success emits the body (EmptyResponse for 204), 304 emits
     * NotModifiedResponse and other codes fail with an APIError through onError.
     */
    fun invokeApiCall(needsAuth: Boolean = true, apiCall: () -> Any): Maybe<Any> {
        return when {
            // Expiry is checked first, so when both checks fail the caller sees ERR_EXPIRED_TOKEN.
            // In both cases apiCall is never invoked.
            isTokenExpired() && needsAuth -> errorObservable(
                ERROR_EXPIRED_TOKEN, ERROR_EXPIRED_TOKEN, false
            )
            // A blank URL fails even when needsAuth is false.
            isBaseUrlBlank() -> errorObservable(UNHANDLED_ERROR, UNHANDLED_ERROR, false)
            else -> apiCall().asMaybe().filter { it is Response<*> }.cast(Response::class.java).flatMap { response ->
                val code = response.code()
                // Emissions that are not a Response were filtered out above, so for those the
                // Maybe completes empty.
                when {
                    // Retrofit counts only 2xx as successful. A body implementing
                    // ResponseWithHeaders gets a mutable copy of the HTTP headers before it is
                    // emitted.
                    response.isSuccessful -> {
                        // A 204 carries no body, so an empty marker object is emitted instead
                        val body = if (code == 204) EmptyResponse() else response.body()
                        (body as? ResponseWithHeaders).also { relevantResponse ->
                            relevantResponse?.headers = response.headers().toMap().toMutableMap()
                        }
                        Maybe.just(body as Any)
                    }
                    // 304 is not a 2xx code, so it lands here rather than in the success branch.
                    code == 304 -> Maybe.create<Any> { emitter ->
                        emitter.onSuccess(
                            NotModifiedResponse()
                        )
                    }
                    else -> Maybe.create<Any> { emitter ->
                        val error = response.parseErrorBody()
                        // The endpoint is cut out of the Response's text form by extractEndpoint.
                        error.endpoint = response.toString().extractEndpoint()
                        emitter.onError(APIError(error))
                    }
                }
            }
        }
    }

    /**
     * The Retrofit interfaces return Maybe, Single or Observable; all are read as a Maybe here.
     */
    private fun Any.asMaybe(): Maybe<*> = when (this) {
        is Single<*> -> toMaybe()
        is Observable<*> -> firstElement()
        else -> this as Maybe<*>
    }

    private fun String.extractEndpoint(): String {

        return if(this.contains("url=")) {
            val url = this.substringAfter("url=")
            when {
                url.endsWith("}") -> {
                    url
                }
                this.contains(",") -> {
                    url.substringBefore(",")
                }
                this.contains("}") -> {
                    url.substringBefore("}")
                }
                else -> ""
            }.let {
                it.dropLast(1)
            }
        } else ""
    }

    /**
     * Reads the error body once as a string and decodes it with ErrorResponseDeserializer.
     * Malformed JSON, read failures and null-pointer failures all fall back to a generic error.
     */
    private fun Response<*>.parseErrorBody(): ErrorResponse {
        return try {
            val errorBody = errorBody()?.string()

            GsonBuilder()
                .registerTypeAdapter(ErrorResponse::class.java, ErrorResponseDeserializer())
                .create()
                .fromJson(errorBody, ErrorResponse::class.java)
        } catch (ex: JsonSyntaxException) {
            buildFallbackError(ex)
        } catch (ex: IOException) {
            buildFallbackError(ex)
        } catch (ex: NullPointerException) {
            buildFallbackError(ex)
        }
    }

    /**
     * Logs a warning and builds a message from the HTTP status. For example, 500 "Internal Server
     * Error" gives "Unhandled Error (500) Internal Server Error".
     */
    private fun Response<*>.buildFallbackError(ex: Exception): ErrorResponse {
        Logger.w("ERROR RESPONSE", "Couldn't parse error response : ${ex.message}")
        return ErrorResponse(
            error = UNHANDLED_ERROR,
            message = "$UNHANDLED_ERROR (${this.code()}) ${this.message()}",
            code = code(),
            networkError = false
        )
    }

    /**
     * With no stored expiry this is false, so the check never blocks. At exactly the expiry
     * millisecond the token still counts as valid.
     */
    private fun isTokenExpired(): Boolean {
        return AuthManager.getPasscodeExpiry()?.let {
            Calendar.getInstance().timeInMillis > it
        } ?: false
    }

    /**
     * The trim predicate drops spaces and control characters, so a whitespace-only URL counts as
     * blank.
     */
    private fun isBaseUrlBlank() = config.getApiBaseUrl().trim { it <= ' ' }.isEmpty()

    /**
     * These setters store values on config, where they persist for later requests until replaced.
     */
    protected fun setPin(pin: String?) {
        config.setPin(pin)
    }

    protected fun setPasscode(passcode: String?) {
        config.setPasscode(passcode)
    }

    protected fun setSalt(salt: String) {
        config.setSalt(salt)
    }

    protected fun setSignature(signature: TransactionSignature?) {
        config.setSignature(signature)
    }

    private fun errorObservable(error: String, message: String, networkError: Boolean): Maybe<Any> {
        return Maybe.error<Any>(
            APIError(
                ErrorResponse(
                    error = error,
                    message = message,
                    networkError = networkError
                )
            )
        )
    }

    /**
     * Open so a subclass can return a different client; createService calls it on each build.
     */
    open fun createClient(): OkHttpClient {
        return HttpClientProvider.getClient(config)
    }
}
