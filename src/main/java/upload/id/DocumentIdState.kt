/*
 * Holds the chosen country, document-type position and residence-permit country, each null by
 * default.
 */
package upload.id

import com.melletix.data.model.country.Country

data class DocumentIdState(
    val selectedCountry: Country? = null,
    val selectedDocumentTypePosition: Int? = null,
    val selectedResidencePermitCountry: Country? = null
)
