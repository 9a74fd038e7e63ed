/*
 * Hosts the bank account selection screen by inflating its layout, and createIntent builds the
 * Intent that callers use to start it.
 */
package com.melletix.presentation.bank_account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class BankAccountSelectionActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_bank_account_selection)
  }

  companion object {

    fun createIntent(context: Context): Intent {
      return Intent(context, BankAccountSelectionActivity::class.java)
    }
  }

}
