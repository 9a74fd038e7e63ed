package contacts

import app.extensions.HtmlUtils

/**
 * The prefixes keep phone and id keys apart even when the raw values are equal; only phone numbers
 * are sanitized.
 */
fun phoneKey(phoneNumber: String): String =
    "phone:" + HtmlUtils.sanitize(phoneNumber)

fun contactIdKey(contactId: String): String =
    "id:$contactId"
