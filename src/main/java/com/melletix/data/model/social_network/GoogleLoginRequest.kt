/*
 * Holds a nullable token that Gson writes under the JSON key token.
 */
package com.melletix.data.model.social_network

import com.google.gson.annotations.SerializedName

data class GoogleLoginRequest(
    @SerializedName("token")
    var token: String?
)
