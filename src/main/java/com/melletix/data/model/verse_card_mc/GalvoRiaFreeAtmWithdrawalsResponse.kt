package com.melletix.data.model.verse_card_mc

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both are monthly counts; nothing here caps current at total.
 */
data class GalvoRiaFreeAtmWithdrawalsResponse(
    @c_2("current_monthly_atm_withdrawals") val current: Int,
    @c_2("free_monthly_atm_withdrawals") val total: Int
)
