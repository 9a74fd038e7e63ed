/*
 * Contentless host that opens CardFeeDialogFragment on first creation. It forwards every activity
 * result to every fragment currently in its fragment manager, so the dialog sees results for the
 * request codes it uses.
 */
package com.melletix.presentation.galvoria.order.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.mastercard.order.CardFeeDialogFragment
import com.melletix.R

class GalvoRiaOrderFeeActivity : BaseActivity() {

	companion object {
		fun createIntent(context: Context): Intent {
			return Intent(context, GalvoRiaOrderFeeActivity::class.java)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_verse_card_order_fee)
		// The dialog is shown as soon as the activity is first created; this screen has no content of
		// its own.
		if (savedInstanceState == null) {
			showFeeDialog()
		}
	}

	private fun showFeeDialog() {
		val dialog = CardFeeDialogFragment()
		// A freshly created fragment has no tag yet, so the dialog is added with a null tag.
		dialog.show(supportFragmentManager, dialog.tag)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Called after super, so each attached fragment gets the same request code, result code
		// and data.
		supportFragmentManager.fragments.forEach {
			it.onActivityResult(requestCode, resultCode, data)
		}
	}
}
