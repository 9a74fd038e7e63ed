package com.melletix.presentation.galvoria.tx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.data.model.verse_card.GalvoRiaTxInfo

class GalvoRiaConfirmTxActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verse_card_confirm_tx)
    }

    /**
     * Back is ignored, so this screen closes only through a finish() call made by its content.
     */
    override fun onBackPressed() {
        // no op
    }

    companion object {

        /**
         * The extra key must match the one GalvoRiaConfirmTxFragment.readTxInfoFromIntent reads.
         */
        fun createIntent(context: Context, info: GalvoRiaTxInfo): Intent {
            return Intent(context, GalvoRiaConfirmTxActivity::class.java)
                .putExtra("arg.tx_confirm.info", info)
        }
    }
}
