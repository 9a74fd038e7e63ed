/*
 * Request body for confirming a card's 3-D Secure step; Gson sends data under the key
 * redirect_result.
 */
package com.melletix.data.model.credit_cards

import java.util.HashMap

import com.google.gson.annotations.SerializedName

data class CardConfirm3DSecureRequest(
    @SerializedName("finish_id") var finishId: String? = null,
    @SerializedName("provider") var provider: String? = null,
    @SerializedName("redirect_result") val data: HashMap<String, String>? = null
)
