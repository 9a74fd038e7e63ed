/*
 * Hosts the promotions screen by inflating its layout in onCreate; createIntent builds an explicit
 * Intent with no extras, so callers pass only a Context.
 */
package com.melletix.presentation.promotions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class PromotionsActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context): Intent = Intent(context, PromotionsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotions)
    }
}
