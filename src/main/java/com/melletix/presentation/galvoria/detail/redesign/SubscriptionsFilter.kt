/*
 * Fills a wrapper copy with a subscriptions summary: total paid plus a featured list of at most
 * three entries, used only when the subscriptions feature is enabled.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.subscriptions.SubscriptionsSummary
import com.melletix.data.model.verse_card.GalvoRiaWrapper

internal class SubscriptionsFilter(val wrapper: GalvoRiaWrapper) : (SubscriptionsSummary) -> GalvoRiaWrapper {
    override fun invoke(summary: SubscriptionsSummary): GalvoRiaWrapper {
        // With the feature off, the wrapper is returned unchanged and the summary is never read;
        // FeatureFlagsApplier sets this flag.
        if (!wrapper.subscriptionsStatus.featuredEnabled) return wrapper

        // Featured view holds up to three subscriptions, topped up from the other subscriptions when fewer are available
        val featuredList = summary.suscriptions.take(3).toMutableList()
        // With 1 subscription, freeSlots is 2 and two others are appended; with 4 or more, take(3)
        // leaves freeSlots at 0.
        val freeSlots = 3 - featuredList.size
        if (freeSlots > 0) {
            featuredList += summary.otherSubscriptions.take(freeSlots)
        }

        // Returns a copy, leaving the held wrapper's status untouched.
        return wrapper.copy(
            subscriptionsStatus = wrapper.subscriptionsStatus.copy(
                subscriptionBalance = summary.totalPaid,
                subscriptionList = featuredList,
            ),
        )
    }
}
