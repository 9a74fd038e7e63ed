/*
 * Lists the kinds of push notification the app tells apart, with UNKNOWN standing in for any name
 * that matches no constant.
 */
package com.melletix.data.model.push_notifications

enum class NotificationType {
    UNKNOWN,
    CONTACT_JOINED,
    NEW_DEVICE_SESSION,
    PAYMENT_ERROR,
    PROMOTIONAL_MESSAGE,
    REFRESH_PROFILE,
    FORCE_LOGOUT,
    REFRESH_CARDS,
    REFRESH_BANK_ACCOUNTS,
    REFRESH_TRANSACTION,
    REFRESH_BADGE,
    EVENT_JOIN,
    REFRESH_EVENT,
    REFRESH_GROUP,
    REFRESH_GROUPS,
    EVENT_REFUND,
    EVENT_INVITATION,
    EVENT_CANCELLATION,
    REFRESH_PIN,
    REFRESH_ALERTS,
    RATE_APP,
    CARD_ORDER_COMPLETED,
    CARD_ORDER_FAILED,
    REFRESH_WALLETS;

    companion object {
        /**
         * Case-insensitive lookup by constant name; falls back to [UNKNOWN].
         */
        fun getByName(name: String?): NotificationType {
            // Scans every constant on each call. "refresh_cards" returns REFRESH_CARDS, while a
            // null or unrecognised name matches nothing and ends at the fallback.
            for (type in values())
                if (type.name.equals(name, true)) return type
            return UNKNOWN
        }
    }
}
