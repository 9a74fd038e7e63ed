/*
 * Shows OnboardingPrepareIdvFragment in its container; createIntent puts the phone-confirmation
 * flag and the optional KYC error into the intent as extras.
 */
package com.melletix.presentation.onboarding.idv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

/**
 * Hosts the screen that prepares the user for identity verification (verify now, why, FAQ, skip).
 */
class OnboardingPrepareIdvActivity : BaseActivity(R.layout.activity_onboarding_prepare_idv) {

    companion object {
        fun createIntent(context: Context, requirePhoneConfirmation: Boolean, kycError: String? = null): Intent =
            Intent(context, OnboardingPrepareIdvActivity::class.java)
                .putExtra("arg.require_phone_confirmation", requirePhoneConfirmation)
                .putExtra("arg.kyc_error", kycError)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would discard that state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, OnboardingPrepareIdvFragment())
                .commit()
        }
    }
}
