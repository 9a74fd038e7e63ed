/*
 * Hosts the identity verification screen and lets a fragment take over back presses by registering
 * a listener. createIntent passes a pending-verification flag, which
 * IdentityVerificationScreenFragment reads when it starts.
 */
package com.melletix.presentation.transfer.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class IdentityVerificationScreenActivity : BaseActivity() {
	private var backPressedListener: BackPressedListener? = null

	fun setBackPressedListener(onBackPressed: BackPressedListener) {
		backPressedListener = onBackPressed
	}

	// Falls back to the default handling when no listener is registered
	override fun onBackPressed() {
		backPressedListener?.onBack() ?: super.onBackPressed()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_identity_verification_screen)
	}

	companion object Launcher {
		/**
		 * The extra key must match the one IdentityVerificationScreenFragment reads. If the extra
		 * is missing, the fragment treats the flag as false.
		 */
		fun createIntent(context: Context, pendingVerification: Boolean) = Intent(
			context,
			IdentityVerificationScreenActivity::class.java
		).putExtra("arg.pending_verification", pendingVerification)
	}

	fun interface BackPressedListener {
		fun onBack()
	}
}
