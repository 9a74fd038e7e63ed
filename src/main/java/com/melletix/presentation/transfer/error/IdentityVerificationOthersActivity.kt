/*
 * Hosts the identity verification screen, started with a pending-verification flag, and lets its
 * fragment take over the back button through a listener.
 */
package com.melletix.presentation.transfer.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class IdentityVerificationOthersActivity : BaseActivity() {
    /**
     * Stays set until it is replaced; null means back presses get the default handling.
     */
    private var backPressedListener: BackPressedListener? = null

    interface BackPressedListener {
        fun onBackRequested()
    }

    fun setBackPressedListener(listener: BackPressedListener) {
        this.backPressedListener = listener
    }

    override fun onBackPressed() {
        // onBackRequested returns Unit, so the default back handling runs only when no listener is
        // set. With a listener, back is reported to it and the activity does not close by itself.
        backPressedListener?.onBackRequested() ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_verification_other_screen)
    }

    companion object {
        fun createIntent(context: Context, pendingVerification: Boolean) =
            Intent(context, IdentityVerificationOthersActivity::class.java).apply {
                putExtra("arg.pending_verification", pendingVerification)
            }
    }
}
