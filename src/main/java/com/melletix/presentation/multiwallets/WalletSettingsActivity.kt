/*
 * Hosts the wallet settings screen by inflating its layout; createIntent optionally attaches a
 * wallet for the screen to read.
 */
package com.melletix.presentation.multiwallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import app.base.BaseActivity

class WalletSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_settings)
    }

    companion object {
        fun createIntent(
                context: Context,
                walletInfo: WalletInfo? = null
        ): Intent =
                Intent(context, WalletSettingsActivity::class.java).apply {
                    // The key is a literal here, not a shared constant, so any reader must use the
                    // same string.
                    putExtra("arg.wallet_info", walletInfo)
                }
    }
}
