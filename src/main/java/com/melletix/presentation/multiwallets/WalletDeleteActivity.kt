/*
 * Hosts the wallet-delete layout and builds the intent that opens it; the wallet info travels
 * under the "arg.wallet_info" extra, which the delete fragment reads back as a Serializable.
 */
package com.melletix.presentation.multiwallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo

class WalletDeleteActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_wallet_delete)
  }

  companion object Launcher {
    fun newIntent(
      context: Context,
      walletInfo: WalletInfo,
    ): Intent =
      Intent(context, WalletDeleteActivity::class.java)
        .apply {
          putExtra("arg.wallet_info", walletInfo)
        }
  }
}
