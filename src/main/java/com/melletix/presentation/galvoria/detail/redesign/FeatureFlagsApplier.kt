/*
 * Sets round-up, rewards entry point and subscriptions flags on a wrapper copy from a list of
 * active feature-flag names.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.roundup.RoundUpStatus
import com.melletix.data.model.subscriptions.SubscriptionsStatus
import com.melletix.data.model.verse_card.GalvoRiaWrapper

internal class FeatureFlagsApplier(val wrapper: GalvoRiaWrapper) : (List<String>) -> GalvoRiaWrapper {
    override fun invoke(activeFlags: List<String>): GalvoRiaWrapper {
        // Returns a copy with fresh status objects, so earlier round-up or subscription details
        // are dropped; e.g. flags ["round_up_enabled_android"] give round-up enabled and the other
        // two false.
        return wrapper.copy(
            roundUpStatus = RoundUpStatus().apply {
                featureEnabled = activeFlags.contains("round_up_enabled_android")
            },
            isNewRewardsEntryPointEnabled = activeFlags.contains("rewards_3_improvements_android"),
            subscriptionsStatus = SubscriptionsStatus(featuredEnabled = activeFlags.contains("subscriptions_android_dev")),
        )
    }
}
