/*
 * Holds the non-null personal details used for verification and reports whether they are complete.
 */
package app.idv.scanresult

import com.melletix.utils.StringUtils

data class VerificationPersonalInfo(
    val firstName: String,
    val lastName: String,
    val birthDate: Long,
    val address: String,
    val city: String,
    val zipCode: String,
    val country: String,
) {
    /**
     * A zero birthDate counts as missing, and country is not among the checked fields.
     */
    fun isComplete() =
        !StringUtils.isBlank(firstName) &&
            !StringUtils.isBlank(lastName) &&
            birthDate != 0L &&
            !StringUtils.isBlank(address) &&
            !StringUtils.isBlank(city) &&
            !StringUtils.isBlank(zipCode)
}
