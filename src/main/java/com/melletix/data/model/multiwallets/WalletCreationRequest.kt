/*
 * Gson request body for creating a wallet; every field is optional and defaults to null, and
 * round-up settings nest under round_up.
 */
package com.melletix.data.model.multiwallets

import com.melletix.data.model.roundup.RoundUpSettingsData
import com.google.gson.annotations.SerializedName

data class WalletCreationRequest(
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("emoji")
    val emoji: String? = null,
    @SerializedName("round_up")
    val roundUp: RoundUpSettingsData? = null
)
