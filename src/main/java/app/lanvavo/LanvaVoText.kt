/*
 * Turns each LanvaVoType into user-facing text for two cases, named non-verified and pending
 * verification. Each public function picks a string resource id through its own private when
 * expression, then reads that id from the Resources passed in. The two tables are separate, so a
 * type's two texts are edited in two places.
 */
package app.lanvavo

import android.content.res.Resources
import com.melletix.R
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType

/**
 * The text comes from the caller's Resources, so it follows that Resources' locale and
 * configuration.
 */
fun LanvaVoType.getNonVerifiedText(resources: Resources): String = resources.getString(getNonVerifiedTextId())

/**
 * There is no else branch, so adding a LanvaVoType value stops this from compiling until it
 * is given a string here.
 */
private fun LanvaVoType.getNonVerifiedTextId(): Int = when (this) {
    LanvaVoType.TX_TRANSFER -> R.string.pending_idv_screen_p2p_send
    LanvaVoType.TX_DEPOSIT -> R.string.pending_idv_screen_money_in
    LanvaVoType.TX_WITHDRAWAL -> R.string.pending_idv_screen_fab_transfer
    LanvaVoType.TX_EVENT_JOIN -> R.string.pending_idv_screen_join_event
    LanvaVoType.TX_EVENT_REFUND -> R.string.pending_idv_screen_refund_event
    LanvaVoType.TX_GROUP_SETTLE -> R.string.pending_idv_screen_metab_settle
    // TX_PENDING_ACCEPT and TX_INVITATION_ACCEPT share one string, so editing that resource
    // changes the text for both types.
    LanvaVoType.TX_PENDING_ACCEPT,
    LanvaVoType.TX_INVITATION_ACCEPT -> R.string.pending_idv_screen_p2p_collect

    LanvaVoType.ADD_BANK_ACCOUNT -> R.string.pending_idv_screen_add_bank_account
    LanvaVoType.ADD_CARD -> R.string.pending_idv_screen_add_card
    LanvaVoType.REQUEST_GALVORIA -> R.string.pending_idv_screen_request_galvoria
    LanvaVoType.CREATE_EVENT -> R.string.pending_idv_screen_create_event
}

/**
 * Works like getNonVerifiedText but reads from the pending-verification table, so the same type
 * can show different text here.
 */
fun LanvaVoType.getPendingVerificationText(resources: Resources): String =
    resources.getString(getPendingVerificationTextId())

/**
 * Like getNonVerifiedTextId, this has no else branch, so every LanvaVoType value needs an
 * entry here too.
 */
private fun LanvaVoType.getPendingVerificationTextId(): Int = when (this) {
    LanvaVoType.TX_TRANSFER -> R.string.pending_manual_idv_p2p_metab
    LanvaVoType.TX_DEPOSIT -> R.string.pending_manual_idv_moneyin
    LanvaVoType.TX_WITHDRAWAL -> R.string.pending_manual_idv_withdraw
    LanvaVoType.TX_EVENT_JOIN -> R.string.pending_manual_idv_event_metab
    LanvaVoType.TX_EVENT_REFUND -> R.string.pending_manual_idv_refund_event
    LanvaVoType.TX_GROUP_SETTLE -> R.string.pending_manual_idv_settle_metab

    // These two types share one string here as well, matching how they are grouped in the
    // non-verified table.
    LanvaVoType.TX_PENDING_ACCEPT,
    LanvaVoType.TX_INVITATION_ACCEPT -> R.string.pending_manual_idv_p2p_collect

    LanvaVoType.ADD_BANK_ACCOUNT -> R.string.pending_manual_idv_add_bank_account
    LanvaVoType.ADD_CARD -> R.string.pending_manual_idv_add_card
    LanvaVoType.REQUEST_GALVORIA -> R.string.pending_manual_idv_request_galvoria
    LanvaVoType.CREATE_EVENT -> R.string.pending_manual_idv_create_event
}
