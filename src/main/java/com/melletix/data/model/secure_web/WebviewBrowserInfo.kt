package com.melletix.data.model.secure_web

import com.google.gson.annotations.SerializedName

/**
 * The browser details of the device's WebView that go with a card payment's 3-D Secure check.
 * Width, height, colour depth and the time zone offset (minutes) are strings.
 */
data class WebviewBrowserInfo(
    @SerializedName("user_agent") val userAgent: String?,
    @SerializedName("accept_header") val acceptHeader: String?,
    @SerializedName("screen_width") val screenWidth: String?,
    @SerializedName("screen_height") val screenHeight: String?,
    @SerializedName("color_depth") val browserColorDepth: String?,
    @SerializedName("java_enabled") val javaEnabled: Boolean,
    @SerializedName("javascript_enabled") val javascriptEnabled: Boolean,
    @SerializedName("language") val language: String?,
    @SerializedName("time_zone_offset") val timeZone: String?,
)
