/*
 * Hosts the screen shown when an action is blocked pending verification or consent; its layout
 * supplies the content. Both factories put the view state under the same extra key, and the
 * fragment reads the extras back from this activity's intent.
 */
package com.melletix.presentation.onboarding.idv.blockedidvaction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.lanvavo.BlockedIdvActionViewState
import com.melletix.R

class BlockedIdvActionActivity: BaseActivity() {

    companion object {
        fun createIntent(context: Context, viewState: BlockedIdvActionViewState): Intent =
            Intent(context, BlockedIdvActionActivity::class.java).apply {
                putExtra("arg.blocked_idv_action_view_state", viewState)
            }

        /**
         * Adds a with-result flag, so the screen listens for the verification result and then
         * returns RESULT_OK to its caller.
         */
        fun createResultIntent(context: Context, viewState: BlockedIdvActionViewState): Intent =
            Intent(context, BlockedIdvActionActivity::class.java).apply {
                putExtra("arg.blocked_idv_action_view_state", viewState)
                putExtra("arg.with_result", true)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_blocked_idv_actions)
    }
}
