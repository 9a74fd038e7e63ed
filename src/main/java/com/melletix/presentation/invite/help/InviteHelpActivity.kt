/*
 * Shows the invite help layout, and createIntent packs the FAQ URL and referral status as extras,
 * which InviteHelpFragment reads back from this activity's intent under the same keys.
 */
package com.melletix.presentation.invite.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.invite.ReferralResponse

internal class InviteHelpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_help)
    }

    companion object {
        fun createIntent(context: Context, faqUrl: String, referralStatus: ReferralResponse): Intent {
            return Intent(context, InviteHelpActivity::class.java).apply {
                putExtra("arg.invite_help_url", faqUrl)
                // The cast selects the Parcelable overload of putExtra, matching the getParcelable
                // call that reads it back.
                putExtra("arg.referral_status", referralStatus as Parcelable)
            }
        }
    }
}
