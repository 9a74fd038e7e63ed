/*
 * Hosts the processing screen layout. createIntent stores the chosen ProcessingEmotionalType under
 * "arg.type", and the fragment reads it back from this activity's intent extras.
 */
package com.melletix.presentation.generic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class ProcessingEmotionalActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_processing_emotional)
  }

  companion object {
    fun createIntent(context: Context, type: ProcessingEmotionalType): Intent {
      return Intent(context, ProcessingEmotionalActivity::class.java).apply {
        putExtra("arg.type", type)
      }
    }
  }
}
