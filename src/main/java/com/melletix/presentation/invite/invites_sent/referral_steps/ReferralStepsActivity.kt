/*
 * Shows the referral steps layout, and createIntent packs an invitation id, a destination and the
 * referral status as extras, which ReferralStepsFragment reads from this activity's intent.
 */
package com.melletix.presentation.invite.invites_sent.referral_steps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.invite.ReferralResponse

internal class ReferralStepsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_steps)
    }

    companion object {
        fun createIntent(context: Context, id: String, destination: String, referralStatus: ReferralResponse): Intent {
            return Intent(context, ReferralStepsActivity::class.java).apply {
                // This key uses the "args." prefix, unlike the other two, so readers must use the
                // same spelling.
                putExtra("args.referral_steps.id", id)
                putExtra("arg.destination", destination)
                putExtra("arg.referral_status", referralStatus as Parcelable)
            }
        }
    }
}
