/*
 * OkHttp interceptor that adds device, OS, app-version and time-zone headers to every request.
 * header() replaces any existing value under the same name. The device id and name are computed
 * once per interceptor instance; the other values are read per request.
 */
package app.network.adapter

import android.os.Build
import com.melletix.data.utils.BuildConfigHelper
import app.bootstrap.AppHolder
import app.bootstrap.DeviceIdHelper
import okhttp3.Interceptor
import okhttp3.Response
import java.util.TimeZone

class DeviceInfoInterceptor : Interceptor {

    /**
     * Computed on the first request, which needs AppHolder.application set by then. The four
     * identifiers are combined by DeviceIdHelper.buildDeviceId.
     */
    private val deviceId by lazy {
        val application = AppHolder.application
        DeviceIdHelper.buildDeviceId(
            mapOf(
                "android_id" to DeviceIdHelper.getAndroidId(application),
                "mac_address" to DeviceIdHelper.getMacAddress(),
                "local_ip" to DeviceIdHelper.getLocalIpAddress(),
                "custom_uuid" to DeviceIdHelper.getCustomUuid(application)
            )
        )
    }
    private val deviceName by lazy { DeviceIdHelper.getDeviceName() }

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.header("X-Device-Id", deviceId)
        builder.header("X-Device-Name", deviceName)
        builder.header("X-Device-Type", "Android")
        builder.header("X-Device-Platform", "Android ${Build.VERSION.RELEASE}")
        builder.header("X-App-Version", BuildConfigHelper.VERSION_NAME)
        // Read per request, so a change to the default time zone reaches the next call.
        builder.header("X-TimeZone", TimeZone.getDefault().id)
        return chain.proceed(builder.build())
    }
}
