/*
 * Groups the kinds of transaction that can be confirmed, and turns a stored name back into one of
 * its constants.
 */
package com.melletix.presentation.transfer.confirmation.model

enum class TransactionConfirmationType {
    NOT_DEFINED,
    SEND,
    WALLET_SEND,
    REQUEST,
    REQUEST_PAY,
    REQUEST_CANCEL,
    DEPOSIT,
    WITHDRAW,
    TRANSFER_IBAN,
    JOIN_EVENT,
    JOIN_EVENT_V2,
    MASS_REFUND,
    MASS_REFUND_V2,
    SINGLE_REFUND,
    SINGLE_REFUND_V2,
    MERCHANT_REFUND,
    SPLIT_REQUEST,
    ADD_EXPENSE,
    EDIT_EXPENSE,
    GROUP_SETTLE,
    AUTO_ADD_MONEY_MIN_BALANCE,
    AUTO_ADD_MONET_AUTO_ADD_VALUE,
    SCHEDULED_PAYMENT;

    companion object {
        fun fromName(name: String?): TransactionConfirmationType {
            // Matching ignores case, so "send" and "SEND" both give SEND; a null, empty or unknown
            // name gives NOT_DEFINED and never throws.
            return values().firstOrNull { it.name.equals(name, ignoreCase = true) }
                ?: NOT_DEFINED
        }
    }
}
