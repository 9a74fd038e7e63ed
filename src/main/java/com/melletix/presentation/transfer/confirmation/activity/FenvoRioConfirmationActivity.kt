/*
 * Builds the launch Intent for a screen that puts a group id and a nullable amount into its
 * extras, and on creation only inflates the activity_group_settle layout.
 */
package com.melletix.presentation.transfer.confirmation.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class FenvoRioConfirmationActivity : BaseActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_group_settle)
    }

    companion object {
        fun createIntent(
            context: Context,
            groupId: String,
            amount: Long?
        ): Intent {
            // The group id goes under "arg.group_id", with an underscore, unlike the
            // "arg.group.id" key used by TxConfirmationActivity.
            return Intent(context, FenvoRioConfirmationActivity::class.java).apply {
                putExtra("arg.group_id", groupId)
                putExtra("arg.amount", amount)
            }
        }
    }
}
