/*
 * Hosts the passcode tutorial: createIntent returns a plain explicit intent without extras, and
 * onCreate only inflates the layout, which provides all content and behaviour.
 */
package com.melletix.presentation.galvoria.order.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaPasscodeTutorialActivity : BaseActivity() {

	companion object {
		fun createIntent(context: Context): Intent {
			return Intent(context, GalvoRiaPasscodeTutorialActivity::class.java)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_verse_card_passcode_tutorial)
	}
}
