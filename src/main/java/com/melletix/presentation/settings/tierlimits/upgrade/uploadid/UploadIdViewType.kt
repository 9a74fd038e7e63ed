/*
 * Gives three view types fixed integer codes; fromValue maps a code back to its type, or returns
 * null if no code matches.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.uploadid

enum class UploadIdViewType(val value: Int) {
    HEADER(229202911),
    DOCUMENT(229202912),
    OTHER(229202913);

    companion object {

        fun fromValue(value: Int): UploadIdViewType? = values().firstOrNull { it.value == value }
    }
}
