package emoji

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.core.provider.FontRequest
import androidx.emoji2.text.FontRequestEmojiCompatConfig

/**
 * The app's EmojiCompat setup: the emoji font comes from the downloadable-font provider installed
 * with the system (Google Play services), trusted by that system package's own certificate. Where
 * no such provider is installed the load fails and text shows unchanged.
 */
class AppEmojiConfig(context: Context) :
    FontRequestEmojiCompatConfig(context, fontRequest(context)) {

    private companion object {
        const val PROVIDER_AUTHORITY = "com.google.android.gms.fonts"
        const val PROVIDER_PACKAGE = "com.google.android.gms"
        const val QUERY = "emojicompat-emoji-font"

        @Suppress("DEPRECATION")
        fun fontRequest(context: Context): FontRequest {
            val certificates = try {
                val info = context.packageManager.getPackageInfo(PROVIDER_PACKAGE, PackageManager.GET_SIGNATURES)
                val system = (info.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0
                if (system) info.signatures.orEmpty().map { it.toByteArray() } else emptyList()
            } catch (e: PackageManager.NameNotFoundException) {
                emptyList()
            }
            return FontRequest(PROVIDER_AUTHORITY, PROVIDER_PACKAGE, QUERY, listOf(certificates))
        }
    }
}
