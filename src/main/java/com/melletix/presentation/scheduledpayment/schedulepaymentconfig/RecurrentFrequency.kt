/*
 * Lists the recurrence choices, each pairing an optional count string with a value string.
 */
package com.melletix.presentation.scheduledpayment.schedulepaymentconfig

enum class RecurrentFrequency(val count: String? = null, val value: String) {
    DAILY("COUNT=1", "MONTHLY"),
    MONTHLY(value = "MONTHLY"),
    WEEKLY(value = "WEEKLY")
}
