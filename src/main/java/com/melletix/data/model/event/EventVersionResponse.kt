/*
 * Pairs an event id with its version, read by property name.
 */
package com.melletix.data.model.event

data class EventVersionResponse(
    val id: String,
    val version: EventVersion
)
