/*
 * Builds the intent that opens the residence-country change screen, with the chosen flow carried
 * as a serializable extra.
 */
package com.melletix.presentation.settings.tierlimits.residence.changecountry

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class ResidenceCountryChangeActivity : BaseActivity(R.layout.activity_residence_country_change) {

    companion object {
        fun newIntent(context: Context, flow: ResidenceCountryChangeFlow): Intent {
            val intent = Intent(context, ResidenceCountryChangeActivity::class.java)
            // The fragment reads this same key back with getSerializable.
            intent.putExtra("arg.change_residence_flow", flow)
            return intent
        }
    }
}
