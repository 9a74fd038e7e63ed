/*
 * Hosts the bank-account detail layout and is opened through createIntent with the account under
 * "arg.account". Unless ViewAnimations.isBrandListed() is true, the status bar is made transparent
 * on create, and leaving by back slides the screen out to the bottom.
 */
package com.melletix.presentation.bank_account

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.base.BaseActivity
import app.ui.anim.ViewAnimations
import app.extensions.lockPortraitBelowO
import com.melletix.R
import com.melletix.data.model.bank_accounts.BankAccount

class BankAccountDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortraitBelowO()
        setContentView(R.layout.activity_bank_account_detail)

        if (!ViewAnimations.isBrandListed()) {
            window?.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (!ViewAnimations.isBrandListed()) {
            // Must follow super.onBackPressed, which finishes the activity; the 0 means no enter
            // animation for the screen underneath.
            overridePendingTransition(0, R.anim.slide_out_bottom)
        }
    }

    companion object {
        fun createIntent(context: Context, account: BankAccount) = Intent(context, BankAccountDetailActivity::class.java).apply {
            putExtra("arg.account", account)
        }
    }
}
