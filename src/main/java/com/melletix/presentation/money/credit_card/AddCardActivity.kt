/*
 * Hosts the add-card screen layout and builds the intents that open it. newIntent carries an
 * optional read CardInfo together with the flow. newCvvIntent carries an existing Card under a
 * different key, again with the flow.
 */
package com.melletix.presentation.money.credit_card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.putParcelableExtra
import com.melletix.R
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.utils.Logger

class AddCardActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_card)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("WTF", "Activity onActivityResult")
    }

    companion object {
        /**
         * readCard defaults to null. In that case the card-info extra is still written, with a
         * null value.
         */
        fun newIntent(context: Context, readCard: CardInfo? = null, flow : AddCardFlow): Intent {
            return Intent(context, AddCardActivity::class.java).apply {
                putExtra("args.card.info", readCard)
                putExtra("args.card.flow", flow)
            }
        }

        /**
         * Both builders store the flow under the same key, so the receiving screen reads it the
         * same way whichever builder was used.
         */
        fun newCvvIntent(context: Context, card: Card, flow: AddCardFlow): Intent =
            Intent(context, AddCardActivity::class.java).apply {
                putExtra("args.card.flow", flow)
                putParcelableExtra("args.card.to.add.cvv", card)
            }

    }
}
