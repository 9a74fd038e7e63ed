package com.melletix.data.model.secure_web

import com.google.gson.annotations.SerializedName

/**
 * Body of the call that hands the backend the WebView's browser details.
 */
data class NorleRenRequest(
    @SerializedName("browser_info") val browserInfo: WebviewBrowserInfo,
)
