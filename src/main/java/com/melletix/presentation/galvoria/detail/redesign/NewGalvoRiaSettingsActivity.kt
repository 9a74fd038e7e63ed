/*
 * Settings activity that inflates its layout in onCreate. Its companion factory puts optional
 * feature flags and a Google Pay enrollment switch into the launching Intent.
 */
package com.melletix.presentation.galvoria.detail.redesign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class NewGalvoRiaSettingsActivity : BaseActivity() {

    companion object {
        /**
         * A null argument leaves its extra out entirely, so the receiver can tell "not given"
         * apart from an empty list or false.
         */
        fun createIntent(
            context: Context,
            featureFlags: List<String>?,
            startGooglePayEnrollment: Boolean?
        ): Intent {
            return Intent(context, NewGalvoRiaSettingsActivity::class.java).apply {
                // Copied into an ArrayList because putStringArrayListExtra accepts only ArrayList.
                featureFlags?.let { putStringArrayListExtra("arg.feature_flags", ArrayList(it)) }
                startGooglePayEnrollment?.let { putExtra("arg.google_pay.start", it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_verse_card_settings)
    }
}
