/*
 * Hosts the event sales screen in activity_event_sales; EventSalesFragment reads the event back
 * from this activity's intent.
 */
package com.melletix.presentation.events_v2.sales

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.event.Event

class EventSalesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_sales)
    }

    companion object {
        /**
         * Stores the event, which may be null, under arg.event, the exact key the fragment looks
         * up.
         */
        fun createIntent(context: Context, event: Event?): Intent {
            return Intent(context, EventSalesActivity::class.java)
                .putExtra("arg.event", event)
        }
    }
}
