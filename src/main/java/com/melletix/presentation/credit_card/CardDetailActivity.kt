/*
 * Screen that shows a single card. createIntent builds its launch Intent, storing the card under
 * the "arg.card" extra. When ViewAnimations.isBrandListed() is true, the slide-out exit animation
 * and the transparent status bar are both skipped.
 */
package com.melletix.presentation.credit_card

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import app.base.BaseActivity
import app.extensions.lockPortraitBelowO
import app.ui.anim.ViewAnimations
import com.melletix.R
import com.melletix.data.model.credit_cards.Card

class CardDetailActivity :
    BaseActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
        if (!ViewAnimations.isBrandListed()) {
            // Comes after super.onBackPressed, so it applies to the closing transition: no enter
            // animation, with this screen sliding out downward.
            overridePendingTransition(
                0,
                R.anim.slide_out_bottom
            )
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        lockPortraitBelowO()
        setContentView(R.layout.activity_card_detail)
        if (!ViewAnimations.isBrandListed()) {
            window?.statusBarColor =
                Color.TRANSPARENT
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            card: Card
        ): Intent {
            val intent = Intent(
                context,
                CardDetailActivity::class.java
            )
            // This putExtra overload only compiles because Card is Parcelable or Serializable.
            intent.putExtra(
                "arg.card",
                card
            )
            return intent
        }
    }
}
