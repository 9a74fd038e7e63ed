/*
 * Hosts the legal screen by setting its layout, and builds the explicit Intent used to open it.
 */
package com.melletix.presentation.settings.legal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class LegalActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_legal)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LegalActivity::class.java)
        }
    }
}
