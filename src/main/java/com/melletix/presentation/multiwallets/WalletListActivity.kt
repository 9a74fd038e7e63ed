/*
 * Hosts the wallet list screen by inflating a fixed layout. Callers start it with the intent from
 * createIntent, which carries no extras.
 */
package com.melletix.presentation.multiwallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class WalletListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_list)
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, WalletListActivity::class.java)
    }
}
