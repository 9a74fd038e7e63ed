/*
 * A referral section that adds friend-count text to the contact, section name and reward it passes
 * up to ReferralSection.
 */
package invite

import com.melletix.data.model.contacts.Contact

class ReferralFriendsSection(
        contact: Contact,
        sectionName: String? = "",
        reward: String? = null,
        val numberOfFriendsInVerse: String? = null
) : ReferralSection(contact, sectionName, reward)
