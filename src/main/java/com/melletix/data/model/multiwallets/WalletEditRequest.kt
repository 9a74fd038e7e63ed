/*
 * Gson body for editing a wallet; it has the same fields as the creation request except currency,
 * and all of them default to null.
 */
package com.melletix.data.model.multiwallets

import com.melletix.data.model.roundup.RoundUpSettingsData
import com.google.gson.annotations.SerializedName

data class WalletEditRequest(
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("emoji")
    val emoji: String? = null,
    @SerializedName("round_up")
    val roundUp: RoundUpSettingsData? = null
)
