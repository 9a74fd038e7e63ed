/*
 * Chooses IDV or update layout; Serializable so it fits in Bundles.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.compliance

import java.io.Serializable

enum class ComplianceViewFlow : Serializable {
    IDV,
    UPDATE
}
