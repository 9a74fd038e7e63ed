/*
 * Maps numeric tier levels 0 to 3 to enum values, and any other number, for example 5, to TIER_0.
 */
package com.melletix.presentation.settings.tierlimits

object TierLimitsConstants {

    enum class Tier(val tier: Int) {
        TIER_0(0),
        TIER_1(1),
        TIER_2(2),
        TIER_3(3);

        companion object {
            fun fromTier(tier: Int): Tier {
                return entries.find { it.tier == tier } ?: TIER_0
            }
        }
    }
}
