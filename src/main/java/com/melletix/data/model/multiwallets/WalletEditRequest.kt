package com.melletix.data.model.multiwallets

import com.melletix.data.model.roundup.RoundUpSettingsData
import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike WalletCreationRequest, this has no currency field.
 */
data class WalletEditRequest(
    @c_2("alias")
    val alias: String? = null,
    @c_2("emoji")
    val emoji: String? = null,
    @c_2("round_up")
    val roundUp: RoundUpSettingsData? = null
)
