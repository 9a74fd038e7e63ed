package app.payments.actions

/**
 * Name shown in the title: the contact name, else the contact phone without its prefix,
 * else the username.
 */
internal object TitleNames {

    /**
     * The first non-null field wins, so an empty contactName still beats a phone or username.
     */
    fun titleName(info: TitleDisplayInfo): String? = when {
        info.contactName != null -> info.contactName
        // Only the phone is stripped, for example "phone:12345" becomes "12345". A prefix is
        // removed wherever it occurs, not just at the start.
        info.contactPhone != null -> info.contactPhone.stripPrefixes()
        info.username != null -> info.username
        else -> null
    }

    /** Removes the "phone:", "facebook:" and "merchant:" prefixes. */
    private fun String.stripPrefixes(): String = this
        .replace("phone:", "")
        .replace("facebook:", "")
        .replace("merchant:", "")
}
