/*
 * Screen that only inflates the wallet info layout when created; the companion builds the explicit
 * Intent, with no extras, that callers use to open it.
 */
package com.melletix.presentation.multiwallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class WalletInfoActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WalletInfoActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_info)
    }
}
