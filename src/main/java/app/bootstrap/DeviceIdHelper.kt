package app.bootstrap

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.UUID

/**
 * Device identity sent with every request (DeviceInfoInterceptor) and the Accept-Language header.
 */
object DeviceIdHelper {
    private const val PREFS = "device_id"
    private const val KEY_UUID = "custom_uuid"

    @JvmStatic
    fun acceptLanguage(): String = Locale.getDefault().toLanguageTag()

    /** One stable id made from the parts, in the order given. */
    @JvmStatic
    fun buildDeviceId(parts: Map<String, String>): String =
        UUID.nameUUIDFromBytes(parts.entries.joinToString("|") { "${it.key}=${it.value}" }.toByteArray()).toString()

    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Android hides the MAC address from apps and reports this fixed value. */
    @JvmStatic
    fun getMacAddress(): String = "02:00:00:00:00:00"

    @JvmStatic
    fun getLocalIpAddress(): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }

    /** A random id made on first use and kept in the app's preferences. */
    @JvmStatic
    fun getCustomUuid(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_UUID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }
    }

    @JvmStatic
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** The same id DeviceInfoInterceptor builds for the requests. */
    @JvmStatic
    @JvmOverloads
    fun getDeviceId(context: Context = AppHolder.application): String = buildDeviceId(
        mapOf(
            "android_id" to getAndroidId(context),
            "mac_address" to getMacAddress(),
            "local_ip" to getLocalIpAddress(),
            "custom_uuid" to getCustomUuid(context)
        )
    )

    @JvmStatic
    fun deviceId(context: Context): String = getDeviceId(context)

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE
}
