/*
 * Holds one guest id or a list of ids, both null by default.
 */
package com.melletix.data.model.event

data class UninviteGuestsRequest(
    var id: String? = null,
    var ids: List<String>? = null,
)
