/*
 * Hosts the events screen: after the base activity's creation step it inflates activity_events and
 * holds no further logic.
 */
package com.melletix.presentation.event.list

import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class EventsActivity : BaseActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events)
    }
}
