/*
 * Wraps a Contact as a row of an invite contact list, adding a section name, search-filter state,
 * a detail label built on first use and a fixed view type. Items are built either by copying every
 * field of an existing Contact or from typed-in id, destination, phone and name, which sets
 * manuallyTyped. Two items of the same class are equal when either their id or their destination
 * matches.
 */
package app.invite.model

import android.content.Context
import android.text.SpannableString
import app.extensions.displayLabel
import app.typed.Typed
import com.melletix.data.model.contacts.Contact
import java.util.Comparator

open class ContactListItem : Contact, Typed {

    /**
     * Stays empty until resolveDetail fills it, and an empty value is what triggers the lookup.
     */
    private var detail: SpannableString = SpannableString("")

    var sectionName: String?
        private set

    var filtered: Boolean = false

    var filteredName: SpannableString? = null

    var filteredDetail: SpannableString? = null

    var manuallyTyped: Boolean = false
        private set

    companion object {

        /**
         * Returns a comparator used to compare two contact list items
         */
        val nameComparator: Comparator<ContactListItem>
            get() = Comparator { obj: ContactListItem, other: ContactListItem -> ContactListItem.compareByName(obj, other) }

        /**
         * Case-sensitive because ignoreCase is false, so "Zoe" sorts before "adam": uppercase
         * letters come first in char order.
         */
        private fun compareByName(obj: ContactListItem, other: ContactListItem): Int {
            return obj.name.compareTo(other.name, false)
        }
    }

    /**
     * sectionName defaults to an empty string, not null, and filteredName starts as the full name
     * with no highlighting.
     */
    constructor(contact: Contact, sectionName: String? = "") : super(
        contact.id,
        contact.name,
        contact.destination,
        contact.phone,
        contact.phoneName,
        contact.email,
        contact.isInAddressBook,
        contact.pictureUrl,
        contact.thumbnailUrl,
        contact.deeplink,
        contact.hasVerse,
        contact.isReferable,
        contact.isFromSupportedCountry,
        contact.memberId,
        contact.username,
        contact.badge,
        contact.isSafe,
        contact.hasTransactedWithUserBefore
    ) {
        this.sectionName = sectionName
        this.filteredName = SpannableString(contact.name)
    }

    /**
     * Typed-in entries set hasVerse, isReferable and isFromSupportedCountry to false and leave the
     * other Contact fields at their defaults.
     */
    constructor(id: String, destination: String, phone: String, name: String, sectionName: String?) : super(
        id,
        name,
        destination,
        phone,
        hasVerse = false,
        isReferable = false,
        isFromSupportedCountry = false
    ) {
        this.filteredName = SpannableString(name)
        this.sectionName = sectionName
        this.manuallyTyped = true
    }

    open fun getDetailText(context: Context): SpannableString {
        this.resolveDetail(context)

        return this.detail
    }

    fun resolveDetail(context: Context?): String {
        // The context is only checked for null and is not otherwise used. If displayLabel returns
        // an empty string, the lookup runs again on every call.
        if (this.detail.toString().length <= 0 && context != null) {
            val displayLabel = this.displayLabel()
            this.detail = SpannableString(displayLabel)

            return displayLabel
        } else {
            return this.detail.toString()
        }
    }

    override fun toString(): String {
        var contactListItemType = super.toString()

        contactListItemType += "ContactListItemType{" +
                "detail=" + detail +
                ", filtered=" + filtered +
                ", filteredName=" + filteredName +
                ", filteredDetail=" + filteredDetail +
                ", manuallyTyped=" + manuallyTyped +
                ", hasTransactedBefore=" + hasTransactedWithUserBefore +
                "}\n"

        return contactListItemType
    }

    /**
     * Fixed view type value; ContactSuggestionItem returns a different value, so lists can tell
     * the two apart.
     */
    override val type: Int
        get() = 1308221216

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a ContactSuggestionItem never equals a plain
        // ContactListItem, even with the same id.
        if (other == null || javaClass != other.javaClass) return false
        val contactListItem = other as ContactListItem
        // Either key is enough: id "1" with destination "x" equals id "2" with destination "x".
        return this.id == contactListItem.id || this.destination == contactListItem.destination
    }

    override fun hashCode(): Int {
        // Items equal by id or by destination must share a hash, so only the class is hashed.
        return javaClass.hashCode()
    }
}
