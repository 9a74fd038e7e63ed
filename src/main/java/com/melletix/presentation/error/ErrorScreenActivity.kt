/*
 * Hosts the error screen by inflating ErrorScreenBinding and setting its root as the content.
 * createIntent stores the ErrorScreenConfig under "arg.error_config". ErrorScreenFragment reads
 * that key from this activity's intent, so the key must match in both places.
 */
package com.melletix.presentation.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.binding.ErrorScreenBinding
import app.screens.ErrorScreenConfig

class ErrorScreenActivity : BaseActivity() {

  /**
   * Assigned in onCreate before setContentView, and reading it before that throws.
   */
  private lateinit var binding: ErrorScreenBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ErrorScreenBinding.inflate(layoutInflater)

    setContentView(binding.root)
  }

  companion object {
    fun createIntent(context: Context, config: ErrorScreenConfig): Intent {
      return Intent(context, ErrorScreenActivity::class.java).apply {
        putExtra("arg.error_config", config)
      }
    }
  }
}
