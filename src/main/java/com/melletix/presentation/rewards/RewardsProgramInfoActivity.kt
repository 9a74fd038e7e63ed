/*
 * Hosts the program info screen. createIntent stores the program id under PROGRAM_ID_ARG, the key
 * the fragment reads back from the activity's intent.
 */
package com.melletix.presentation.rewards

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class RewardsProgramInfoActivity: BaseActivity(R.layout.activity_rewards_program_info) {

    companion object {

        private const val PROGRAM_ID_ARG = "arg.program_id"

        fun createIntent(context: Context, programId: String): Intent {
            val intent = Intent(context, RewardsProgramInfoActivity::class.java)
            intent.putExtra(PROGRAM_ID_ARG, programId)
            return intent
        }
    }
}
