package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * key_index uses the same wire key as the public key response.
 */
data class GalvoRiaPinRequest(
    @field:JsonKey("key_index") val keyIndex: String,
    @field:JsonKey("encrypted_pin_block") val encryptedPin: String,
)
