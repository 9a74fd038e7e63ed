/*
 * Gson maps a transfer simulation from snake_case JSON keys: the original, source and destination
 * amounts, the exchanges toward each side, and the contact, message and group.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.google.gson.annotations.SerializedName

/**
 * Only sourceAmount and contact are non-null, but Gson fills fields reflectively, so a missing key
 * can still leave them null.
 */
data class TransferSimulation(
    @SerializedName("request_id")
    var requestId: String?,
    @SerializedName("original_amount")
    var originalAmount: Amount?,
    @SerializedName("source_amount")
    var sourceAmount: Amount,
    @SerializedName("destination_amount")
    var destinationAmount: Amount?,
    @SerializedName("privacy")
    var privacy: String?,
    @SerializedName("contact")
    var contact: Contact,
    @SerializedName("exchange_to_source")
    var exchangeToSource: Exchange?,
    @SerializedName("exchange_to_destination")
    var exchangeToDestination: Exchange?,
    @SerializedName("message")
    var message: String?,
    @SerializedName("group_id")
    var groupId: String?
)
