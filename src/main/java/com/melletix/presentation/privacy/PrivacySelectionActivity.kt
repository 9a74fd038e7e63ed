/*
 * Hosts the privacy selection screen by inflating its layout; callers build the launch intent
 * through createIntent, which adds no extras.
 */
package com.melletix.presentation.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class PrivacySelectionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_selection)
    }

    companion object Launcher {

        fun createIntent(context: Context): Intent =
                Intent(context, PrivacySelectionActivity::class.java)
    }
}
