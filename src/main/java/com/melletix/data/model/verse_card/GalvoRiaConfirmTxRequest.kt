package com.melletix.data.model.verse_card

import com.google.gson.annotations.SerializedName

/**
 * Data class to confirm transaction.
 *
 * @property accepted Transaction accepted
 */
data class GalvoRiaConfirmTxRequest(
    @SerializedName("accepted")
    val accepted: Boolean
)
