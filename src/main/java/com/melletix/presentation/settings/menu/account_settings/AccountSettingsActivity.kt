package com.melletix.presentation.settings.menu.account_settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.lockPortraitBelowO
import com.melletix.R

class AccountSettingsActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		lockPortraitBelowO()
		setContentView(R.layout.activity_account_settings)
	}

	companion object {

		/**
		 * Create a new [Intent] for [AccountSettingsActivity].
		 *
		 * @param context           current context.
		 * @param featureFlags      feature flags.
		 * @param scrollToDeleteAccount whether to scroll to the delete account button automatically.
		 * @return new [Intent].
		 */
		fun createIntent(
			context: Context,
			featureFlags: List<String>? = null,
			scrollToDeleteAccount: Boolean = false
		): Intent {
			val intent = Intent(context, AccountSettingsActivity::class.java)
			// A null list leaves the extra out; the fragment then passes null flags to the
			// presenter.
			if (featureFlags != null) {
				intent.putExtra(
					"arg.feature_flags",
					featureFlags.toTypedArray()
				)
			}
			// Always written, even when false; the fragment reads it with a false default, so the
			// two agree when it is absent.
			intent.putExtra("arg.scroll_to_delete_account", scrollToDeleteAccount)
			return intent
		}
	}
}
