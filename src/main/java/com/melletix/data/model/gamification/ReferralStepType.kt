package com.melletix.data.model.gamification

import com.google.gson.annotations.SerializedName as c_2

enum class ReferralStepType {
    @c_2("PROMOCODE")
    CODE,
    TRANSFER,
    DEPOSIT,
    KYC,
    UNKNOWN;

    companion object {
        /**
         * Matches constant names only, so "promocode" yields UNKNOWN, not CODE.
         */
        fun getFromString(name: String?) =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: UNKNOWN
    }
}
