/*
 * Hosts the guest-list screen in a single layout and builds the intent that opens it: createIntent
 * packs the event, the invited and joined contact lists, and a tab flag into string-keyed extras.
 */
package com.melletix.presentation.events_v2.guests

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import app.soltetec.SolteTecParams
import java.util.ArrayList

class SolteTecV2Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_v2_guests)
    }

    companion object IntentFactory {
        fun createIntent(
            context: Context, params: SolteTecParams
        ) = Intent(
            context, SolteTecV2Activity::class.java
        ).apply {
            // These extra keys must match the ones SolteTecV2Fragment.readArguments reads back
            // from this activity's intent.
            putExtra("arg.event", params.event)
            // Both lists are copied into new ArrayLists because putParcelableArrayListExtra only
            // accepts an ArrayList, and params may hold any List type.
            putParcelableArrayListExtra("arg.invitedPeople", ArrayList(params.invited))
            putParcelableArrayListExtra("arg.joined", ArrayList(params.joined))
            // True opens the invited tab; when the extra is missing the fragment reads false and
            // shows the joined tab.
            putExtra("arg.tab_to_show", params.showInvited) // Inviteds
        }
    }

}
