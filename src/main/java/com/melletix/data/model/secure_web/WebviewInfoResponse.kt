package com.melletix.data.model.secure_web

/**
 * What the script SecureWebFragment runs in a 3-DS page returns about the web view; the JSON keys
 * are the property names.
 */
data class WebviewInfoResponse(
    val userAgent: String,
    val javaEnabled: Boolean,
    val colorDepth: Int
)
