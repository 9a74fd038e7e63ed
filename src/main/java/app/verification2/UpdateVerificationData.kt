/*
 * Mutable holder for verification fields the user may update. Every property defaults to null, so
 * an instance can be built with any subset of fields set.
 */
package app.verification2

import com.melletix.data.model.profile_settings.EmploymentStatus
import com.melletix.data.model.profile_settings.ExpectedIncome

data class UpdateVerificationData(
    var employment: String? = null,
    var employmentStatus: EmploymentStatus? = null,
    var sourceOfIncome: String? = null,
    var natureOfRelationship: String? = null,
    var expectedIncome: ExpectedIncome? = null,
    var selfDeclaredAsPep: Boolean? = null,
    var addressCountry: String? = null
) {

}
