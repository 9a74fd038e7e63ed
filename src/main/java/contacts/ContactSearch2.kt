/*
 * Filters contact sections by a query. The query and each contact's name are accent-stripped,
 * stripped of whitespace and lowercased. A contact is kept if its name, raw phone or "$username"
 * contains the query. Each section is copied with its filtered list, and sections left empty or
 * null are dropped. An empty query matches every contact, since every string contains "".
 */
package contacts

import app.extensions.removeWhitespace
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.contacts.ContactsSection
import com.melletix.utils.StringUtils

object ContactSearch2 {

    fun search(query: String, sections: List<ContactsSection>): List<ContactsSection> =
        filterSections(sections, normalizeQuery(query))

    private fun filterContacts(contacts: List<Contact>, query: String): List<Contact> =
        contacts.filter { contact ->
            searchableFields(contact).any { field -> field.contains(query) }
        }

    private fun filterSections(sections: List<ContactsSection>, query: String): List<ContactsSection> =
        sections.map { section ->
            section.copy(contacts = section.contacts?.let { contacts -> ArrayList(filterContacts(contacts, query)) })
        }
            .filter { it.contacts.isNullOrEmpty().not() }

    /**
     * Only the name is normalized. Query "jo s" becomes "jos" and matches name "José Silva"
     * (normalized "josesilva"), but the phone is compared as stored.
     */
    private fun searchableFields(contact: Contact) =
        listOf(
            normalizeQuery(contact.name),
            contact.phone.orEmpty(),
            contact.usernameKey()
        )

    // Lets a "$name" query match the contact's username.
    private fun Contact.usernameKey(): String = "\$$username"

    private fun normalizeQuery(query: String) =
        StringUtils.removeAccents(query).removeWhitespace().lowercase()
}
