/*
 * Hosts the event validators screen by inflating its layout. Its Launcher stores the event id
 * under "arg.event.id", which the validators fragment reads from this activity's intent to load
 * the validators.
 */
package com.melletix.presentation.events_v2.validators

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class EventValidatorsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_validators)
    }

    companion object Launcher {

        fun createIntent(context: Context, eventId: String): Intent {
            return Intent(context, EventValidatorsActivity::class.java).apply {
                putExtra("arg.event.id", eventId)
            }
        }
    }
}
