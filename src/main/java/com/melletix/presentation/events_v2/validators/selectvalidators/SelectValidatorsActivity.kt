/*
 * Hosts the validator-selection screen: createIntent packs an event id into the launching Intent,
 * and onCreate only inflates the layout, which carries the screen's UI.
 */
package com.melletix.presentation.events_v2.validators.selectvalidators

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class SelectValidatorsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_validators)
    }

    companion object {
        /**
         * SelectValidatorsFragment reads this extra through the same literal string, so both must
         * stay equal or the event id is silently lost.
         */
        private const val ARG_EVENT_ID = "arg.event.id"

        fun createIntent(context: Context, eventId: String): Intent {
            return Intent(context, SelectValidatorsActivity::class.java).apply {
                putExtra(ARG_EVENT_ID, eventId)
            }
        }
    }
}
