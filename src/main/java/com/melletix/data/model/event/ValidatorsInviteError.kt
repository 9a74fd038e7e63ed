/*
 * Holds the contacts under the JSON key existing_participants, or an empty list when the
 * constructor omits them.
 */
package com.melletix.data.model.event

import com.melletix.data.model.contacts.Contact

import com.google.gson.annotations.SerializedName

data class ValidatorsInviteError(
    @SerializedName("existing_participants")
    val existingParticipants: List<Contact> = emptyList()
)
