/*
 * Hosts the empty-account layout passed to the base activity constructor; callers start it with
 * the companion launcher's plain intent.
 */
package com.melletix.presentation.money.emptyaccount

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class EmptyAccountActivity : BaseActivity(R.layout.activity_empty_account) {

  companion object Launcher {
    fun newIntent(context: Context): Intent {
      return Intent(context, EmptyAccountActivity::class.java)
    }
  }
}
