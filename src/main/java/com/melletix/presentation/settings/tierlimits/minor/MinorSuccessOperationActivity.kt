/*
 * Builds the launch intent for the minor success screen, putting the core-country flag under the
 * fragment's argument key so the fragment can read it back from this activity's extras.
 */
package com.melletix.presentation.settings.tierlimits.minor

import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import com.melletix.R

class MinorSuccessOperationActivity :
    BaseActivity(R.layout.activity_minor_success_operation_br) {

    companion object {
        fun newIntent(context: Context, coreCountry: Boolean): Intent {
            val intent = Intent(context, MinorSuccessOperationActivity::class.java)
            intent.putExtra(MinorSuccessOperationFragment.ARGUMENTS_CORE_COUNTRY, coreCountry)
            return intent
        }
    }
}
