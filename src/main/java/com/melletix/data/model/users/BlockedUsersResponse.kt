/*
 * Holds the blocked users from a response, each one as a Contact.
 */
package com.melletix.data.model.users

import com.melletix.data.model.contacts.Contact

data class BlockedUsersResponse(
    var users: List<Contact>? = null
)
