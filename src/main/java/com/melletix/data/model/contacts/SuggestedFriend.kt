/*
 * Adds a formatted count of verse friends to Contact, which Gson maps from its own key.
 */
package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName

data class SuggestedFriend(
        @SerializedName("formatted_number_of_verse_friends")
        var numberOfVerseFriends: String? = null): Contact() {
    /**
     * Copies the listed Contact fields into a fresh instance. numberOfVerseFriends stays null, and
     * any Contact state not assigned here keeps its default.
     */
    constructor(contact: Contact): this() {
        id = contact.id
        name = contact.name
        destination = contact.destination
        phone = contact.phone
        phoneName = contact.phoneName
        email = contact.email
        pictureUrl = contact.pictureUrl
        thumbnailUrl = contact.thumbnailUrl
        hasVerse = contact.hasVerse
        isReferable = contact.isReferable
        deeplink = contact.deeplink
        isFromSupportedCountry = contact.isFromSupportedCountry
        memberId = contact.memberId
        isInAddressBook = contact.isInAddressBook
        username = contact.username
        badge = contact.badge
        isSafe = contact.isSafe
    }
}
