package com.melletix.presentation.galvoria.tx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R

class GalvoRiaExpiredTxActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verse_card_expired_tx)
    }

    /**
     * The intent carries no extras, and this activity keeps the default Back behaviour.
     */
    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, GalvoRiaExpiredTxActivity::class.java)
        }
    }
}
