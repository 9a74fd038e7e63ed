/*
 * Gson request body naming the user to block under the JSON key user_id.
 */
package com.melletix.data.model.users

import com.google.gson.annotations.SerializedName

data class BlockUserRequest(
    @SerializedName("user_id") var userId: String? = null
)
