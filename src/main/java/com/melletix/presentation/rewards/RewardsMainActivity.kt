/*
 * Hosts the rewards main screen, setting its layout in onCreate after the base setup, and provides
 * the intent used to open it.
 */
package com.melletix.presentation.rewards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class RewardsMainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards_main)
    }

    companion object {
        fun createIntent(context: Context) =
            Intent(context, RewardsMainActivity::class.java)
    }

}
