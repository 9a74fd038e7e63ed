package com.lordabex.onboarding.data

import com.google.gson.annotations.SerializedName

/**
 * The IDV client configuration as the server sends it (Gson), written from its callers: the
 * features switched on for this client and the kind of credentials it runs with.
 */
class ClientConfig(
    @SerializedName("features") val features: List<String>? = null,
    @SerializedName("credentials_type") val credentialsType: CredentialsType? = null
) {
    fun hasFeature(name: String): Boolean = features?.contains(name) == true

    override fun toString(): String = "ClientConfig(features=$features, credentialsType=$credentialsType)"
}
