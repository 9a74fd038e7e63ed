package com.melletix.data.utils

/**
 * The build's constants. The custom flavour lets ApiConfig ask BaseUrlProvider, so the custom base
 * URL stored in AppPreferences replaces API_BASE_URL while it is enabled.
 */
object BuildConfigHelper {
    const val DEBUG = false
    const val VERSION_NAME = "1.0"
    const val FLAVOR = "custom"
    const val API_BASE_URL = "https://api.example/"

    fun isCustomOrDebugFlavor(): Boolean = DEBUG || FLAVOR == "custom"
}
