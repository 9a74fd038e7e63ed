/*
 * Referral list entry for a contact being added to a group, which swaps the detail text and forces
 * the checked state when the contact already belongs or lives in an unsupported country.
 */
package app.contacts.model

import android.content.Context
import android.text.SpannableString
import com.melletix.R
import com.melletix.data.model.contacts.Contact
import invite.ReferralSection

class ReferableGroupMemberItem(private val contact: Contact,
                               private val alreadyMember: Boolean = false,
                               private val section: String? = ""
) : ReferralSection(contact, section) {

    override fun getDetailText(context: Context): SpannableString {
        // The member check wins over the country check, so an existing member from an unsupported
        // country still shows the already-member text.
        return when {
            alreadyMember -> SpannableString(context.getString(R.string.app_group_already_member))
            !contact.isFromSupportedCountry -> SpannableString(context.getString(R.string.err_country_not_supported))
            else -> super.getDetailText(context)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as ReferableGroupMemberItem

        if (contact != other.contact) return false
        if (alreadyMember != other.alreadyMember) return false

        return true
    }

    /**
     * Mixes only alreadyMember into the parent hash, while equals also compares contact after
     * super.equals.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + alreadyMember.hashCode()

    override val isChecked: Boolean get() = isSelected || alreadyMember || !contact.isFromSupportedCountry

    override fun toString(): String =
            "ReferableGroupMemberListItemType(contact=$contact, alreadyMember=$alreadyMember, section=$section)"
}
