/*
 * A static screen that only shows the rewards tutorial layout; callers open it with the intent
 * from createIntent.
 */
package com.melletix.presentation.rewards

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class RewardsTutorialActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards_tutorial)
    }

    companion object {
        /**
         * Takes no extras; the target class is the only thing set.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RewardsTutorialActivity::class.java)
        }
    }
}
