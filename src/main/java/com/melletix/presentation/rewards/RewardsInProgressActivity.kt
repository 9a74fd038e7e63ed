/*
 * Hosts the in-progress rewards screen by inflating its layout through the base activity
 * constructor, and builds the intent that opens it.
 */
package com.melletix.presentation.rewards

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class RewardsInProgressActivity : BaseActivity(R.layout.activity_rewards_in_progress) {

    companion object {
        fun createIntent(context: Context) =
            Intent(context, RewardsInProgressActivity::class.java)
    }

}
