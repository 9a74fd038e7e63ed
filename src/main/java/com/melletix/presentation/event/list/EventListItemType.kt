/*
 * Enumerates row kinds for an event list: an event or one of three headers.
 */
package com.melletix.presentation.event.list

enum class EventListItemType {
    TYPE_EVENT,
    TYPE_HEADER_HOSTING,
    TYPE_HEADER_UPCOMING,
    TYPE_HEADER_PAST
}
