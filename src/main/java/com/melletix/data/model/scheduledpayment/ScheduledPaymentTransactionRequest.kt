package com.melletix.data.model.scheduledpayment

import com.melletix.data.model.transaction.TransactionRequest

/**
 * Copies each field from transactionRequest into the superclass and takes rrule from rule.
 */
data class ScheduledPaymentTransactionRequest constructor(
    val transactionRequest: TransactionRequest,
    val rule: String
) : TransactionRequest(
    id = transactionRequest.id,
    to = transactionRequest.to,
    amount = transactionRequest.amount,
    real = transactionRequest.isReal,
    publicVisibility = transactionRequest.isPublicVisibility,
    message = transactionRequest.message,
    asset = transactionRequest.asset,
    recurrenceRule = rule
)
