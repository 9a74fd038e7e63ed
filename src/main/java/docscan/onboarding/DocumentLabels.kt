package docscan.onboarding

import org.json.JSONObject
import android.content.Context
import app.api.result.DocumentSide
import app.api.result.DocumentType
import com.melletix.R
import java.util.Locale

/** Texts the IDV screens show for documents, their sides and their issuing countries. */
object DocumentLabels {
    /** The server's document correspondences (hierarchy.correspondences), once loaded. */
    private var correspondences: JSONObject? = null

    fun setListOfCorrespondences(correspondences: JSONObject) {
        this.correspondences = correspondences
    }

    fun getDocumentTypeLabel(context: Context, type: DocumentType): String = context.getString(
        when (type) {
            DocumentType.IDCARD -> R.string.onboarding_document_type_idcard
            DocumentType.DRIVERLICENSE -> R.string.onboarding_document_type_driver_license
            DocumentType.RESIDENCEPERMIT -> R.string.onboarding_document_type_residence_permit
            DocumentType.PASSPORT -> R.string.onboarding_document_type_passport
            DocumentType.HEALTHINSURANCECARD -> R.string.onboarding_document_type_healthcard
        }
    )

    /** A passport has one side, its photo page. */
    fun getSideLabel(context: Context, side: DocumentSide, type: DocumentType): String = context.getString(
        when {
            type == DocumentType.PASSPORT -> R.string.onboarding_doc_side_photo_page
            side == DocumentSide.FRONT -> R.string.onboarding_doc_side_front
            else -> R.string.onboarding_doc_side_back
        }
    )

    /** The country's name in the user's language, from its ISO 3166 alpha-3 or alpha-2 code. */
    fun getCountryName(countryCode: String, context: Context): String {
        val locale = context.resources.configuration.locales[0]
        val region = toAlpha2(countryCode) ?: return countryCode
        return Locale("", region).getDisplayCountry(locale).ifEmpty { countryCode }
    }

    /** The regional-indicator flag of the country, empty when the code is unknown. */
    fun getCountryFlagEmoji(countryCode: String): String {
        val region = toAlpha2(countryCode) ?: return ""
        return region.uppercase(Locale.ROOT).map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
    }

    private fun toAlpha2(code: String): String? {
        if (code.length == 2) return code.uppercase(Locale.ROOT)
        return Locale.getISOCountries().firstOrNull {
            Locale("", it).isO3Country.equals(code, ignoreCase = true)
        }
    }
}
