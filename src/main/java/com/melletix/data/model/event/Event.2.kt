package com.melletix.data.model.event

private const val DEADLINE_IF_EVENT_CREATED_BEFORE_DEADLINES = 0L

/**
 * Converts seconds to milliseconds, e.g. 5 s becomes 5000 ms.
 */
private const val FROM_SECONDS_TO_MILLIS_MULTIPLIER = 1000
