/*
 * Hosts the total earned rewards screen through its layout, and createIntent builds the explicit
 * intent that starts it with no extras.
 */
package com.melletix.presentation.rewards

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class RewardsTotalEarnedActivity: BaseActivity(R.layout.activity_rewards_total_earned) {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RewardsTotalEarnedActivity::class.java)
        }
    }
}
