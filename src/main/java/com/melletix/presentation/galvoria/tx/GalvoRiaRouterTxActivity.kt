package com.melletix.presentation.galvoria.tx

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BasePresenterActivity
import com.melletix.R
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import verse.cardauth.ExpiryCheckPresenter

class GalvoRiaRouterTxActivity : BasePresenterActivity<ExpiryCheckPresenter>(),
    ExpiryCheckPresenter.ExpiryCheckView {

    override var presenter = ExpiryCheckPresenter.create(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is transparent because this activity only routes to the expired or confirm
        // screen.
        setContentView(R.layout.activity_transparent)

        init()
    }

    private fun init() {
        // With no extras, or a null or blank request id, nothing is fetched. The activity then
        // stays open until Back or close().
        val bundle = intent.extras ?: return
        val requestId = bundle.getString("arg.request_id")

        if (!requestId.isNullOrBlank()) {
            presenter.fetchInfo(requestId)
        }
    }

    /**
     * The next screen is opened before finishing, so this router never stays on the back stack.
     */
    override fun showExpired() {
        appManager.openTxExpired(this)
        finish()
    }

    override fun showTxInfo(info: GalvoRiaTxInfo) {
        appManager.openTxConfirm(this, info)
        finish()
    }

    override fun close() {
        finish()
    }

    companion object {

        /**
         * The extra key must match the one read in init().
         */
        fun createIntent(context: Context, requestId: String): Intent {
            return Intent(context, GalvoRiaRouterTxActivity::class.java)
                .putExtra("arg.request_id", requestId)
        }
    }
}
