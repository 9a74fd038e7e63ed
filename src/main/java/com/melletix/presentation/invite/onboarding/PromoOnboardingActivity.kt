/*
 * Hosts the promo code entry screen and routes back presses through an optional BackPressHandler
 * that a fragment registers. Without a handler, or when it answers false, default back runs;
 * otherwise only handleBack is called.
 */
package com.melletix.presentation.invite.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class PromoOnboardingActivity : BaseActivity() {

    /**
     * Null until a fragment calls setBackPressHandler; a later call replaces the earlier handler.
     */
    private var backPressHandler: BackPressHandler? = null

    companion object {
        const val PROMO_CODE_ARG = "arg.promo_code"

        fun createIntent(context: Context, code: String?): Intent {
            return Intent(context, PromoOnboardingActivity::class.java).apply {
                putExtra(PROMO_CODE_ARG, code)
            }
        }
    }

    fun setBackPressHandler(onBackPressed: BackPressHandler) {
        this.backPressHandler = onBackPressed
    }

    override fun onBackPressed() {
        // Comparing with != true treats a null handler and a false answer the same way.
        if (backPressHandler?.canHandleBack() != true) {
            super.onBackPressed()
        } else {
            backPressHandler?.handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_promo)
    }

    interface BackPressHandler {
        fun canHandleBack(): Boolean
        fun handleBack()
    }
}
