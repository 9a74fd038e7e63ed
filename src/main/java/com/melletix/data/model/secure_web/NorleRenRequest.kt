package com.melletix.data.model.secure_web

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT v17/session/webview.
 */
data class NorleRenRequest(
    @SerializedName("browser_info") val browserInfo: WebviewBrowserInfo
)
