package com.melletix.data.model.credit_cards

/**
 * Wraps a single optional WebViewInfo, which is null by default.
 */
data class WebViewResponse(var webview: WebViewInfo? = null)
