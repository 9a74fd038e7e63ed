package com.melletix.data.model.event

import com.google.gson.annotations.SerializedName

/**
 * id and deeplink carry no SerializedName annotation, unlike the other fields; deeplink falls back to an
 * empty string when the constructor omits it.
 */
data class PurchasedMyTicket(
    val id: String,
    @SerializedName("ticket_type_id")
    val ticketTypeId: Int,
    @SerializedName("price_amount")
    val priceAmount: Long,
    @SerializedName("price_asset")
    val priceAsset: String,
    @SerializedName("is_refunded")
    val isRefunded: Boolean,
    @SerializedName("is_checkedin")
    val isCheckedIn: Boolean,
    val deeplink: String = ""
)
