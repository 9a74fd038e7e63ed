/*
 * Hosts the statements list screen inside the activity_statements layout, and gives callers an
 * explicit intent that opens it.
 */
package com.melletix.presentation.settings.statements

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class StatementsActivity : BaseActivity(R.layout.activity_statements) {
    companion object {
        fun createIntent(context: Context): Intent = Intent(context, StatementsActivity::class.java)
    }
}
