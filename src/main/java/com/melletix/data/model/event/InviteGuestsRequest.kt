/*
 * Pairs an id with a list of destination strings; both are mutable and nullable.
 */
package com.melletix.data.model.event

data class InviteGuestsRequest(var id: String? = null, var destinations: List<String>? = null)
