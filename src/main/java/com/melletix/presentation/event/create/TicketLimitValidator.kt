/*
 * Validates the max_tickets text against an Event. isValid passes only a whole number at least
 * equal to event.joined, and getErrorMessage also announces the ticket error to screen readers.
 */
package com.melletix.presentation.event.create

import com.rengwuxian.materialedittext.validation.METValidator
import com.melletix.R
import com.melletix.data.model.event.Event
import kotlinx.android.synthetic.main.fragment_create_event.*

internal class TicketLimitValidator(private val event: Event,
                                    private val fragment: CreateEventFragment,
                                    errorMessage: String) : METValidator(errorMessage) {

    override fun getErrorMessage(): String {
        fragment.max_tickets.announceForAccessibility(fragment.getString(R.string.error_invalid_ticket_amount))
        return super.getErrorMessage()
    }

    override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
        val value: String = text.toString()
        // With joined 5, "4" fails and "5" passes. A non-numeric value returns false through the
        // elvis return.
        return value.isNotEmpty() && (value.toIntOrNull() ?: return false) >= event.joined
    }
}
