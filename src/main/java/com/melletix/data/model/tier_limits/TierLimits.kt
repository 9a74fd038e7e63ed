/*
 * Holds a user's verification tier and its usage limit, read from JSON through Gson, along with
 * upgrade status, failure details, edit and upgrade flags, and a map of actions keyed by type.
 * Constants from TierLimitsKt supply the default limit window and the underage check.
 */
package com.melletix.data.model.tier_limits

import com.melletix.data.model.tier_limits.blockedactions.LanvaVo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing
 * from the JSON keep these values, such as nextLimit -1 and the LIFETIME window. id has no
 * annotation, so its JSON key is its own name.
 */
data class TierLimits(
    var id: String = "",
    @SerializedName("accumulated")
    var accumulated: Int = 0,
    @SerializedName("limit")
    var limit: Int = 0,
    @SerializedName("limit_window")
    var limitWindow: String = LIMIT_WINDOW_LIFETIME,
    @SerializedName("next_limit")
    var nextLimit: Int = -1,
    @SerializedName("verification_tier")
    var currentTier: Int = 0,
    @SerializedName("upgrade_status")
    var upgradeStatus: String? = null,
    @SerializedName("upgrade_fail_reason")
    var upgradeFailReason: String? = null,
    @SerializedName("fail_reason")
    var failReason: String? = null,
    @SerializedName("fail_reason_description")
    var failReasonDescription: String? = null,
    @SerializedName("fail_reason_instructions")
    var failReasonInstructions: String? = null,
    @SerializedName("can_upgrade")
    var canUpgrade: Boolean = false,
    @SerializedName("can_edit")
    var canEdit: Boolean = false,
    @SerializedName("actions")
    val actions: Map<LanvaVoType, LanvaVo> = emptyMap()
) : Serializable {
    /**
     * The match is case-sensitive: "UNDERAGE" gives true, while null or "underage" gives false,
     * because Kotlin's equals on a null receiver returns false against a non-null string.
     */
    fun isUnderage() = failReason.equals(UNDERAGE)
}
