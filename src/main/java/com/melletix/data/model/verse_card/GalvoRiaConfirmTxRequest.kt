package com.melletix.data.model.verse_card

import json.JsonName

/**
 * Data class to confirm transaction.
 *
 * @property accepted Transaction accepted
 */
data class GalvoRiaConfirmTxRequest(
    @JsonName("accepted")
    val accepted: Boolean
)
