package com.melletix.presentation.galvoria.order.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.putParcelableExtra
import com.melletix.R
import com.melletix.data.model.verse_card.MasterCardGalvoRia

class GalvoRiaGooglePayTutorialActivity : BaseActivity() {

	companion object {
		/**
		 * The extra keys must match the ones GalvoRiaGooglePayTutorialFragment reads. A null
		 * featureFlags omits the extra entirely, so the fragment reads null rather than an empty
		 * list.
		 */
		fun createIntent(context: Context, featureFlags: List<String>?, galvoRia: MasterCardGalvoRia): Intent {
			return Intent(context, GalvoRiaGooglePayTutorialActivity::class.java)
				.apply { featureFlags?.let { putStringArrayListExtra("arg.feature_flags", ArrayList(it)) } }
				.apply { putParcelableExtra("arg.gpay_tutorial.galvoria", galvoRia) }
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_verse_card_google_pay_tutorial)
	}
}
