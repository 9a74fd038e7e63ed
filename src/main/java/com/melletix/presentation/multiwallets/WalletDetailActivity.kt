/*
 * Hosts the wallet detail layout and offers two ways to open it: with a full WalletInfo under
 * "arg.wallet_info" or with only an id under "arg.wallet_id". Each intent sets just one of the two
 * extras.
 */
package com.melletix.presentation.multiwallets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.multiwallets.WalletInfo

class WalletDetailActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_wallet_detail)
  }

  /**
   * Only delegates to the default back handling.
   */
  override fun onBackPressed() {
    super.onBackPressed()
  }

  companion object Launcher {
    fun newIntent(
      context: Context,
      walletInfo: WalletInfo,
    ): Intent =
      Intent(context, WalletDetailActivity::class.java)
        .apply {
          putExtra("arg.wallet_info", walletInfo)
        }

    fun newIntentById(
      context: Context,
      walletId: String,
    ): Intent =
      Intent(context, WalletDetailActivity::class.java)
        .apply {
          putExtra("arg.wallet_id", walletId)
        }
  }
}
