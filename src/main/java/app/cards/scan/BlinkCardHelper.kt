/*
 * Decides whether the BlinkCard scanner may be offered and records whether its licence loaded.
 * initializeLicense applies the bundled licence file only for listed packages and writes the
 * outcome to the blinkCardEnabled preference. isAvailable reads that preference last, after the
 * package and device compatibility checks. For the caught error types, failures are reported to
 * CrashReporter and not thrown.
 */
package app.cards.scan

import android.content.Context
import com.microblink.blinkcard.MicroblinkSDK
import com.microblink.blinkcard.licence.exception.InvalidLicenceKeyException
import com.melletix.utils.Logger
import app.analytics.CrashReporter
import app.preferences.AppPreferences
import com.microblink.blinkcard.recognition.RecognizerCompatibility
import com.microblink.blinkcard.recognition.RecognizerCompatibilityStatus

object BlinkCardHelper {

    /**
     * Package names are matched exactly, and a null context's package name matches none of them.
     */
    private val supportedPackages = listOf("com.melletix", "com.melletix.custom.debug.proguard", "com.melletix.beta.debug")

    private fun checkRecognizerSupport(context: Context?): Boolean {
        if (context == null) return false
        // Only RECOGNIZER_SUPPORTED counts as support; any other status is logged and reported by
        // name before returning false.
        return when (val compatibilityStatus = RecognizerCompatibility.getRecognizerCompatibilityStatus(context)) {
            RecognizerCompatibilityStatus.RECOGNIZER_SUPPORTED -> true
            RecognizerCompatibilityStatus.NO_CAMERA -> {
                Logger.w("BLINK CARD", "No Camera! BlinkCard is supported only via Direct API.")
                CrashReporter.logMessage("No Camera! BlinkCard is supported only via Direct API.")
                false
            }
            else -> {
                val message = "BlinkCard is not supported! Reason: ${compatibilityStatus.name}"
                Logger.w("BLINK CARD", message)
                CrashReporter.logMessage(message)
                false
            }
        }
    }

    private fun isEnabledInSettings() = AppPreferences.getInstance().blinkCardEnabled

    private fun isSupportedPackage(context: Context?) = supportedPackages.contains(context?.packageName)

    fun isAvailable(context: Context?): Boolean {
        return try {
            // The && chain short-circuits, so compatibility logging happens only for listed
            // packages and the preference is read only on supported devices.
            isSupportedPackage(context) && checkRecognizerSupport(context) && isEnabledInSettings()
        } catch (t: Throwable) {
            CrashReporter.recordException(t)
            false
        }
    }

    fun initializeLicense(context: Context) {
        if (isSupportedPackage(context)) {
            try {
                MicroblinkSDK.setShowTrialLicenseWarning(false)
                MicroblinkSDK.setLicenseFile("license_microblink.key", context)
                // True is stored only after the licence file is accepted; either caught error
                // stores false, and a null message is reported as an empty string.
                setEnabledFlag(true)
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
                setEnabledFlag(false)
                CrashReporter.logMessage(e.message ?: "")
            } catch (e: InvalidLicenceKeyException) {
                e.printStackTrace()
                setEnabledFlag(false)
                CrashReporter.logMessage(e.message ?: "")
            }
        } else setEnabledFlag(false)
    }

    fun setEnabledFlag(enabled: Boolean) {
        AppPreferences.getInstance().blinkCardEnabled = enabled
    }
}
