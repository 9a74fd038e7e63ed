/*
 * Shows the settings menu layout and builds the Intent that opens it, carrying any feature flags
 * as a string array extra.
 */
package com.melletix.presentation.settings.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.lockPortraitBelowO
import com.melletix.R

class SettingsActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		lockPortraitBelowO()
		setContentView(R.layout.activity_settings)
	}

	companion object {

		fun createIntent(context: Context, featureFlags: List<String>?): Intent {
			val intent = Intent(context, SettingsActivity::class.java)
			// With null flags no extra is put, so the receiver reads null rather than an empty
			// array.
			if (featureFlags != null) {
				intent.putExtra(
					"arg.feature_flags",
					featureFlags.toTypedArray()
				)
			}
			return intent
		}
	}
}
