/*
 * Holds one optional privacy string, null by default.
 */
package com.melletix.data.model.privacy

data class Privacy(
    val privacy: String? = null
)
