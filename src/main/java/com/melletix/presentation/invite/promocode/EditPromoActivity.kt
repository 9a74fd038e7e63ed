/*
 * Hosts the promo-code editing screen by inflating its layout, and builds the launch intent whose
 * extras carry the current code and the days left before it may change.
 */
package com.melletix.presentation.invite.promocode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class EditPromoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_promo)
    }

    companion object {
        /**
         * Same literal as the key in EditPromoFragment, which reads these extras from this
         * activity's intent, so renaming one side breaks the handoff.
         */
        private const val ARG_PROMO_CODE = "arg.promo_code"

        private const val ARG_UPDATE_DAYS_LEFT = "arg.update_days_left"
        fun createIntent(context: Context, code: String?, updateDaysLeft: Int): Intent =
            Intent(context, EditPromoActivity::class.java).apply {
                putExtra(ARG_PROMO_CODE, code)
                putExtra(ARG_UPDATE_DAYS_LEFT, updateDaysLeft)
            }
    }
}
