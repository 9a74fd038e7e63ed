/*
 * Hosts the info screen: createIntent builds a plain explicit intent with no extras, and onCreate
 * only inflates the layout, which supplies all visible content.
 */
package com.melletix.presentation.galvoria.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaInfoActivity : BaseActivity() {

  companion object {
    fun createIntent(context: Context): Intent {
      return Intent(context, GalvoRiaInfoActivity::class.java)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_verse_card_info)
  }
}
