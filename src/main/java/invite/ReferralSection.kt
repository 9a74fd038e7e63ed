/*
 * A contact list item for referral screens that carries reward text and a mutable selection flag.
 * Equality and hashing extend the parent's with isSelected, so toggling selection changes both.
 */
package invite

import app.invite.model.ContactListItem
import com.melletix.data.model.contacts.Contact

open class ReferralSection(
        contact: Contact,
        sectionName: String? = "",
        val reward: String? = null
) : ContactListItem(contact, sectionName) {
    var isSelected: Boolean = false
    /**
     * Open so subclasses may define checked differently; here it just reports isSelected.
     */
    open val isChecked: Boolean
        get() = isSelected

    // Fixed view type id of this item
    override val type: Int
        get() = 18462117

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a ReferralFriendsSection never equals a plain
        // ReferralSection, even with the same contact.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        if (isSelected != (other as ReferralSection).isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixes in isSelected so hashing stays consistent with equals.
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
