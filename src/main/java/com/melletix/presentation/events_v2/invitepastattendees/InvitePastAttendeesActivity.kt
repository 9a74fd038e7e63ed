/*
 * Hosts the invite-past-attendees screen by inflating its layout; `createIntent` stores the event
 * id in the intent extras for the fragment to read.
 */
package com.melletix.presentation.events_v2.invitepastattendees

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class InvitePastAttendeesActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context, eventId: String) =
            Intent(context, InvitePastAttendeesActivity::class.java)
                .apply {
                    // The fragment reads the id back under this exact key.
                    putExtra("arg.event.id", eventId)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_past_attendees)
    }
}
