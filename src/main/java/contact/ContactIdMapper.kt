/*
 * Converts contact entities to Long ids, one at a time or as a list.
 */
package contact

import app.contact.ContactEntity

interface ContactIdMapper {
    fun toContactId(contactEntity: ContactEntity): Long
    fun toContactIds(contactEntities: List<ContactEntity>): List<Long>
}
