package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Data class to confirm transaction.
 *
 * @property accepted Transaction accepted
 */
data class GalvoRiaConfirmTxRequest(
    @JsonName("accepted")
    val accepted: Boolean
)
