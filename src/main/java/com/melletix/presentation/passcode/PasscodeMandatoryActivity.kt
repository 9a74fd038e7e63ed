/*
 * Shows the mandatory passcode layout, which createIntent opens, and ignores back presses so the
 * user cannot leave it that way.
 */
package com.melletix.presentation.passcode

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class PasscodeMandatoryActivity : BaseActivity(R.layout.activity_passcode_mandatory) {

    internal companion object {

        fun createIntent(context: Context): Intent = Intent(context, PasscodeMandatoryActivity::class.java)

    }

    override fun onBackPressed() {
        // disable back navigation
    }

}
