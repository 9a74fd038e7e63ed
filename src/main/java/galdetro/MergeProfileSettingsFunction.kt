/*
 * Acts as the zip combiner that fills a shared verification bundle with profile names and the
 * countries from settings.
 */
package galdetro

import com.melletix.data.model.profile.Profile
import com.melletix.data.model.settings.SettingsResponse
import com.melletix.data.model.tier_limits.VerificationIdvBundle

internal class MergeProfileSettingsFunction(private val bundle: VerificationIdvBundle) :
    (Profile, SettingsResponse) -> VerificationIdvBundle {

    override fun invoke(profile: Profile, settings: SettingsResponse): VerificationIdvBundle {

        // Writes into the existing verificationInfo object and returns the same bundle instance,
        // not a copy.
        this.bundle.verificationInfo.firstName = profile.firstName
        this.bundle.verificationInfo.lastName = profile.lastName
        // Countries are copied into a new list, and null becomes an empty list, so
        // addressCountries is never null after this step.
        this.bundle.addressCountries = settings.countries?.let { countries -> ArrayList(countries) }
            ?: ArrayList()

        return this.bundle
    }
}
