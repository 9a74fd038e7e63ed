package com.melletix.data.model.transaction

import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.groups.Amount
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only sourceAmount and contact are non-null. Every other field may be absent, so callers must
 * handle null.
 */
data class TransferSimulation(
    @c_2("request_id")
    var requestId: String?,
    @c_2("original_amount")
    var originalAmount: Amount?,
    @c_2("source_amount")
    var sourceAmount: Amount,
    @c_2("destination_amount")
    var destinationAmount: Amount?,
    @c_2("privacy")
    var privacy: String?,
    @c_2("contact")
    var contact: Contact,
    @c_2("exchange_to_source")
    var exchangeToSource: Exchange?,
    @c_2("exchange_to_destination")
    var exchangeToDestination: Exchange?,
    @c_2("message")
    var message: String?,
    @c_2("group_id")
    var groupId: String?
)
