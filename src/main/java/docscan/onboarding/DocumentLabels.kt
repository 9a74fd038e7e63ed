package docscan.onboarding

import android.content.Context
import org.json.JSONObject
import java.util.Locale

/** Labels of the IDV documents: the server's document correspondences and country display names. */
object DocumentLabels {
    /** The server's document correspondences (hierarchy.correspondences), once loaded. */
    private var correspondences: JSONObject? = null

    fun setListOfCorrespondences(correspondences: JSONObject) {
        this.correspondences = correspondences
    }

    /** The display name of an ISO 3166 country code (alpha-3 or alpha-2); the code itself when unknown. */
    fun getCountryName(countryCode: String, context: Context): String {
        val locale = context.resources.configuration.locales[0]
        val alpha2 = if (countryCode.length == 2) countryCode
        else Locale.getISOCountries().firstOrNull { Locale("", it).isO3Country.equals(countryCode, true) }
        return alpha2?.let { Locale("", it).getDisplayCountry(locale) } ?: countryCode
    }
}
