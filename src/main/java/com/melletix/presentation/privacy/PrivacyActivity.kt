/*
 * Only sets the privacy layout as its content; Launcher.createIntent builds the intent that opens
 * it, with no extras.
 */
package com.melletix.presentation.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

/**
 * Hosts the payment privacy settings (default visibility, past payments, blocked users).
 */
class PrivacyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
    }

    companion object Launcher {

        fun createIntent(context: Context): Intent =
                Intent(context, PrivacyActivity::class.java)
    }
}
