package app.api.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The document a stage asks for: its type and issuing country. An issuing country of "SELECT"
 * means the user picks it; fallbackCountry is sent then.
 */
@Parcelize
data class DocumentConfig(
    val documentType: DocumentType2,
    var issuingCountry: String,
    var fallbackCountry: String = ""
) : Parcelable
