package com.melletix.data.model.tier_limits

import com.melletix.data.model.tier_limits.blockedactions.LanvaVo
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType

import java.io.Serializable

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every parameter has a default, so an instance can be built with no arguments. nextLimit starts
 * at -1, unlike the 0 used by accumulated and limit.
 */
data class TierLimits(
    var id: String = "",
    @c_2("accumulated")
    var accumulated: Int = 0,
    @c_2("limit")
    var limit: Int = 0,
    @c_2("limit_window")
    var limitWindow: String = LIMIT_WINDOW_LIFETIME,
    @c_2("next_limit")
    var nextLimit: Int = -1,
    @c_2("verification_tier")
    var currentTier: Int = 0,
    @c_2("upgrade_status")
    var upgradeStatus: String? = null,
    @c_2("upgrade_fail_reason")
    var upgradeFailReason: String? = null,
    @c_2("fail_reason")
    var failReason: String? = null,
    @c_2("fail_reason_description")
    var failReasonDescription: String? = null,
    @c_2("fail_reason_instructions")
    var failReasonInstructions: String? = null,
    @c_2("can_upgrade")
    var canUpgrade: Boolean = false,
    @c_2("can_edit")
    var canEdit: Boolean = false,
    @c_2("actions")
    val actions: Map<LanvaVoType, LanvaVo> = emptyMap()
) : Serializable {
    /**
     * Case-sensitive exact match against UNDERAGE; a null failReason gives false.
     */
    fun isUnderage() = failReason.equals(UNDERAGE)
}
