/*
 * Input filter for ticket_price built from the currency and the maximum price's digit count.
 */
package com.melletix.presentation.event.create

import app.ui.anim.ViewAnimations
import com.melletix.R
import input.filter.AmountInputFilter
import kotlinx.android.synthetic.main.fragment_create_event.*

class TicketPriceFilter(currency: String,
                        private val fragment: CreateEventFragment,
                        priceLength: Int) : AmountInputFilter(currency, priceLength) {

    // When AmountInputFilter rejects input, announces the price error and shakes the field.
    override fun onInvalidInput() {
        fragment.ticket_price.announceForAccessibility(fragment.getString(R.string.error_invalid_ticket_price))
        ViewAnimations.shakeWithZAdjustment(fragment.ticket_price)
    }
}
