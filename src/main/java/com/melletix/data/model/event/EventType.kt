/*
 * Defines the two event kinds, BASIC and UNLIMITED, with no extra data.
 */
package com.melletix.data.model.event

enum class EventType {
    BASIC, UNLIMITED
}
