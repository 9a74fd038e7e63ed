/*
 * Three serializable flow modes, so each can travel in an Intent extra or Bundle.
 */
package com.melletix.presentation.settings.tierlimits.upgrade

import java.io.Serializable

enum class DocumentScanningViewFlow : Serializable {
    FULL_IDV,
    UPDATE_RESIDENCE_COUNTRY,
    UPDATE_NATIONALITY;
}
