/*
 * Derives display strings for a possibly null contact, formatting phones with the user's saved
 * country code.
 */
package app.extensions

import com.melletix.data.model.contacts.Contact
import com.melletix.utils.StringUtils
import app.preferences.UserPreferences

fun Contact?.displayLabel(): String {
    val hasPhone = this?.phone.isNullOrEmpty().not()
    val hasUsername = this?.username?.isNotBlank() == true

    return when {
        // The username gets a literal dollar prefix, e.g. "$sam · " followed by the formatted
        // phone.
        hasPhone && hasUsername -> "$${this?.username} · ${this.formattedPhone()}"
        hasPhone -> this.formattedPhone()
        hasUsername -> "$${this?.username}"
        else -> ""
    }
}

fun Contact?.formattedPhone(): String {
    val rawPhone = this?.phone.orEmpty()
    return StringUtils.formatPhoneNumber(
        rawPhone,
        UserPreferences.get().countryCode,
    )
}

fun Contact.getDisplayName(): String =
    name?.takeIf(String::isNotEmpty)?.let { contactName ->
        val nameWithoutHtml = contactName.toSpanned().toString()
        // In case we didn't find contact by phone number, display their phone number
        val phoneRegex = Regex("^\\+?[1-9][0-9]{3,14}$")
        // A name like "+15551234567" matches and is shown whole; otherwise only the first
        // space-separated word is kept. A null or empty name falls back to the formatted phone.
        if (phoneRegex.matches(nameWithoutHtml)) nameWithoutHtml
        else nameWithoutHtml.split(" ")[0]
    } ?: formattedPhone()

fun Contact?.isSameContact(): Boolean {
    val formattedPhone = this?.formattedPhone()
    // True only when the destination equals the raw phone and the name equals its formatted form,
    // both ignoring case.
    return this?.destination.equals(this?.phone, ignoreCase = true) &&
            this?.name.equals(formattedPhone, ignoreCase = true)
}
