/*
 * Hosts the create-event layout. createIntent puts the optional Event under "arg.event" and a mode
 * flag under "arg.mode", which is derived from whether an event was given.
 */
package com.melletix.presentation.event.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.event.Event

class CreateEventActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_create_event)
  }

  companion object {
    fun createIntent(
      context: Context,
      event: Event?
    ): Intent {
      return Intent(context, CreateEventActivity::class.java).apply {
        // Written even when event is null, and arg.mode below records which case applies.
        putExtra("arg.event", event)
        // mode is 1 when an existing event is passed in, 0 otherwise
        putExtra("arg.mode", if(event == null) 0 else 1)
      }
    }
  }
}
