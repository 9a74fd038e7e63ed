/*
 * Activity hosting the KYC failure screen; createIntent packs the failure details under the
 * "arg.data" extra, which KycResultFailedFragment reads back from this activity's intent rather
 * than from fragment arguments.
 */
package com.melletix.presentation.settings.tierlimits.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import app.kyc.KycResultFailedActivityIntentData

class KycResultFailedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kyc_result_failed)
    }

    companion object {

        fun createIntent(
            context: Context?,
            data: KycResultFailedActivityIntentData,
        ): Intent {
            val intent = Intent(context, KycResultFailedActivity::class.java)
            // This key must stay in step with the getSerializable call in
            // KycResultFailedFragment.readArguments.
            intent.putExtra("arg.data", data)
            return intent
        }

    }
}
