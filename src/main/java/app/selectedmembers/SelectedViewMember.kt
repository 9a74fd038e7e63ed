package app.selectedmembers

data class SelectedViewMember(
    private val id: String,
    private val name: String? = null,
    private val phoneNumber: String? = null,
    private val thumbnailUrl: String? = null
) {

    fun getMemberId(): String = id

    fun getThumbnailUrl(): String? = thumbnailUrl

    /**
     * Falls back from name to phone number, treating empty as missing. For example, name "" and
     * phone "123" gives "123", and neither gives "".
     */
    fun getDisplayName(): String {
        if (!name.isNullOrEmpty()) {
            return name
        }

        if (!phoneNumber.isNullOrEmpty()) {
            return phoneNumber
        }

        return ""
    }
}
