/*
 * Kinds of action, the TX_ transaction types plus adding bank accounts or cards, requests and
 * event creation, each Java-serializable.
 */
package com.melletix.data.model.tier_limits.blockedactions

import java.io.Serializable

enum class LanvaVoType : Serializable {
    TX_TRANSFER,
    TX_DEPOSIT,
    TX_WITHDRAWAL,
    TX_EVENT_JOIN,
    TX_EVENT_REFUND,
    TX_GROUP_SETTLE,
    TX_PENDING_ACCEPT,
    TX_INVITATION_ACCEPT,
    ADD_BANK_ACCOUNT,
    ADD_CARD,
    REQUEST_GALVORIA,
    CREATE_EVENT
}
