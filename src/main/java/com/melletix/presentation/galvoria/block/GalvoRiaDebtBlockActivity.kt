/*
 * Hosts the debt-block screen. Its fragment reads the user id that newIntent puts into the launch
 * intent.
 */
package com.melletix.presentation.galvoria.block

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.databinding.ActivityGalvoRiaDebtBlockBinding
import app.extensions.viewBinding

class GalvoRiaDebtBlockActivity: BaseActivity(R.layout.activity_verse_card_debt_block) {

    /**
     * Built from the bind function, so it wraps the activity's existing content view instead of
     * inflating a new one.
     */
    private val binding by viewBinding(ActivityGalvoRiaDebtBlockBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bound root is set again as content, so the activity shows the same layout that was
        // passed to BaseActivity.
        setContentView(binding.root)
    }

    companion object {

        /**
         * GalvoRiaDebtBlockFragment reads "arg.user_id" back from this activity's intent and
         * hands it to the presenter's init.
         */
        fun newIntent(context: Context, userId: String): Intent {
            return Intent(context, GalvoRiaDebtBlockActivity::class.java).apply {
                putExtra("arg.user_id", userId)
            }
        }
    }
}
