/*
 * Builds the launch intent for the screen that hosts ElreVikFragmentV1, packing the IDV tier 2 and
 * core country flags as boolean extras, and inflates its layout on creation; the fragment later
 * reads those same extras back from this activity's intent.
 */
package com.melletix.presentation.settings.tierlimits.elrevik

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class ElreVikActivityV1 : BaseActivity() {

    companion object Launcher {
        fun createIntent(context: Context, isIdvTier2: Boolean, isCoreCountry: Boolean): Intent {
            return Intent(
                context,
                ElreVikActivityV1::class.java
            ).apply {
                putExtra(ElreVikFragmentV1.ARG_IS_IDV_TIER_2, isIdvTier2)
                putExtra(ElreVikFragmentV1.ARG_IS_CORE_COUNTRY, isCoreCountry)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_consent_v1)
    }
}
