/*
 * Wraps one email address as the body of a guest list PDF request.
 */
package com.melletix.data.model.event

class EventGuestlistPDFRequest(
    val email: String
)
