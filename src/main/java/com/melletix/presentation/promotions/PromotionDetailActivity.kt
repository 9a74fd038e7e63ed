/*
 * Hosts the promotion detail screen: createIntent puts the promotion id into the Intent under
 * "arg.promotion_id", where PromotionDetailFragment reads it from the activity's extras, and
 * onCreate inflates the screen layout.
 */
package com.melletix.presentation.promotions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class PromotionDetailActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context, id: String): Intent {
            return Intent(context, PromotionDetailActivity::class.java).apply {
                putExtra("arg.promotion_id", id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_detail)
    }
}
