package com.melletix.data.utils

/**
 * Build values the app reads at run time (no generated BuildConfig in this build). The custom
 * flavour takes its backend URL from AppPreferences (BaseUrlProvider); API_BASE_URL is empty.
 */
object BuildConfigHelper {
    const val DEBUG = true
    const val VERSION_NAME = "1.0"
    const val FLAVOR = "custom"
    const val API_BASE_URL = ""

    fun isCustomOrDebugFlavor(): Boolean = DEBUG || FLAVOR == "custom"
}
