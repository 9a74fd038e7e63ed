/*
 * Wraps one list of organizer strings in the field organizers.
 */
package com.melletix.data.model.event

data class InviteValidators(val organizers: List<String>)
