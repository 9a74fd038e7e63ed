/*
 * Opens the tier limits screen. createIntent stores whether back navigation is enabled under
 * "arg.enable.back", and it defaults to true when the caller omits it.
 */
package com.melletix.presentation.settings.tierlimits

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class TierLimitsActivity : BaseActivity(R.layout.activity_tier_limits) {

    companion object {
        fun createIntent(context: Context, enableBack: Boolean = true): Intent {
            val intent = Intent(context, TierLimitsActivity::class.java)
            intent.putExtra("arg.enable.back", enableBack)
            return intent
        }
    }
}
