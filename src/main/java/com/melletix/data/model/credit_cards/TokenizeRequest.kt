/*
 * This request body pairs a card id with its encrypted card data for Gson serialization.
 */
package com.melletix.data.model.credit_cards

import com.google.gson.annotations.SerializedName

data class TokenizeRequest(
    @SerializedName("card_id")
    val id: String,
    @SerializedName("psp_card_data")
    val pspCardData: PspCardData
)
