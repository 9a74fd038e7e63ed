package app.api.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The document a stage captures: its type and issuing country. An issuing country of "SELECT"
 * means the user picks it; the picked one is kept as fallbackCountry and used in its place.
 */
@Parcelize
class DocumentConfig(
    var documentType: DocumentType = DocumentType.IDCARD,
    var issuingCountry: String = "SELECT",
    var fallbackCountry: String = ""
) : Parcelable {
    val type: DocumentType
        get() = documentType

    val country: String
        get() = issuingCountry

    val selectedCountry: String
        get() = fallbackCountry

    val selectedIssuingCountry: String
        get() = fallbackCountry

    fun setCountry(country: String) {
        fallbackCountry = country
    }
}
