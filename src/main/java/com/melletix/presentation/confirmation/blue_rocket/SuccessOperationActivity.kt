/*
 * Hosts the success-operation screen and carries its SuccessOperationConfig in the launch intent:
 * createIntent stores it as a serializable extra, and getConfig reads it back.
 */
package com.melletix.presentation.confirmation.blue_rocket

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R
import success.SuccessOperationConfig

class SuccessOperationActivity : BaseActivity(R.layout.activity_success_operation_br) {

  companion object {
    private const val ARG_CONFIG = "args.success.config"

    fun createIntent(context: Context, config: SuccessOperationConfig): Intent =
      Intent(context, SuccessOperationActivity::class.java).apply {
        putExtra(ARG_CONFIG, config)
      }

    /**
     * Throws IllegalStateException when the intent or the extra is missing, so callers always get
     * a non-null config.
     */
    fun getConfig(activity: Activity): SuccessOperationConfig =
      checkNotNull(activity.intent?.getSerializableExtra(ARG_CONFIG) as SuccessOperationConfig?) {
        "To run SuccessOperationActivity config is required"
      }
  }

}
