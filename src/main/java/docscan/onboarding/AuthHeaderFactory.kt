package docscan.onboarding

import android.os.Build

/**
 * The SDK header sent with the identity-verification requests and the device facts the SDK events
 * carry.
 */
object AuthHeaderFactory {

    /** "<sdk name>/<sdk version> (<platform>; <system> <version>; <device model>)". */
    @JvmStatic
    fun buildSdkHeader(sdkName: String?, sdkVersion: String?): String =
        "${sdkName ?: "sdk"}/${sdkVersion ?: "unknown"} (${platform.SdkPlatform.platform()}; ${systemName()} ${systemVersion()}; ${deviceModel()})"

    @JvmStatic
    fun create(sdkName: String?, sdkVersion: String?): String = buildSdkHeader(sdkName, sdkVersion)

    @JvmStatic
    fun deviceModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun systemName(): String = "Android"

    @JvmStatic
    fun systemVersion(): String = Build.VERSION.RELEASE ?: ""
}
