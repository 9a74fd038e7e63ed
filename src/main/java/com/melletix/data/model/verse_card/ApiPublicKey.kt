/*
 * Holds a public key or certificate string under the JSON key publicKeyOrCertificate.
 */
package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

data class ApiPublicKey(
    @SerializedName("publicKeyOrCertificate") val publicKeyOrCertificate: String
)
