package com.melletix.presentation.galvoria.tx

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.base.CachedViewFragment
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.verse_card.GalvoRiaTxInfo
import app.binding.TransactionDetailBinding2 as FragmentGalvoRiaConfirmTxBinding
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.formatTimestamp
import kotlin.text.takeLast
import success.SuccessOperationConfig
import verse.cardauth.TransactionAuthPresenter

class GalvoRiaConfirmTxFragment : CachedViewFragment<TransactionAuthPresenter>(
        R.layout.fragment_verse_card_confirm_tx), TransactionAuthPresenter.TransactionAuthView {

    override val presenter = TransactionAuthPresenter.create(this)


    override val screenName: String?
        get() {
            return "transaction_authorization_details"
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter gets the transaction info before the click listeners exist, so a click
        // cannot reach it first. This holds only when the info is present.
        readTxInfoFromIntent()
        bindViews()
    }

    private fun bindViews() {

        binding.btnReject.setOnClickListenerSafe {
            presenter.onDeclineClicked()
        }

        binding.btnAction.setOnClickListenerSafe {
            presenter.onConfirmClicked()
        }
    }

    /**
     * Missing extras or an extra of another type return silently. The presenter then never
     * receives info and no details are shown.
     */
    private fun readTxInfoFromIntent() {
        val bundle = baseActivity.intent.extras ?: return
        // The key must match GalvoRiaConfirmTxActivity.createIntent.
        val info = bundle.getParcelable<Parcelable>("arg.tx_confirm.info") as? GalvoRiaTxInfo ?: return

        presenter.onTxInfoLoaded(info)
    }

    override fun showTxDetails(info: GalvoRiaTxInfo) {

        binding.timestamp.text = formatTimestamp(baseActivity, info.timestamp, isSecondInMilis = true)

        binding.cardName.text = getString(
            R.string.verse_card_auth_transaction_subtitle,
            info.maskedPan?.takeLast(8)
        )

        binding.amount.text = CurrencyFormatter.formatCurrencyMinor(info.amount, info.currencyAsset)
        binding.merchantName.text = info.merchantName

        // The details block is revealed only after every field has been filled.
        binding.txInfo.show()
    }

    override fun showLoading() {
        binding.loading.root.show()
    }

    override fun hideLoading() {
        binding.loading.root.hide()
    }

    /**
     * Each outcome opens the next screen and then finishes the host, so Back cannot return to an
     * already-answered confirmation.
     */
    override fun showSuccessScreen(successConfig: SuccessOperationConfig) {
        logoutManager.openSuccessScreen(baseActivity, successConfig)
        baseActivity.finish()
    }

    override fun showDeclineScreen() {
        logoutManager.openTxRejected(baseActivity)
        baseActivity.finish()
    }

    override fun showTokenExpired() {
        logoutManager.openTxExpired(baseActivity)
        baseActivity.finish()
    }

    override fun showErrorScreen() {
        logoutManager.openErrorScreen(baseActivity, "TX_CONFIRMATION_FAILED")
        baseActivity.finish()
    }

    private val binding by viewBinding(FragmentGalvoRiaConfirmTxBinding::bind)
}
