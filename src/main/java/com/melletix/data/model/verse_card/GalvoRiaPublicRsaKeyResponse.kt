/*
 * Server public key in PEM text, with the index it is filed under.
 */
package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

data class GalvoRiaPublicRsaKeyResponse(
    @field:SerializedName("public_rsa_key_pem") val pemPublicKey: String,
    @field:SerializedName("key_index") val keyIndex: String
) {

    /**
     * Recomputed on each access. Only '\n' is removed, and trim only touches the ends.
     */
    val publicKeyBase64: String
        get() = this.pemPublicKey
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("-----END PUBLIC KEY-----", "")
            .replace("\n", "")
            .trim()
}
