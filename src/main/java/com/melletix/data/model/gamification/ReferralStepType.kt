/*
 * Referral step kinds, read by Gson or looked up by name.
 */
package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName

enum class ReferralStepType {
    @SerializedName("PROMOCODE")
    CODE,
    TRANSFER,
    DEPOSIT,
    KYC,
    UNKNOWN;

    companion object {
        /**
         * Matches constant names case-insensitively, not the PROMOCODE alias; null or no match
         * gives UNKNOWN.
         */
        fun getFromString(name: String?) =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}
