/*
 * Runs the account deletion screen. It reads an optional balance from the host activity's intent
 * and fills the description with the referral reward. After a confirmed delete tap it requests a
 * web view from LoginRepository, behind a PIN prompt when a PIN is set. A result logs out, opens
 * onboarding, optionally opens a web view, and finishes the activity; a wrong-PIN error replays
 * the delete tap. Every subscription goes into disposables.
 */
package com.melletix.presentation.settings.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.credit_cards.WebViewResponse
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.utils.Logger
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.DialogManager
import app.extensions.applySchedulers
import app.extensions.debouncedClicks
import app.extensions.doOnFinish
import app.extensions.hide
import app.extensions.show
import io.reactivex.Flowable
import app.login.SessionPresenter
import app.referral2.ReferralRepository
import app.res.ViewIds
import app.rx.addTo
import app.repository.SettingsRepository
import app.login2.LoginRepository

class DeleteAccountFragment : BaseFragment() {

    /**
     * Set in setupViews; fetchReferral and deleteAccount use them, so setupViews must run before
     * either.
     */
    private lateinit var loginViewModel: SessionPresenter
    private lateinit var userViewModel: LoginRepository
    private lateinit var inviteDataStore: ReferralRepository
    /**
     * Set by readArguments; it is null only when the activity intent has no extras, and it decides
     * hasMoneyFlag in deleteAccount.
     */
    private var amount: Long? = null

    /**
     * Emits the option picked in the red-accented confirm dialog; bindViews keeps only POSITIVE.
     */
    private fun showDeleteDialog(): Flowable<DialogManager.Option> = DialogManager.showAccentDialog(baseActivity,
            getString(R.string.account_delete_toast_title),
            getString(R.string.account_delete_toast_description),
            getString(R.string.account_delete_toast_delete),
            getString(R.string.account_delete_toast_cancel),
            R.attr.redColor
    )

    private fun fetchReferral() {
        inviteDataStore.observeReferralStatus()
                .applySchedulers()
                .subscribe({
                    // Shows the formatted inviter reward; the empty error handler leaves the
                    // layout's own text if the status fails to load.
                    requireView().findViewById<TextView>(ViewIds.descriptionText).text = getString(R.string.account_delete_description_no_amount,
                            it.referralRewardInviterAmountFormatted)
                }, { })
                .addTo(disposables)
    }

    private fun hideLoading() {
        requireView().findViewById<AppCompatButton>(ViewIds.deleteButton).show()
        requireView().findViewById<ProgressBar>(ViewIds.deleteProgress).hide()
    }

    private fun showLoading() {
        requireView().findViewById<AppCompatButton>(ViewIds.deleteButton).hide()
        requireView().findViewById<ProgressBar>(ViewIds.deleteProgress).show()
    }

    /**
     * Copy of this [WebViewInfo] keeping only url, method, post data and finish url
     */
    private fun WebViewInfo.copyRequest() =
            WebViewInfo(
                    this.url,
                    this.method,
                    this.postData,
                    this.finishUrl,
                    null
            )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    /**
     * readArguments and setupViews use requireView, which is valid here because onCreateView has
     * returned the layout. setupViews assigns the repositories before bindViews lets clicks reach
     * deleteAccount.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readArguments(activity?.intent?.extras)
        setupViews()
        bindViews()
    }

    private fun setupViews() {
        loginViewModel = SessionPresenter.create()
        userViewModel = LoginRepository.create()
        inviteDataStore = ReferralRepository.create()
        baseActivity.setSupportActionBar(requireView().findViewById(ViewIds.toolbar))

        fetchReferral()
        initToolbarWithTitleId(requireView().findViewById<Toolbar>(ViewIds.toolbar), R.string.settings_list_delete_account, true)
    }

    private fun readArguments(bundle: Bundle?) {
        bundle?.let {
            // getLong returns 0 for an absent key, so a missing amount acts as a zero balance and
            // keeps the amount views hidden; 1500 would be formatted as minor units with its
            // currency and shown.
            val amount = it.getLong("arg.amount")
            val currency = it.getString("arg.currency")

            this.amount = amount
            if (amount != 0L) {
                requireView().findViewById<TextView>(ViewIds.amountText).text = CurrencyFormatter.formatCurrencyMinor(amount, currency)
                requireView().findViewById<RelativeLayout>(ViewIds.amountContainer).show()
                requireView().findViewById<TextView>(ViewIds.amountNote).show()
            }
        }
    }

    private fun bindViews() {
        requireView().findViewById<AppCompatButton>(ViewIds.homeButton).debouncedClicks()
                .subscribe({
                    logoutManager.openHomeScreen(baseActivity)
                }, ::showFatalError)
                .addTo(disposables)

        requireView().findViewById<AppCompatButton>(ViewIds.deleteButton).debouncedClicks()
                .flatMap { showDeleteDialog() }
                .filter { it == DialogManager.Option.POSITIVE }
                .subscribe({ deleteAccount() }, ::showFatalError)
                .addTo(disposables)
    }

    private fun deleteAccount() {
        // Captures the integer half of the PIN result for the error handler; stays 0 when no PIN
        // is set.
        var pin = 0
        val pinEnabled = SettingsRepository.create().isPinSet()
        val amount = this.amount
        // true when amount is null or nonzero, null when it is exactly 0: 0 gives null, 1500 gives
        // true.
        val hasMoneyFlag = if (amount == null || amount != 0L) true else null
        (if (pinEnabled) {
            requestPin(PinConfirmType.DELETE_ACCOUNT) { (valueInt, valueString) ->
                pin = valueInt
                userViewModel.fetchWebView(valueString, hasMoneyFlag).toFlowable()
            }
        } else {
            // With no PIN set, the fixed string 0000 is sent in the PIN's place.
            userViewModel.fetchWebView("0000", hasMoneyFlag).toFlowable()
        }).applySchedulers()
                .doOnSubscribe { showLoading() }
                .filter { it is WebViewResponse }
                .map { it as? WebViewResponse }
                .switchIfEmpty(Flowable.just(WebViewResponse()))
                .doOnFinish { hideLoading() }
                .subscribe({
                    Logger.d("DELETE_ACCOUNT", "OK")
                    loginViewModel.logout()
                    logoutManager.openOnboardingScreen(baseActivity)
                    // Opens only when the response carries a URL, passing a copy that drops the
                    // fifth WebViewInfo value.
                    it?.webview?.url?.let { _ ->
                        logoutManager.openWebView(this, getString(R.string.settings_list_delete_account), it.webview!!.copyRequest(), 10048, null)
                    }
                    baseActivity.finish()
                }, {
                    // Only an APIError with code ERR_USER_PIN_WRONG, case ignored, retries.
                    // resetLoadingState is called when the integer PIN value is 1, then a
                    // programmatic delete tap reopens the confirm dialog. showFatalError still
                    // runs for every error.
                    if (it is APIError) {
                        it.error?.let { error ->
                            if (APIErrorType.ERR_USER_PIN_WRONG.name.equals(error.error, ignoreCase = true)) {
                                if (pin == 1) {
                                    resetLoadingState()
                                }
                                requireView().findViewById<AppCompatButton>(ViewIds.deleteButton).performClick()
                            }
                        }
                    }
                    showFatalError(it)
                }).addTo(disposables)
    }
}
