/*
 * Shows the compliance layout and can be told to ignore back presses. The companion builds its
 * launch Intent with an UPDATE flow and the caller's deeplink flag.
 */
package com.melletix.presentation.settings.tierlimits.upgrade.compliance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class ComplianceActivity : BaseActivity() {

    /**
     * Starts false, so back behaves normally until setBackPressBlocked(true) is called.
     */
    private var blockBackPress = false

    fun setBackPressBlocked(blocked: Boolean) {
        blockBackPress = blocked
    }

    override fun onBackPressed() {
        // While blocked, the press is dropped and the activity stays open.
        if (!blockBackPress) {
            super.onBackPressed()
        }
    }

    companion object {
        fun createIntent(context: Context, fromDeeplink: Boolean): Intent =
            Intent(context, ComplianceActivity::class.java).apply {
                // Callers cannot choose the flow here; only the deeplink flag varies.
                putExtra("arg_compliance_view_flow", ComplianceViewFlow.UPDATE)
                putExtra("arg_from_deeplink", fromDeeplink)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compliance)
    }

}
