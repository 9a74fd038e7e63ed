/*
 * Converts data-layer Contact models, one at a time or as a collection, into ContactEntity values
 * field for field.
 */
package app.contact

import com.melletix.data.model.contacts.Contact

fun Collection<Contact>.toEntities(): Collection<ContactEntity> {
    return map { input -> input.toEntity() }
}

fun Contact.toEntity(): ContactEntity {
    // The arguments are positional, so their order must match the ContactEntity constructor.
    return ContactEntity(id,
            name,
            destination,
            phone,
            phoneName,
            email,
            isInAddressBook,
            pictureUrl,
            thumbnailUrl,
            username,
            deeplink,
            badge,
            isSafe,
            hasTransactedWithUserBefore)
}
