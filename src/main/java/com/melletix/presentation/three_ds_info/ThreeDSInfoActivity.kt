package com.melletix.presentation.three_ds_info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.base.BaseActivity
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import privadex.PrivaDexPresenter

/**
 * Explains 3-D Secure before a card is added or a deposit is charged. Next ends the screen with an
 * OK result, so the screen that opened it goes on with the card form or the deposit.
 */
class ThreeDSInfoActivity : BaseActivity(), PrivaDexPresenter.PrivaDexView {

    private val presenter = PrivaDexPresenter.create(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_three_ds_info)
        findViewById<TextView>(R.id.three_ds_info_next).setOnClickListenerSafe { presenter.onExplanationNextClick() }
        presenter.showFlow(intent.getSerializableExtra(ARG_FLOW) as ThreeDSFlow)
    }

    override fun showAddCardScreen() =
        showTexts(R.string.three_ds_info_add_card_title, R.string.three_ds_info_add_card_description)

    override fun showDepositScreen() =
        showTexts(R.string.three_ds_info_deposit_title, R.string.three_ds_info_deposit_description)

    override fun navigateNext() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showTexts(title: Int, description: Int) {
        findViewById<TextView>(R.id.three_ds_info_title).setText(title)
        findViewById<TextView>(R.id.three_ds_info_description).setText(description)
    }

    companion object {
        private const val ARG_FLOW = "arg.three_ds_flow"

        fun createIntent(context: Context, flow: ThreeDSFlow): Intent =
            Intent(context, ThreeDSInfoActivity::class.java).putExtra(ARG_FLOW, flow)
    }
}
