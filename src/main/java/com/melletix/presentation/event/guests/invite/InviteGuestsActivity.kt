/*
 * Hosts the guest invite screen. createIntent packs the event id and optional guest id list into
 * extras under the keys that InviteGuestsFragment reads from this activity's intent, and onCreate
 * only inflates the layout.
 */
package com.melletix.presentation.event.guests.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class InviteGuestsActivity : BaseActivity() {

    companion object {

        /**
         * guests may be null, and the reader then gets a null list for that key.
         */
        fun createIntent(context: Context, eventId: String, guests: ArrayList<String>?): Intent {
            return Intent(context, InviteGuestsActivity::class.java).apply {
                putExtra("arg.id", eventId)
                putExtra("arg.event.guest", guests)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_guests)
    }
}
