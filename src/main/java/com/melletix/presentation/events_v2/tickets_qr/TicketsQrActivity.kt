/*
 * Hosts the tickets QR screen in activity_tickets_qr; both intent builders set arg.event.id, and
 * one also sets arg.event, which TicketsQrFragment checks to choose how the presenter starts.
 */
package com.melletix.presentation.events_v2.tickets_qr

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.event.Event

class TicketsQrActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tickets_qr)
    }

    companion object {
        /**
         * Without an event, the fragment asks the presenter to load the event by this id.
         */
        fun createIntent(context: Context, eventId: String): Intent {
            return Intent(context, TicketsQrActivity::class.java).putExtra("arg.event.id", eventId)
        }

        fun createIntentWithEvent(context: Context, eventId: String, event: Event): Intent {
            return Intent(context, TicketsQrActivity::class.java)
                .putExtra("arg.event.id", eventId)
                .putExtra("arg.event", event)
        }
    }
}
