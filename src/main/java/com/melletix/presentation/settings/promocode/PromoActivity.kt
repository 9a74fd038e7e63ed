/*
 * Hosts the promo code screen; createIntent stores an optional code under the key PromoFragment
 * reads, so the fragment can prefill and apply it.
 */
package com.melletix.presentation.settings.promocode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class PromoActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_promo)
	}

	companion object IntentFactory {
		fun createIntent(context: Context, promoCode: String?): Intent {
			return Intent(context, PromoActivity::class.java).apply {
				putExtra(PromoFragment.ARGUMENT_PROMO_CODE, promoCode)
			}
		}
	}

}
