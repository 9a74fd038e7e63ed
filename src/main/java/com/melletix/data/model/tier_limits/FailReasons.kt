/*
 * Causes that a FailureReason can name as its fail_reason value.
 */
package com.melletix.data.model.tier_limits

enum class FailReasons {
    USER_UNDERAGE,
    DOCUMENT_NUMBER_ALREADY_EXISTS,
    DOCUMENT_EXPIRED,
    DOCUMENT_PROVIDED_MISMATCH_SELECTED
}
