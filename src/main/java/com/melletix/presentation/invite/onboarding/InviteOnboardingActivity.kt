/*
 * Hosts the invite onboarding screen: createIntent packs an optional Reward and a source flag into
 * the intent extras, which InviteOnboardingFragment reads back through these key constants.
 */
package com.melletix.presentation.invite.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.promocode.Reward

class InviteOnboardingActivity : BaseActivity() {

    companion object {
        const val REWARD_AMOUNT_ARG = "arg.invite_reward"
        const val IS_MGM_ARG = "arg.invite_type"

        /**
         * A null reward is still written under its key, so the reader gets null rather than a
         * missing bundle.
         */
        fun createIntent(context: Context, reward: Reward?, isMgmSource: Boolean): Intent {
            return Intent(context, InviteOnboardingActivity::class.java).apply {
                putExtra(REWARD_AMOUNT_ARG, reward)
                putExtra(IS_MGM_ARG, isMgmSource)
            }
        }
    }

    /**
     * Overriding without calling super swallows every system back press on this screen.
     */
    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_onboarding)
    }

}
