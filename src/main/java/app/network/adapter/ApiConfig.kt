/*
 * Holds the credential values (pin, passcode, salt, transaction signature) that ApiService
 * subclasses set, and chooses the API base URL. It turns that state into two header maps:
 * getRequestHeaders for HeaderInterceptor, and getHeaders for ApiService.headers. Values stay set
 * until replaced, so a setter must run before the request that should carry its header.
 */
package app.network.adapter

import com.google.gson.Gson
import com.melletix.data.utils.BuildConfigHelper
import app.bootstrap.DeviceIdHelper
import okhttp3.Interceptor

class ApiConfig(private val urlEndpoint: UrlProvider) {
    companion object {
        private const val HEADER_SIGNATURE = "Signature"

        fun create(): ApiConfig {
            val urlProviderFactory = UrlProviderFactory.create()
            val urlProvider = urlProviderFactory.createUrlProvider()
            return ApiConfig(urlProvider)
        }

        fun reset() {
            AuthSession.getOrCreate().clear()
        }
    }

    /**
     * A new map is built on every read, so a token change in AuthSession shows up on the next
     * request.
     */
    val getRequestHeaders: MutableMap<String, String>
        get() {
            return mutableMapOf(
                "Accept-Language" to DeviceIdHelper.acceptLanguage(),
                "Authorization" to AuthSession.getOrCreate().getToken()
            )
        }

    private var pin: String? = null
    private var passcode: String? = null
    private var signature: TransactionSignature? = null

    private val gson by lazy { Gson() }

    fun getApiBaseUrl() : String {
        return BuildConfigHelper.run {
            // Debug or custom flavors take the URL from the injected UrlProvider; every other
            // build uses the fixed constant.
            if (isCustomOrDebugFlavor()) getUrlFromProvider() else API_BASE_URL
        }
    }

    fun createHeaderInterceptor(): Interceptor = HeaderInterceptor(this)

    fun createDeviceInterceptor(): Interceptor {
        return DeviceInfoInterceptor()
    }

    private fun getUrlFromProvider() = urlEndpoint.getUrl()
    private fun isDebug() = BuildConfigHelper.DEBUG

    private var salt: String? = null

    fun setPin(pin: String?) {
        this.pin = pin
    }

    fun setPasscode(passcode: String?) {
        this.passcode = passcode
    }

    fun setSalt(salt: String) {
        // Outside debug builds only the second half is kept. A 10-character salt keeps characters
        // 5–9, and a 7-character salt keeps the last 4, since 7 / 2 = 3.
        this.salt = if (isDebug()) salt else salt.substring(salt.length / 2)
    }

    fun setSignature(signature: TransactionSignature?) {
        this.signature = signature
    }

    /**
     * Null fields are left out, so with only pin set the map is just {"X-Pin" to pin}.
     */
    fun getHeaders(): Map<String, String> = sequenceOf(
        pin?.let { "X-Pin" to it },
        passcode?.let { "X-Passcode" to it },
        salt?.let { "X-Salt" to it },
        signature?.let { HEADER_SIGNATURE to it.toHeaderValue() }
    ).filterNotNull().toMap()
}
