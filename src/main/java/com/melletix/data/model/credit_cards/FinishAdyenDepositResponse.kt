package com.melletix.data.model.credit_cards

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike the other fields, webview has no default and must always be passed.
 */
data class FinishAdyenDepositResponse(
    @c_2(value = "op_id") var id: String? = null,
    var error: String? = null,
    @c_2(value = "frictionless") var isFrictionless: Boolean? = null,
    @c_2(value = "webview") var webview: WebViewInfo?,
)
