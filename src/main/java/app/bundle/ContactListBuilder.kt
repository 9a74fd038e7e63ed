/*
 * Flattens contact and split-list responses into ordered lists of typed rows, each wrapped in a
 * ContactsBundle that also carries the response's Facebook flags. buildContactItems is the shared
 * core for sections. buildSectionItems puts an optional groups block before it, and
 * buildProfileList also starts the list with a suggestion row for the user's own profile.
 */
package app.bundle

import app.contacts8.HeaderItem
import app.invite.model.ContactListItem
import app.invite.model.ContactSuggestionItem
import app.typed.Typed
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsResponse
import com.melletix.data.model.contacts.ContactsSection
import com.melletix.data.model.contacts.SplitListItems
import com.melletix.data.model.profile.Profile
import groups.GroupListItemType as GroupListItem

object ContactListBuilder {

    /**
     * A null or empty groups list adds neither the groupTitle header nor any group rows; contacts
     * here always use the default ContactListItem factory.
     */
    private fun buildSectionItems(response: SplitListItems, groupTitle: String): ArrayList<Typed> {
        val items = arrayListOf<Typed>()

        val groups = response.groups
        if (!groups.isNullOrEmpty()) {
            items.add(HeaderItem(groupTitle))
            groups.forEach { group ->
                items.add(GroupListItem(group))
            }
        }

        items.addAll(buildContactItems(sections = response.sections?.toList() ?: emptyList()) { contact, header -> ContactListItem(contact, header) })

        return items
    }

    /**
     * Order follows the sections: titled A with two contacts, then untitled B with one, gives
     * header A, two A rows, then one B row.
     */
    private fun buildContactItems(
        sections: List<ContactsSection>,
        createItem: (Contact, String?) -> ContactListItem
    ): List<Typed> {
        val items = arrayListOf<Typed>()
        sections.forEach { section ->
            var header: String? = ""
            // Untitled sections get no header row and pass an empty-string header, not null, to
            // createItem; the header row shows the title uppercased while contacts get it as is.
            if (!section.title.isNullOrEmpty()) {
                header = section.title
                items.add(HeaderItem(headerTitle = section.title!!.uppercase(), key = section.key))
            }
            section.contacts?.forEach { contact ->
                items.add(createItem(contact, header))
            }
        }
        return items
    }

    fun buildContactList(
        response: ContactsResponse,
        createItem: (Contact, String?) -> ContactListItem = { contact, header -> ContactListItem(contact, header) }
    ): ContactsBundle {
        // Null sections yield an empty row list rather than an error.
        val sections = response.sections?.toList() ?: emptyList()
        val items = buildContactItems(sections = sections, createItem = createItem)
        return ContactsBundle(
                sections = items,
                facebookLinked = response.facebookLinked,
                facebookFriendsPermission = response.facebookFriendPermission)
    }

    fun buildProfileList(profile: Profile, response: SplitListItems, groupTitle: String): ContactsBundle {
        // The user's profile is shaped as a Contact flagged as already having verse and not
        // referable, with empty strings in the positional fields the profile doesn't supply.
        val fakeProfile = Contact(
                profile.id,
                "",
                "",
                profile.phoneNumber,
                "",
                "",
                true,
                profile.pictureURL,
                profile.pictureThumbnailURL,
                hasVerse = true,
                isReferable = false,
                isFromSupportedCountry = true,
                username = profile.username,
                badge = profile.badge)

        val items = arrayListOf<Typed>()
        items.add(ContactSuggestionItem(fakeProfile))
        items.addAll(buildSectionItems(response, groupTitle))

        return ContactsBundle(
                sections = items,
                facebookLinked = response.facebookLinked,
                facebookFriendsPermission = response.facebookFriendPermission)
    }

    fun buildSplitList(response: SplitListItems, groupTitle: String): ContactsBundle {
        val items = buildSectionItems(response, groupTitle)

        return ContactsBundle(
                sections = items,
                facebookLinked = response.facebookLinked,
                facebookFriendsPermission = response.facebookFriendPermission)
    }
}
