/*
 * Turns an existing TransactionResponse into one that also carries a GroupExpense. It does this by
 * passing each of tx's fields into the TransactionResponse superclass constructor, while keeping
 * tx itself as a property.
 */
package com.melletix.data.model.transaction

import com.melletix.data.model.groups.GroupExpense

/**
 * Without a tx argument, the empty response constant is used; the superclass arguments are
 * positional, so their order must match the TransactionResponse constructor.
 */
class ExpenseTransaction(
        val tx: TransactionResponse = TransactionResponse.EMPTY_TRANSACTION_RESPONSE,
        val expense: GroupExpense
) : TransactionResponse(tx.isInvitation,
        tx.newTxs, tx.hideTxs,
        tx.balance,
        tx.asset,
        tx.isPinRequired,
        tx.messageRequired,
        tx.otherUser,
        tx.exchangePromise,
        tx.exchangeRate,
        tx.exchangeRateTxToDst,
        tx.srcAmount,
        tx.srcAsset,
        tx.txAmount,
        tx.txAsset,
        tx.dstAmount,
        tx.dstAsset,
        tx.feeAmount,
        tx.bankTransfer,
        tx.webview,
        tx.event,
        tx.massRefundAmount,
        tx.massRefundTickets,
        tx.transactionProgress,
        tx.referralThresholdAmount,
        tx.referralRewardAmount,
        tx.privacy,
        tx.result,
        tx.splitAmount,
        tx.requestAsset,
        tx.status,
        tx.observationMessage
)
