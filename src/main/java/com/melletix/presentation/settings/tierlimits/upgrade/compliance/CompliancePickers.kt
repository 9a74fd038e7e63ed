/*
 * Identifies each picker; its ordinal travels back as the picker index.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.compliance

enum class CompliancePickers {
    EMPLOYMENT_STATUS,
    PRIMARY_SOURCE_OF_INCOME,
    MAIN_USE_OF_VERSE,
    PEP,
    EXPECTED_INCOME
}
