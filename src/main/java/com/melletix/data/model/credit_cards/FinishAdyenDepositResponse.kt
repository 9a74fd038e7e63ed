/*
 * Result of finishing a deposit. Every field but webview has a default, so Kotlin callers must
 * pass webview.
 */
package com.melletix.data.model.credit_cards

import com.google.gson.annotations.SerializedName

data class FinishAdyenDepositResponse(
    @SerializedName(value = "op_id") var id: String? = null,
    var error: String? = null,
    @SerializedName(value = "frictionless") var isFrictionless: Boolean? = null,
    @SerializedName(value = "webview") var webview: WebViewInfo?,
)
