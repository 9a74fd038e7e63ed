package com.melletix.data.model.scheduledpayment

import com.melletix.data.model.transaction.TransactionRequest

/**
 * Copies each field from transactionRequest into the superclass, takes rrule from rule, and always
 * sets scheduledPaymentId to an empty string.
 */
data class ScheduledPaymentTransactionRequest constructor(
    val transactionRequest: TransactionRequest,
    val rule: String
) : TransactionRequest(
    id = transactionRequest.id,
    to = transactionRequest.to,
    amount = transactionRequest.amount,
    isReal = transactionRequest.isReal,
    isPublicVisibility = transactionRequest.isPublicVisibility,
    message = transactionRequest.message,
    asset = transactionRequest.asset,
    rrule = rule,
    scheduledPaymentId = ""
)
