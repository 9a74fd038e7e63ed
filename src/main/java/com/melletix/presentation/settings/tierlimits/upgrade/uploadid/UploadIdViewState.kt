/*
 * Enumerates two states, UPLOAD_ID and SELECT_ID, with no data attached.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.uploadid

enum class UploadIdViewState {
    UPLOAD_ID,
    SELECT_ID
}
