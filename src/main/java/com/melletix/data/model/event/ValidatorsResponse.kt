/*
 * Holds the parsed validators reply: the organizer contacts and an optional error block, plus a
 * check on that block.
 */
package com.melletix.data.model.event

import com.melletix.data.model.contacts.Contact
import com.google.gson.annotations.SerializedName

data class ValidatorsResponse(@SerializedName("organizers") val validators: List<Contact> = emptyList(),
                              @SerializedName("errors") val errors: ValidatorsInviteError? = null) {
    fun areThereAnyErrors(): Boolean {
        if (errors == null) {
            return false
        } else {
            // Only existing participants count as an error, so an empty list reports no errors.
            return !errors.existingParticipants.isNullOrEmpty()
        }
    }
}
