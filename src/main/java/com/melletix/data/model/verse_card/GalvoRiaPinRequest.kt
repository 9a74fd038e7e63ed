/*
 * Request body that pairs an encrypted PIN block with its key index.
 */
package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

data class GalvoRiaPinRequest(
    @field:SerializedName("key_index") val keyIndex: String,
    @field:SerializedName("encrypted_pin_block") val encryptedPin: String,
)
