package com.melletix.presentation.galvoria.order.intro

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaOrderErrorActivity : BaseActivity(R.layout.activity_verse_card_order_error) {

	companion object {
		/**
		 * The key must match the one GalvoRiaOrderErrorFragment reads, which defaults to false
		 * when absent.
		 */
		fun createIntent(context: Context, isFree: Boolean): Intent =
			Intent(context, GalvoRiaOrderErrorActivity::class.java)
			.putExtra("arg.is_free", isFree)
	}
}
