/*
 * Full-screen activity whose layout is given to the base class, leaving onCreate unneeded. Back
 * presses do nothing, so the user cannot leave this screen by going back.
 */
package com.melletix.presentation.error

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class AppUnavailableActivity : BaseActivity(R.layout.activity_app_unavailable) {
  override fun onBackPressed() {
    // no-op
  }

  companion object {
    fun createIntent(context: Context): Intent = Intent(context, AppUnavailableActivity::class.java)
  }
}
