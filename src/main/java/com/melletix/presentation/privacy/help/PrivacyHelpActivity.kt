/*
 * Shows the privacy help screen: the companion builds an explicit intent for it, and onCreate only
 * sets the layout.
 */
package com.melletix.presentation.privacy.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class PrivacyHelpActivity : BaseActivity() {

	companion object {
		/**
		 * Puts no extras on the intent, so the screen takes no arguments.
		 */
		fun createIntent(context: Context): Intent {
			return Intent(context, PrivacyHelpActivity::class.java)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_privacy_help)
	}

}
