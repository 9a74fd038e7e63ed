/*
 * Plain activity that sets the delete-account-withdraw layout in onCreate; createIntent builds its
 * launch intent from a context alone, with no extras.
 */
package com.melletix.presentation.settings.delete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class DeleteAccountWithdrawActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_delete_account_withdraw)
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, DeleteAccountWithdrawActivity::class.java)
        }
    }
}
