/*
 * Builds the launch intents for the invite hub screen, whose layout the base class inflates; both
 * extras use the same keys that InviteFragment reads from its host activity's intent.
 */
package com.melletix.presentation.invite

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

/**
 * @brief HUB activity
 */
class InviteActivity : BaseActivity(R.layout.activity_invite) {
    companion object {
        private const val ARG_PAGE_POSITION = "arg.page.position"
        private const val ARG_FORCE_SHARE = "args.force_share"
        fun createPageIntent(context: Context) =
            Intent(context, InviteActivity::class.java).also {
                // Position 1 opens the second tab, which InviteFragment labels as my invites.
                it.putExtra(ARG_PAGE_POSITION, 1)
            }

        fun createIntent(context: Context, forceShare: Boolean) =
            Intent(context, InviteActivity::class.java).also {
                it.putExtra(ARG_FORCE_SHARE, forceShare)
            }
    }
}
