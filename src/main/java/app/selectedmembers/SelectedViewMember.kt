/*
 * Holds a member's id and optional display data. getDisplayName picks primaryText, then
 * phoneNumber, and finally the empty string.
 */
package app.selectedmembers

/** The name its callers outside this package use. */
typealias SelectedMember = SelectedViewMember

data class SelectedViewMember(
    private val userId: String,
    private val primaryText: String? = null,
    private val phoneNumber: String? = null,
    private val avatarUrl: String? = null
) {

    fun getMemberId(): String = userId

    fun getThumbnailUrl(): String? = avatarUrl

    fun getDisplayName(): String {
        if (!primaryText.isNullOrEmpty()) {
            return primaryText
        }

        if (!phoneNumber.isNullOrEmpty()) {
            return phoneNumber
        }

        // Reached when both texts are null or empty.
        return ""
    }
}
