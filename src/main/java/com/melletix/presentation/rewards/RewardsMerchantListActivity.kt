/*
 * Hosts the rewards merchant list screen through its layout, and createIntent builds the explicit
 * intent that starts it with no extras.
 */
package com.melletix.presentation.rewards

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class RewardsMerchantListActivity: BaseActivity(R.layout.activity_rewards_merchant_list) {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RewardsMerchantListActivity::class.java)
        }
    }
}
