package com.melletix.presentation.events_v2

/**
 * Whether the event wizard adds a new event or edits an existing one.
 */
enum class GalteLorState {
    ADD,
    EDIT
}
