/*
 * Holds one contact's details as an immutable value, with defaults so that any field can be left
 * out when it is constructed.
 */
package app.contact

/**
 * Equality and copy come from the data class and compare all fourteen properties.
 */
data class ContactEntity(
        val id: String = "",
        val name: String? = null,
        val destination: String? = null,
        val phone: String? = null,
        val phoneName: String? = null,
        val email: String? = null,
        val inAddressBook: Boolean = false,
        val pictureUrl: String? = null,
        val thumbnailUrl: String? = null,
        val userName: String? = null,
        val deeplink: String? = null,
        val badge: String? = null,
        val isSafe: Boolean = false,
        val hasTransactedWithUserBefore: Boolean = false)
