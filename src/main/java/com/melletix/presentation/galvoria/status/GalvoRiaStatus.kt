/*
 * Each status bundles the resource ids the status fragment shows: a title string, a detail string,
 * an optional action label and an icon drawable.
 */
package com.melletix.presentation.galvoria.status

import com.melletix.R

/**
 * A null action makes the fragment make its action button invisible; of the three statuses, only
 * UNABLE_TO_ORDER has an action.
 */
enum class GalvoRiaStatus(val title: Int, val detail: Int, val action: Int?, val icon: Int) {
    MAINTENANCE(
        title = R.string.order_card_denied_maintenance_title,
        detail = R.string.order_card_denied_maintenance_message,
        action = null,
        icon = R.drawable.ic_vc_maintenance
    ),
    UNABLE_TO_ORDER(
        title = R.string.order_card_denied_not_elegible_title,
        detail = R.string.order_card_denied_not_elegible_message,
        action = R.string.order_card_denied_not_elegible_cta,
        icon = R.drawable.ic_vc_alert
    ),
    LIMIT_EXCEEDED(
        title = R.string.verse_card_activation_limit_exceeded_title,
        detail = R.string.verse_card_activation_limit_exceeded_description,
        action = null,
        icon = R.drawable.ic_vc_alert
    )
}
