package com.melletix.data.model.verse_card

/**
 * Data class to represent a card reason.
 * Possible values: LOST_STOLEN, DELETED
 *
 */
data class Reason(
    val reason: String
) {
    /**
     * Wire values for reason; the constructor accepts any string, not only these.
     */
    companion object {
        const val LOST_STOLEN = "LOST_STOLEN"
        const val DELETED = "DELETED"
    }
}
