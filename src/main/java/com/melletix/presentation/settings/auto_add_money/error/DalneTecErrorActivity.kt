/*
 * Activity for the auto-add-money error layout. Its intent carries the DalneTecRequest under
 * "args.error.params", the key that DalneTecErrorFragment reads back.
 */
package com.melletix.presentation.settings.auto_add_money.error

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.deposit.DalneTecRequest

class DalneTecErrorActivity : BaseActivity(R.layout.activity_auto_add_money_error) {

    companion object {
        fun createIntent(context: Context, request: DalneTecRequest): Intent {
            return Intent(context, DalneTecErrorActivity::class.java)
                .putExtra("args.error.params", request)
        }
    }
}
