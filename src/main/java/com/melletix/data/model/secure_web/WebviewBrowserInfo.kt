package com.melletix.data.model.secure_web

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * What the web view tells the backend about itself before a 3-DS page; stored in UserPreferences
 * and sent again only when it changes.
 */
data class WebviewBrowserInfo(
    @SerializedName("user_agent") val userAgent: String,
    @SerializedName("accept_header") val acceptHeader: String,
    @SerializedName("screen_width") val screenWidth: String,
    @SerializedName("screen_height") val screenHeight: String,
    @SerializedName("color_depth") val browserColorDepth: String,
    @SerializedName("java_enabled") val javaEnabled: Boolean,
    @SerializedName("javascript_enabled") val javascriptEnabled: Boolean,
    @SerializedName("language") val language: String,
    @SerializedName("time_zone") val timeZone: String
) : Serializable
