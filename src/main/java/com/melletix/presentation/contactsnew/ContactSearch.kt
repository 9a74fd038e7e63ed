/*
 * Decides what a contact search query produces. Matches from ContactSearch2 always win. Only when
 * nothing matches, and only if the caller enabled the matching mode, is the raw query treated as a
 * phone number or a versetag.
 */
package com.melletix.presentation.contactsnew

import app.extensions.removeWhitespace
import regex.PatternMatcher
import com.melletix.data.model.contacts.ContactsSection
import contacts.ContactSearch2

object ContactSearch {

    sealed class SearchResult {
        data class Filtered(val contacts: List<ContactsSection>) : SearchResult()
        data class DoVerseTagRequest(private val versetag: String) : SearchResult()
        data class NotInContactBookPhone(val phoneNumber: String) : SearchResult()
    }

    enum class AdditionalMode {
        NOT_IN_CONTACT_BOOK_PHONE, VERSETAG_NOT_IN_ADDRESS_BOOK
    }

    private fun isPhoneNumber(query: String): Boolean {
        val filteredQuery = query.removeWhitespace()
        // After whitespace is removed: an optional plus, a first digit 1–9, then 3–14 digits. "+1
        // 555 1234" becomes "+15551234" and matches.
        return PatternMatcher("^\\+?[1-9][0-9]{3,14}\$").matches(filteredQuery)
    }

    private fun isVersetag(query: String): Boolean {
        val filteredQuery = query.removeWhitespace()
        // A dollar sign, one character from lowercase letters, digits or underscore, then 4–30 of
        // those or dots. "$ab_cd" matches, while "$abcd" is too short.
        return PatternMatcher("^[\$][a-z0-9_][a-z0-9_\\.]{4,30}\$").matches(filteredQuery)
    }

    fun search(
        modes: List<AdditionalMode>,
        contacts: List<ContactsSection>,
        query: String
    ): SearchResult {
        val filtered = ContactSearch2.search(query, contacts)
        // The phone check comes before the versetag check. Both results carry the query as typed,
        // whitespace included. If neither applies, the empty filtered list is returned.
        return when {
            filtered.isNotEmpty() -> SearchResult.Filtered(filtered)
            modes.contains(AdditionalMode.NOT_IN_CONTACT_BOOK_PHONE) && isPhoneNumber(
                query
            ) -> SearchResult.NotInContactBookPhone(query)
            modes.contains(AdditionalMode.VERSETAG_NOT_IN_ADDRESS_BOOK) && isVersetag(
                query
            ) -> SearchResult.DoVerseTagRequest(query)
            else -> SearchResult.Filtered(filtered)
        }

    }
}
