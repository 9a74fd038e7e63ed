package com.melletix.presentation.events_v2.add_edit.event_add_tickets

/**
 * Outcome of checking one ticket row (price, limit) in the event wizard.
 */
enum class ValidatorResult {
    NO_ERROR,
    GENERIC,
    LESS_THAN_ALREADY_SOLD,
    MIN_EXCEEDED,
    MAX_EXCEEDED,
    PRICE_LOWER_OR_EQUAL_TO_FEE
}
