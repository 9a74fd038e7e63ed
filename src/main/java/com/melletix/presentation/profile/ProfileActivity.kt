/*
 * Shows the profile screen: the companion builds an explicit intent with no extras, and onCreate
 * only sets the profile layout.
 */
package com.melletix.presentation.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class ProfileActivity : BaseActivity() {

	companion object {
		fun createIntent(context: Context): Intent {
			return Intent(context, ProfileActivity::class.java)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_profile)
	}

}
