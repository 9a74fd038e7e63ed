/*
 * Groups a list of AppEvent records with one shared timestamp.
 */
package com.melletix.data.model.tracking

data class AppEventsRequest(var timestamp: Long, var events: List<AppEvent>)
