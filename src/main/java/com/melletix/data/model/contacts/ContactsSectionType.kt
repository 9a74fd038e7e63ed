/*
 * Names the kinds of contact sections and maps free text to one of them.
 */
package com.melletix.data.model.contacts

enum class ContactsSectionType {
    LAST_TRANSACTING_CONTACTS,
    FREQUENT_CONTACTS,
    VERSE_CONTACTS,
    RECOMMENDED_CONTACTS,
    NOT_DEFINED;

    companion object {
        /**
         * Matching ignores case. Null or unmatched text, such as "recent", yields NOT_DEFINED,
         * while "frequent_contacts" yields FREQUENT_CONTACTS.
         */
        fun getFromString(type: String?): ContactsSectionType {
            values().forEach { enum ->
                if (enum.name.equals(type, ignoreCase = true)) {
                    return enum
                }
            }

            return NOT_DEFINED
        }
    }
}
