/*
 * Holds a contact picker's rows and the selected contacts that appear in none of its sections. The
 * sections list mixes contact rows and group headers, and contacts and headers split it by type
 * once, on first read. updateSelection rebuilds freeCategory from a new selection, and getAllItems
 * sorts it by name and returns it ahead of the sections and the searched rows.
 */
package app.bundle

import app.bootstrap.CountryResolver
import groups.GroupListItemType as GroupListItem
import app.typed.Typed
import app.invite.model.ContactListItem as ContactListItemType
import java.util.Collections

data class ContactLists(val sections: List<Typed>,
                        var freeCategory: ArrayList<ContactListItemType> = ArrayList(),
                        var searched: List<ContactListItemType> = listOf()) {

    val contacts: List<ContactListItemType> by lazy {
        sections
          .filterIsInstance<ContactListItemType>()
    }

    val headers: List<GroupListItem> by lazy {
        sections
          .filterIsInstance<GroupListItem>()
    }

    /**
     * True when some contact now in freeCategory is missing from the given set.
     */
    private fun hasUnselected(contacts: Set<ContactListItemType>): Boolean {
        for (freeContact in freeCategory) {
            if (!contacts.contains(freeContact)) return true
        }
        return false
    }


    fun getAllItems(): List<Typed> {
        // Sorts freeCategory in place, so its order stays changed after this call.
        sortFreeCategory()
        return mutableListOf<Typed>().also {
            if (freeCategory.isNotEmpty()) it.addAll(freeCategory)
            if (sections.isNotEmpty()) it.addAll(sections)
            if (searched.isNotEmpty()) it.addAll(searched)
        }
    }

    @Synchronized fun updateSelection(selectedContacts: List<ContactListItemType>): Boolean {
        return when {
            // An empty selection clears the free contacts and reports true even when there were
            // none.
            selectedContacts.isNullOrEmpty() -> {
                freeCategory = ArrayList()
                true
            }
            else -> {
                //  Converts to set
                val selectedContactsSet = HashSet(selectedContacts)

                val freeCategoryContacts = Collections.synchronizedSet(
                  HashSet<ContactListItemType>()
                )

                val existingContacts = HashSet(sections.filterIsInstance(ContactListItemType::class.java))

                for (selectedContact in selectedContactsSet) {
                    if(!existingContacts.contains(selectedContact)){
                        freeCategoryContacts.add(selectedContact)
                    }
                }
                // Runs before freeCategory is replaced, so it compares the previous free contacts
                // with the new selection. Example: sections hold A and B, old freeCategory is [D],
                // selection is [A, C]: freeCategory becomes [C] and the result is true because D
                // was dropped.
                val hasUnselected = hasUnselected(selectedContactsSet)
                freeCategory = ArrayList(freeCategoryContacts)
                hasUnselected
            }
        }
    }


    fun sortFreeCategory() {
        Collections.sort(freeCategory, ContactListItemType.nameComparator)
    }

    companion object

}
