/*
 * Activity that only inflates the card options layout; its companion builds the launching Intent
 * with optional blocked and plastic-in-delivery flags.
 */
package com.melletix.presentation.galvoria.detail.redesign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaOptionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No extras are read here; onCreate only sets the content view.
        setContentView(R.layout.activity_verse_card_options)
    }

    companion object {
        /**
         * A null flag adds no extra at all, so a reader sees the key as absent rather than false.
         */
        fun createIntent(context: Context, isBlocked: Boolean?, isPlasticInDelivery: Boolean?): Intent =
            Intent(context, GalvoRiaOptionsActivity::class.java).apply {
                isBlocked?.let { putExtra("arg.is_blocked", it) }
                isPlasticInDelivery?.let { putExtra("arg.is_plastic_in_delivery", it) }
            }
    }

}
