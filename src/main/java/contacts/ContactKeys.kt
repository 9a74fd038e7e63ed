/*
 * Builds "phone:" and "id:" prefixed keys, so a phone key never equals an id key.
 */
package contacts

import app.extensions.removeWhitespace

fun phoneKey(phoneNumber: String): String =
    "phone:" + phoneNumber.removeWhitespace()

fun contactIdKey(contactId: String): String =
    "id:$contactId"
