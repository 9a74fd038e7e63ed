/*
 * Hosts the screen for the emailed login code. It inflates its layout with the base session check
 * turned off, and createIntent packs the verification id, email and auth key id as extras.
 */
package com.melletix.presentation.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class LoginEmailCodeActivity : BaseActivity() {
    /**
     * Returning false opts this screen out of the base activity's session check.
     */
    override fun isSessionCheckEnabled(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_email_code)
    }

    companion object {
        /**
         * These keys are private here, so any code reading the extras must repeat the same literal
         * strings.
         */
        private const val ARG_VERIFICATION_ID = "arg.verification_id"
        private const val ARG_LOGIN_EMAIL = "arg.email"
        private const val ARG_AUTH_KEY_ID = "arg.auth_key_id"
        fun createIntent(context: Context, verificationId: String, email: String, authKeyId: String) =
            Intent(context, LoginEmailCodeActivity::class.java).apply {
                putExtra(ARG_VERIFICATION_ID, verificationId)
                putExtra(ARG_LOGIN_EMAIL, email)
                putExtra(ARG_AUTH_KEY_ID, authKeyId)
            }
    }
}
