/*
 * Hosts the biometric-activation layout and builds the Intent that starts it. The passcode goes in
 * under PASSCODE_ARG, which the fragment reads back by the same literal.
 */
package com.melletix.presentation.biometrics

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class ActivateBiometricsActivity : BaseActivity(R.layout.activity_activate_biometrics) {

    companion object {
        private const val PASSCODE_ARG = "arg.passcode"

        fun createIntent(context: Context, passcode: String): Intent {
            val intent = Intent(context, ActivateBiometricsActivity::class.java)
            intent.putExtra(PASSCODE_ARG, passcode)
            return intent
        }
    }
}
