/*
 * Builds an event purchase request from an existing TransactionRequest by copying its fields into
 * the base constructor.
 */
package com.melletix.data.model.event

import com.melletix.data.model.transaction.TransactionRequest

import com.google.gson.annotations.SerializedName

/**
 * Transient keeps eventId out of Gson's JSON; a null numTickets is omitted under Gson's default
 * settings, otherwise sent as num_tickets.
 */
class EventTransactionRequest(
    transactionRequest: TransactionRequest,
    @Transient val eventId: String,
    @field:SerializedName("num_tickets")
    val numTickets: Int?
) : TransactionRequest(
    id = transactionRequest.id,
    to = transactionRequest.to,
    amount = transactionRequest.amount,
    asset = transactionRequest.asset,
    real = transactionRequest.isReal,
    publicVisibility = transactionRequest.isPublicVisibility,
    message = transactionRequest.message,
    bankTransferMethod = transactionRequest.bankTransferMethod,
    exchangePromise = transactionRequest.exchangePromise,
    authKeyId = transactionRequest.authKeyId,
)
