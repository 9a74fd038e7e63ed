/*
 * Wraps a contact as a ReferralSection list item that also records whether the contact was already
 * invited. An invited item shows a fixed detail text and reads as checked. Equality and hashing
 * add the invited flag to what the parent compares.
 */
package app.invite.item

import android.content.Context
import android.text.SpannableString

import com.melletix.R
import com.melletix.data.model.contacts.Contact

import invite.ReferralSection

class GuestEventListItemType(
        private val contact: Contact,
        private val alreadyInvited: Boolean,
        private val section: String?
) : ReferralSection(contact, section) {

    /**
     * Items that are not invited fall back to the parent's detail text.
     */
    override fun getDetailText(ctx: Context) = if (alreadyInvited) SpannableString(ctx.getString(R.string.event_already_invited)) else super.getDetailText(ctx)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        // Parent equality must hold before the contact and the flag are compared.
        if (!super.equals(other)) {
            return false
        }

        other as GuestEventListItemType

        if (contact != other.contact) {
            return false
        }
        return alreadyInvited == other.alreadyInvited
    }

    override fun hashCode(): Int {
        return 31 * super.hashCode() + alreadyInvited.hashCode()
    }

    /**
     * Already invited items stay checked even when they are not selected.
     */
    override val isChecked: Boolean get() = isSelected || alreadyInvited

    override fun toString(): String {
        return "GuestEventListItemType(" +
                "contact=$contact, " +
                "alreadyInvited=$alreadyInvited, " +
                "section=$section" +
                ")"
    }
}
