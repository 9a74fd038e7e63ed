/*
 * Supplies launch intents for the event detail screen, whose onCreate only inflates its layout.
 * Each companion factory puts the event id under "arg.event.id" and may add one more extra, either
 * a second id or an event version.
 */
package com.melletix.presentation.event.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.event.EventVersion

class EventDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event_detail)

    }

    companion object {
        /**
         * A null eventId is still put, so a reader of "arg.event.id" can get null even though the
         * key is present.
         */
        fun newIntent(context: Context, eventId: String?): Intent {
            return Intent(context, EventDetailActivity::class.java).apply {
                putExtra("arg.event.id", eventId)
            }
        }

        fun newIntentWithTicket(context: Context, eventId: String, ticketId: String): Intent {
            return Intent(context, EventDetailActivity::class.java).apply {
                putExtra("arg.event.id", eventId)
                putExtra("arg.ticket.id", ticketId)
            }
        }

        fun newIntentWithVersion(context: Context, eventId: String?, version: EventVersion?): Intent {
            return Intent(context, EventDetailActivity::class.java).apply {
                putExtra("arg.event.id", eventId)
                // This key uses underscores, unlike the dotted id keys, so readers must match this
                // exact spelling.
                putExtra("arg_event_version", version)
            }
        }
    }
}
