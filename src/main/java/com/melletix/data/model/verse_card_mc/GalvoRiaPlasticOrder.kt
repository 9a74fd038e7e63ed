/*
 * Gson maps a plastic card order with its ids, amount paid, timestamps and delivery address. Its
 * status checks compare the raw status string with the enum names, ignoring case.
 */
package com.melletix.data.model.verse_card_mc

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GalvoRiaPlasticOrder(
    @SerializedName("id") val orderId: String,
    @SerializedName("card_id") val cardId: String,
    @SerializedName("plastic_card_provider_id") val providerId: String,
    @SerializedName("amount_paid") val amount: GalvoRiaPlasticOrderAmount,
    @SerializedName("status") val status: String,
    @SerializedName("created_at") val created_at: String,
    @SerializedName("updated_at") val updated_at: String,
    @SerializedName("address") val address: GalvoRiaPlasticOrderAddress
) : Serializable {
    /**
     * Because case is ignored, "delivered" and "DELIVERED" both match, while an unknown status
     * string makes every check return false.
     */
    fun isDelivered(): Boolean = status.equals(Status.DELIVERED.name, ignoreCase = true)
    fun isPendingDelivery(): Boolean =
        status.equals(Status.PENDING_DELIVERY.name, ignoreCase = true)

    fun isReadyToActivate(): Boolean =
        status.equals(Status.READY_TO_ACTIVATE.name, ignoreCase = true)

    /**
     * Both pending delivery and ready to activate count as in delivery, but delivered does not.
     */
    fun isInDelivery(): Boolean = isPendingDelivery() || isReadyToActivate()

    enum class Status { PENDING_DELIVERY, DELIVERED, READY_TO_ACTIVATE }
}
