/*
 * Gson body for reporting a user, sent as user_id with an optional comment.
 */
package com.melletix.data.model.users

import com.google.gson.annotations.SerializedName

data class ReportUserRequest(
    @SerializedName("user_id") var userId: String? = null,
    var comment: String? = null
)
