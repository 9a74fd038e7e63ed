/*
 * Hosts the passcode creation screen and lets the fragment inside it decide whether a back press
 * is consumed. createIntent packs the flow and three flags under the extra keys that
 * CreatePasscodeFragment reads back from this activity's intent.
 */
package com.melletix.presentation.passcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class CreatePasscodeActivity : BaseActivity() {
    private var backPressHandler: BackPressHandler? = null

    companion object {
        fun createIntent(
            context: Context,
            passcodeFlow: PasscodeFlow,
            isOnboarding: Boolean,
            isCheckpoint: Boolean,
            isBackEnabled: Boolean
        ): Intent = Intent(context, CreatePasscodeActivity::class.java).apply {
            putExtra("arg.flow", passcodeFlow)
            putExtra("arg.is_onboarding", isOnboarding)
            putExtra("arg.is_checkpoint", isCheckpoint)
            putExtra("arg.is_back_enabled", isBackEnabled)
        }
    }

    fun setBackPressHandler(onBackPressed: BackPressHandler) {
        backPressHandler = onBackPressed
    }

    override fun onBackPressed() {
        // A null handler or a false return falls through to the default back behavior; only a true
        // return consumes the press.
        if (backPressHandler?.handleBackPress() != true) {
            super.onBackPressed()
        }
    }

    interface BackPressHandler {
        fun handleBackPress(): Boolean
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_passcode)
    }
}
