/*
 * Hosts the wallet selector screen by inflating its layout; createIntent packs the origin wallet
 * and send-money mode into the extras that WalletSelectorFragment reads when its view is created.
 */
package com.melletix.presentation.multiwallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo
import app.base.BaseActivity

class WalletSelectorActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_selector)
    }

    companion object {

        fun createIntent(
                context: Context,
                walletInfo: WalletInfo,
                mode: WalletSendMoneyMode
        ): Intent =
                Intent(context, WalletSelectorActivity::class.java).apply {
                    putExtra(WalletSelectorFragment.ARG_ORIGIN_WALLET, walletInfo)
                    // The mode travels as its enum name string, so readers compare it against
                    // WalletSendMoneyMode names.
                    putExtra(WalletSelectorFragment.ARG_MODE, mode.name)
                }
    }
}
