/*
 * Hosts the add-bank-account screen, whose content comes from its layout alone. Callers build its
 * start intent through createIntent, which stores the account type and the money-out flag as
 * extras under fixed keys.
 */
package com.melletix.presentation.bank_account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class AddBankAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_account)
    }

    companion object {
        fun createIntent(
            context: Context,
            accountType: Int,
            isMoneyOutFlow: Boolean
        ): Intent {
            val intent = Intent(
                context,
                AddBankAccountActivity::class.java
            )
            // Code that reads these extras must use exactly these two key strings.
            intent.putExtras(Bundle().apply {
                putInt("args.bank_account.add.type", accountType)
                putBoolean("args.money.out.flow", isMoneyOutFlow)
            })
            return intent
        }
    }
}
