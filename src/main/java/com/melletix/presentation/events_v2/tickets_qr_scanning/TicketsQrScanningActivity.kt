/*
 * Hosts the ticket scanning screen by inflating its layout. Its Launcher builds the intents that
 * open it: the event always goes under "arg.event", and a ticket id can be added under
 * "arg.ticket.id". The scanning fragment reads both keys back from this activity's intent.
 */
package com.melletix.presentation.events_v2.tickets_qr_scanning

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.event.Event

class TicketsQrScanningActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tickets_qr_scanning)
    }

    companion object Launcher {
        fun createIntent(context: Context, event: Event): Intent {
            val intent = Intent(context, TicketsQrScanningActivity::class.java)
            intent.putExtra("arg.event", event)
            return intent
        }

        /**
         * The added ticket id reaches validateTicketIds together with the event id.
         */
        fun createIntentWithTicket(context: Context, event: Event, ticketId: String): Intent {
            val intent = Intent(context, TicketsQrScanningActivity::class.java)
            intent.putExtra("arg.event", event)
            intent.putExtra("arg.ticket.id", ticketId)
            return intent
        }
    }
}
