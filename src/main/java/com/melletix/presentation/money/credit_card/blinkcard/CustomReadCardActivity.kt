/*
 * Hosts the card camera scanner screen: it sets its layout and reports a fixed screen tag through
 * getCurrentUrl, and createIntent stores the AddCardFlow under "args.card.flow", the key the
 * scanning fragment reads back from its host activity's intent.
 */
package com.melletix.presentation.money.credit_card.blinkcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.melletix.R
import com.melletix.presentation.money.credit_card.AddCardFlow

class CustomReadCardActivity : BaseActivity() {

    private val screenTag = "card_camera_reader"

    companion object {
        /**
         * Callers pass the flow here; the fragment's cast of that extra to a non-null AddCardFlow
         * fails if the intent was built without it.
         */
        fun createIntent(
                context: Context,
                addCardFlow: AddCardFlow
        ): Intent {
            return Intent(context, CustomReadCardActivity::class.java).apply {
                putExtra("args.card.flow", addCardFlow)
            }
        }
    }

    override fun getCurrentUrl(): String? {
        return screenTag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_read_card_custom)
    }
}
