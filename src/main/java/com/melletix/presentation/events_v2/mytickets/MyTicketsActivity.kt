/*
 * Hosts the my-tickets screen by inflating its layout, and its companion builds a plain intent
 * with no extras to launch it.
 */
package com.melletix.presentation.events_v2.mytickets

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

internal class MyTicketsActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_my_tickets)
  }

  companion object {
    fun createIntent(context: Context): Intent = Intent(context, MyTicketsActivity::class.java)
  }
}
