/*
 * Gson-mapped state string with an optional share link that defaults to null.
 */
package com.melletix.data.model.tier_limits

import com.google.gson.annotations.SerializedName

data class ElreVik(
    @SerializedName("state")
    val state: String,

    @SerializedName("share_link")
    val shareLink: String? = null,
)
