/*
 * Outcomes of identity verification, carried in the reply's result field.
 */
package com.melletix.data.model.tier_limits

enum class VerificationResult {
    FINISHED,

    MINOR_REQUIRES_PARENTAL_CONSENT,

    MINOR_CANT_USE_VERSE,
}
