/*
 * Turns a link into a single navigator call. handleIntent prefers the link DeepLinkUtils finds in
 * the intent and falls back to the intent's data with its scheme cut off. handleRoute normalizes
 * it, sends event-host links straight to the event detail, and otherwise parses it as a Uri whose
 * host and path segments form the list that route matches. route returns false for an unknown
 * first part or a missing required id, and handleRoute then opens main with the route attached.
 */
package com.melletix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.navigation.Navigator

/**
 * Routes an incoming deep link (applink://…, app-links / short-links / event-links hosts, the
 * manifest's EVENTS_DOMAIN) to the navigator method that opens its screen. A link with no
 * matching route opens home and hands the route on to MainActivity.
 */
class DeepLinkRouter private constructor(
    private val context: Context,
    private val navigator: Navigator,
) {

    /**
     * Routes the intent's link (data or extras, see DeepLinkUtils.getDeepLink), or opens home. An
     * http(s) app link on one of the hosts DeepLinkUtils accepts is routed by its host and path.
     */
    fun handleIntent(intent: Intent) {
        val appLink = intent.data?.toString()?.substringAfter("://")?.takeIf { DeepLinkUtils.isDeepLink(it) }
        // An empty result from getDeepLink lets the app link stand in; with neither, main opens.
        val deepLink = DeepLinkUtils.getDeepLink(intent).ifEmpty { appLink ?: "" }
        if (deepLink.isEmpty()) navigator.openMain(context) else handleRoute(deepLink)
    }

    fun handleRoute(link: String) {
        var route = DeepLinkUtils.normalizeRoute(link.trim())
        // The manifest's events domain is normalized like the route so the two compare alike; a
        // null or empty domain is skipped.
        val eventsHost = PackageUtils.getEventsDomain(context)?.let { DeepLinkUtils.normalizeRoute(it) }
        if (route.startsWith("event-links.example/") || (!eventsHost.isNullOrEmpty() && route.startsWith(eventsHost))) {
            // An event link carries the event id as its path.
            val eventId = route.substringAfter('/').substringBefore('?').trim('/')
            if (eventId.isNotEmpty()) {
                navigator.dispatchDeeplinkToEventDetail(context, eventId, true)
                return
            }
            // An event link without an id is cleared, so it does not reach the generic routes as
            // an event-host path.
            route = ""
        }
        val uri = DeepLinkUtils.toUri(route)
        // A Uri with host "group" and path "/5/expense/8" gives ["group", "5", "expense", "8"].
        val path = listOfNotNull(uri.host) + uri.pathSegments
        // Unmatched routes still reach main, carrying the route unless it is empty.
        if (!route(uri, path)) navigator.openMain(context, route = route.ifEmpty { null })
    }

    private fun route(uri: Uri, path: List<String>): Boolean {
        // The second element is the id most routes need; for ["event", "42"] it is "42".
        val id = path.getOrNull(1)
        fun query(name: String): String? = uri.getQueryParameter(name)
        when (path.firstOrNull()) {
            // An empty or home-like first part opens main on the tab named in the query, if any.
            null, "", "home", "main" -> navigator.openMain(context, tab = query("tab"))
            "settings", "groups", "feed", "money", "transactions", "galvoria_tab", "events_tabs", "events_old",
            "activities_tab_transactions", "activities_tab_following" ->
                if (id == null) navigator.openMain(context, tab = path.first())
                else navigator.openMain(context, tab = path.joinToString("/"))
            "group" -> when {
                // ["group", "5", "expense", "8"] opens expense 8 of group 5; a bare id opens the
                // group, and with no id a token query asks to join.
                id != null && path.getOrNull(2) == "expense" && path.getOrNull(3) != null ->
                    navigator.openGroupExpenseDetail(context, id, path[3])
                id != null -> navigator.openGroupDetail(context, id)
                query("token") != null -> navigator.openGroupJoinConfirmation(context, query("token")!!)
                else -> return false
            }
            "join", "group_join" -> navigator.openGroupJoinConfirmation(context, id ?: query("token") ?: return false)
            "event" -> {
                // The event id comes from the path, else from the event_id query, and neither
                // means no match; a ticket_id query opens that ticket instead of the event.
                val eventId = id ?: query("event_id") ?: return false
                val ticketId = query("ticket_id")
                if (ticketId != null) navigator.openEventTicket(context, eventId, ticketId, true)
                else navigator.dispatchDeeplinkToEventDetail(context, eventId, true)
            }
            "create_event" -> navigator.dispatchDeeplinkToCreateEventV2(context, true)
            "transaction" -> navigator.openTransactionDetail(context, id ?: return false)
            "profile", "user", "public_profile" -> navigator.dispatchDeeplinkToPublicProfile(context, id ?: query("id"), query("username"))
            "hashtag" -> navigator.openHashtag(context, id ?: return false)
            "promotions" -> navigator.openPromotions(context)
            "promotion" -> navigator.openPromotionDetail(context, id ?: return false)
            "promo", "promocode" -> navigator.openPromoCode(context, query("code") ?: id)
            "invite" -> navigator.openInvite(context)
            "referrals" -> navigator.openReferralsSelector(context)
            "rewards" -> if (id == null) navigator.openRewards(context) else navigator.openRewardProgramInfo(context, id)
            "wallets" -> navigator.openWalletList(context)
            "wallet" -> navigator.openWalletDetail(context, id ?: return false)
            "subscriptions" -> if (id == null) navigator.openSubscriptions(context) else navigator.openSubscriptionDetail(context, id)
            "card" -> navigator.openGalvoRiaRouter(context)
            "card_tx" -> navigator.openGalvoRiaRouterTx(context, id ?: query("request_id") ?: return false)
            "qr" -> navigator.openQrCode(context)
            "my_qr" -> navigator.openSecondaryQrCode(context)
            "send", "pay" -> navigator.dispatchDeeplinkToSend(
                context,
                address = query("to") ?: id,
                amount = query("amount"),
                receiver = query("name"),
                note = query("note"),
                reference = query("ref"),
                actionId = query("action_id"),
            )
            "request" -> navigator.openRequest(context, query("to") ?: id ?: return false, query("amount"), query("note"))
            "deposit" -> navigator.openDeposit(context, query("amount")?.toLongOrNull() ?: 0L, query("currency"))
            "cards" -> navigator.openCardsAndBankAccounts(context)
            "add_card" -> navigator.openAddCard(context)
            "account" -> navigator.openMyAccountDetails(context)
            "statements" -> navigator.openStatements(context)
            "tier_limits" -> navigator.openTierLimits(context)
            "compliance" -> navigator.openCompliance(context)
            "idv" -> navigator.openPrepareIdv(context)
            "pin" -> navigator.openPin(context)
            "profile_settings" -> navigator.openProfileSettings(context)
            "account_settings" -> navigator.openAccountSettings(context)
            "auto_add_money" -> navigator.openDalneTecSettings(context)
            else -> return false
        }
        // Reached by each matched case; unmatched or id-less cases have already returned false.
        return true
    }

    object Factory {
        /**
         * The constructor is private, so the router is built only through this factory.
         */
        fun create(context: Context, navigator: Navigator): DeepLinkRouter = DeepLinkRouter(context, navigator)
    }

    companion object {
        /**
         * Exposes the same Factory object through the companion.
         */
        val factory = Factory
    }
}
