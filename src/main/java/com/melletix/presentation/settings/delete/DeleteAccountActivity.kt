/*
 * Hosts the account deletion layout and builds the intent that launches it. The amount and
 * currency go in as extras under arg.amount and arg.currency, which DeleteAccountFragment reads
 * back from the activity intent.
 */
package com.melletix.presentation.settings.delete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class DeleteAccountActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_delete_account)
    }

    companion object {

        fun createIntent(context: Context, amount: Long?, currency: String?): Intent {
            val intent = Intent(context, DeleteAccountActivity::class.java)

            intent.putExtra("arg.amount", amount)
            intent.putExtra("arg.currency", currency)

            return intent
        }
    }
}
