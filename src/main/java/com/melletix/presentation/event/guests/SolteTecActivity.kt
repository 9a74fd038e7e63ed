/*
 * Hosts the event guest layout and builds the Intent that opens it. newIntent puts an event, its
 * joined and invited contacts and a Boolean tab flag into the extras, each under its own "arg."
 * key.
 */
package com.melletix.presentation.event.guests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact

class SolteTecActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_guests)
    }

    companion object {
        fun newIntent(
            context: Context,
            event: Event,
            joined: List<EventContact>,
            invited: List<EventContact>,
            showInvited: Boolean
        ): Intent {
            return Intent(context, SolteTecActivity::class.java).apply {
                putExtra("arg.event", event)
                // putParcelableArrayListExtra needs an ArrayList, so each List is wrapped in a new
                // ArrayList holding the same elements.
                putParcelableArrayListExtra("arg.invitedPeople", ArrayList(invited))
                putParcelableArrayListExtra("arg.joined", ArrayList(joined))
                // The key name ties this Boolean to tab choice; only the flag itself is stored
                // here.
                putExtra("arg.tab_to_show", showInvited)
            }
        }
    }
}
