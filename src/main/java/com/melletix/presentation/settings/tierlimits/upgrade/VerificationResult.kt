/*
 * Pairs each verification outcome with a fixed integer code; only success is negative.
 */
package com.melletix.presentation.settings.tierlimits.upgrade

enum class VerificationResult(val code: Int) {
    VERIFICATION_SUCCESS(-1),
    VERIFICATION_MANUAL_REVIEW(1728),
    VERIFICATION_FAILURE(5410)
}
