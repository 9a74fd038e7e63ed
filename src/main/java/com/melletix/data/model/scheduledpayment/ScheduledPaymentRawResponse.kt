/*
 * Wraps the list of scheduled payments carried in a response's data field.
 */
package com.melletix.data.model.scheduledpayment

data class ScheduledPaymentRawResponse(
    val data: List<ScheduledPaymentResponse>
)
