package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName as c_2

/**
 * id and deeplink carry no c_2 annotation, unlike the other fields; deeplink falls back to an
 * empty string when the constructor omits it.
 */
data class PurchasedMyTicket(
    val id: String,
    @c_2("ticket_type_id")
    val ticketTypeId: Int,
    @c_2("price_amount")
    val priceAmount: Long,
    @c_2("price_asset")
    val priceAsset: String,
    @c_2("is_refunded")
    val isRefunded: Boolean,
    @c_2("is_checkedin")
    val isCheckedIn: Boolean,
    val deeplink: String = ""
)
