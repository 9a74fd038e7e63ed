/*
 * Flattens sections into one contact list, keeping their order and treating a section with null
 * contacts as empty.
 */
@file:JvmName("ContactsSectionKt")

package com.melletix.data.model.contacts

fun List<ContactsSection>.toContactsList(): List<Contact> {
    val contactsList = ArrayList<Contact>()
    forEach {
        contactsList.addAll(it.contacts ?: emptyList())
    }
    return contactsList
}
