/*
 * Request body that Gson serializes under the username key.
 */
package com.melletix.data.model.contacts

import com.google.gson.annotations.SerializedName

data class UsernameSearchRequest(
        @SerializedName("username") private val username: String
)
