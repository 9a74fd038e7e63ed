package com.melletix.data.model.verse_card_mc

import com.melletix.data.model.verse_card.MasterCardGalvoRia

import com.google.gson.annotations.SerializedName as JsonName

data class GalvoRiaSummaryResponse(
    @JsonName("available_cards") val availableCards: List<MasterCardGalvoRia>,
    @JsonName("plastic") val plasticSummary: GalvoRiaPlasticSummaryResponse,
    @JsonName("current_monthly_atm_withdrawals") val currentAtmWithdrawals: Int,
    @JsonName("free_monthly_atm_withdrawals") val totalAtmWithdrawals: Int
)
