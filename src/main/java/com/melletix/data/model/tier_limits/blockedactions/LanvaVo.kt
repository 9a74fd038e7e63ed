/*
 * Pairs an allow flag with an optional LanvaVoReason; both are Java-serializable.
 */
package com.melletix.data.model.tier_limits.blockedactions

import java.io.Serializable

data class LanvaVo(
    val allow: Boolean,
    val reason: LanvaVoReason?,
) : Serializable
