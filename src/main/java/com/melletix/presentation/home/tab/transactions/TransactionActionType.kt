/*
 * Lists the actions a transaction row can offer, each paired with a string resource for its label.
 * Several entries share one label, and entries holding 0 carry no label resource.
 */
package com.melletix.presentation.home.tab.transactions

import com.melletix.R

enum class TransactionActionType(val actionRes: Int) {
    REQUEST_CANCEL(R.string.action_cancel),
    REQUEST_PAY(R.string.action_pay),
    REQUEST_REFUSE(R.string.app_requests_action_refuse),
    REQUEST_REMIND(R.string.app_requests_action_remind),
    PENDING_REMIND(R.string.app_requests_action_remind),
    PENDING_CANCEL(R.string.action_cancel),
    INVITE_REMIND(R.string.app_requests_action_remind),
    INVITE_CANCEL(R.string.action_cancel),
    VERIFICATION_TIER_1(R.string.app_pending_pay_collect),
    VERIFICATION_TIER_2(R.string.app_pending_pay_collect),
    PENDING_VERIFICATION_TIER_1(R.string.app_pending_pay_verify_pending_tier_1),
    PENDING_VERIFICATION_TIER_2(R.string.app_pending_pay_verify_pending_tier_2),
    GROUP_SETTLE(R.string.app_group_settle),
    GROUP_SETTLE_REMIND(R.string.action_remind),
    GROUP_SETTLE_PAY(R.string.action_pay),
    EVENT_JOIN(R.string.events_new_invite_card_event_details),
    EVENT_IGNORE(R.string.action_cancel),
    ACTION(0),
    TX_DETAIL(0),
    TX_AVATAR(0),
    TX_LIKES(0),
    DEEPLINK(0),
    UNKNOWN(R.string.action_ok);

    companion object {
        fun fromName(actionType: String?): TransactionActionType {
            // valueOf needs the exact, case-sensitive constant name. Null, or a name such as
            // "request_pay", makes it throw, and the catch returns UNKNOWN instead.
            return try {
                valueOf(actionType ?: "")
            } catch (e: Exception) {
                UNKNOWN
            }
        }
    }
}
