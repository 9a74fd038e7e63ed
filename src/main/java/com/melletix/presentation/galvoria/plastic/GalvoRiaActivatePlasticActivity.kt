/*
 * Hosts the plastic card activation layout. createIntent builds the launch intent and adds the
 * card id only when one is given.
 */
package com.melletix.presentation.galvoria.plastic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaActivatePlasticActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse_card_activate_plastic)
    }

    companion object {
        /**
         * For a null cardId no extra is written, so the fragment's getStringExtra("arg.card_id")
         * later reads null.
         */
        fun createIntent(context: Context, cardId: String?): Intent {
            return Intent(context, GalvoRiaActivatePlasticActivity::class.java).apply {
                cardId?.let {
                    putExtra("arg.card_id", it)
                }
            }
        }
    }
}
