/*
 * Builds and caches one OkHttpClient for network calls. getClient creates it lazily through
 * createClient, which adds the config's interceptors, debug-only body logging and default trust.
 * It then fixes the protocols and sets 60-second timeouts.
 */
package app.network.adapter

import com.melletix.data.utils.BuildConfigHelper
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientProvider {
    /**
     * Set once by getClient and reused after that; createClient alone never stores into it.
     */
    private var client: OkHttpClient? = null

    // Used in debug builds only: uses the platform's default trust store and host name verification
    private fun configureTrust(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers

            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())

            val sslSocketFactory: SSLSocketFactory = sslContext.getSocketFactory()
            // Assumes the first trust manager from the default factory is an X509TrustManager,
            // which OkHttp needs together with the socket factory.
            builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
        } catch (e: Exception) {
        }
        return builder
    }

    /**
     * Only the first call's config matters; later calls return the cached client and ignore their
     * argument.
     */
    fun getClient(clientConfig: ApiConfig?): OkHttpClient {
        if (client == null) {
            client = createClient(clientConfig)
        }
        return client!!
    }

    fun createClient(config: ApiConfig?): OkHttpClient {
        var builder: OkHttpClient.Builder = OkHttpClient().newBuilder()

        if (config != null) {
            // OkHttp runs application interceptors in the order they were added, so the device
            // interceptor runs before the header interceptor.
            builder.addInterceptor(config.createDeviceInterceptor())
            builder.addInterceptor(config.createHeaderInterceptor())
        }

        if (BuildConfigHelper.DEBUG) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            // Added after the config interceptors, so the logged request includes the headers they
            // add; BODY logs headers and full bodies.
            builder.addInterceptor(loggingInterceptor)
        }

        if (BuildConfigHelper.DEBUG) {
            builder = configureTrust(builder)
        }

        // HTTP/2 is offered first, with HTTP/1.1 as the fallback; OkHttp rejects a list that lacks
        // HTTP/1.1.
        builder.protocols(
            java.util.Arrays.asList(
                Protocol.HTTP_2,
                Protocol.HTTP_1_1
            )
        )
        builder.connectTimeout(60L, TimeUnit.SECONDS)
        builder.readTimeout(60L, TimeUnit.SECONDS)
        builder.writeTimeout(60L, TimeUnit.SECONDS)

        return builder.build()
    }
}
