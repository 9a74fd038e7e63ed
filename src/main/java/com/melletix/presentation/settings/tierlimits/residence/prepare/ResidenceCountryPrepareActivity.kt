/*
 * Activity shell that shows the residence-country preparation layout; createIntent builds a plain
 * explicit intent with no extras, so the screen needs no input.
 */
package com.melletix.presentation.settings.tierlimits.residence.prepare

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class ResidenceCountryPrepareActivity : BaseActivity(R.layout.activity_residence_country_prepare) {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ResidenceCountryPrepareActivity::class.java)
        }
    }
}
