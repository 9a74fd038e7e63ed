/*
 * Describes one scheduled payment, including its recurrence rule string; Gson fills destination
 * from JSON "to_user" and nextDatePayment from "next_date_payment", while other fields keep their
 * JSON names.
 */
package com.melletix.data.model.scheduledpayment

import com.melletix.data.model.contacts.Contact

import com.google.gson.annotations.SerializedName

data class ScheduledPaymentResponse constructor(
    val id: String,
    val name: String,
    val amount: Long,
    val currency: String,
    val message: String,
    val rrule: String,
    @field:SerializedName("to_user")
    val destination: Contact,
    @field:SerializedName("next_date_payment")
    val nextDatePayment: Long
)
