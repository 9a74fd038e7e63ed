/*
 * Resolves a country code: the SIM's country ISO when the SIM is ready, else the country of the
 * first configured locale.
 */
package app.bootstrap

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.util.Locale

object CountryResolver {

    fun getCountryCode(context: Context): String {
        var country: String? = null
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any other SIM state, such as absent or locked, skips the SIM and leaves the decision to
        // the locale fallback.
        if (manager.simState == TelephonyManager.SIM_STATE_READY) {
            country = manager.simCountryIso
        }
        if (TextUtils.isEmpty(country)) {
            country = getLocaleCountry(context)
        } else if (country == null) {
            country = ""
        }
        return country
    }

    /**
     * API 24 and up read the first entry of the locale list; older versions read the single locale
     * field.
     */
    fun getLocale(context: Context): Locale {
        val configuration: Configuration = context.getResources().getConfiguration()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales.get(0)
        } else {
            configuration.locale
        }
    }

    private fun getLocaleCountry(context: Context): String {
        return getLocale(context).country
    }

    fun isNullOrEmpty(collection: Collection<*>?) = collection == null || collection.isEmpty()
}
