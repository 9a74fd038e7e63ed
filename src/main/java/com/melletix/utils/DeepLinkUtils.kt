/*
 * Reads a deep link out of an incoming Intent and converts routes to and from link form.
 * extractDeepLink prefers the intent data when isDeepLink accepts it, else falls back to extras;
 * toUri and normalizeRoute add or strip the prefixes around a bare route.
 */
package com.melletix.utils

import android.content.Intent
import android.net.Uri

object DeepLinkUtils {
    fun getDeepLink(intent: Intent): String {
        return extractDeepLink(intent)
    }

    fun buildReferralLink(referralCode: String): String {
        return "https://short-links.example/promo?code=$referralCode"
    }

    fun toUri(route: String): Uri {
        return if (!route.startsWith("applink://")) {
            Uri.parse("applink://$route")
        } else Uri.parse(route)
    }

    private fun extractDeepLink(intent: Intent): String {
        var deepLink = ""
        val bundle = intent.extras
        val uri = intent.data

        // The intent data wins over extras, but only when, past any http(s) scheme, it starts
        // with one of the prefixes isDeepLink accepts.
        if (isDeepLink(uri?.toString()?.removePrefix("https://")?.removePrefix("http://"))) {
            deepLink = uri.toString()
        } else if (bundle != null) {
            // The arg.deeplink extra takes precedence over the uri extra; with neither present the
            // result stays empty.
            if (bundle.containsKey("arg.deeplink")) {
                deepLink = bundle.getString("arg.deeplink") ?: ""
            } else {
                deepLink = bundle.getString("uri", "")
            }
        }

        return deepLink
    }

    fun isDeepLink(deepLink: String?): Boolean {
        // Only prefix checks: the applink scheme, or one of three hosts written without a scheme.
        return !deepLink.isNullOrEmpty() && (deepLink.startsWith("applink://") || deepLink.startsWith("app-links.example/")
                || deepLink.startsWith("short-links.example/") || deepLink.startsWith("event-links.example/"))
    }

    fun normalizeRoute(route: String): String {
        // Strips scheme, host and leading slash prefixes from the route
        return route.removePrefix("http://")
            .removePrefix("https://")
            .removePrefix("app-links.example/")
            .removePrefix("short-links.example/")
            .removePrefix("/")
    }
}
