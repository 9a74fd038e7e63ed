/*
 * Builds the launch intent for the screen where the user picks how to share with friends. The base
 * class inflates the layout.
 */
package com.melletix.presentation.invite

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

/**
 * @brief Sharing with friends option selector
 */
class ReferralsSelectorActivity : BaseActivity(R.layout.activity_referrals_selector) {
    companion object {
        private const val ARG_DESTINATIONS = "arg.destinations"
        fun createIntent(
            context: Context,
            destinations: ArrayList<String>? = null,
        ) = Intent(context, ReferralsSelectorActivity::class.java).also {
            // destinations defaults to null, in which case the extra carries no list.
            it.putExtra(ARG_DESTINATIONS, destinations)
        }
    }
}
