/*
 * Shows the confirmation screen for a FenvoRio transfer and connects it to FenvoRioPresenter,
 * which loads the group and calls back into the view methods here. onViewCreated sets up the
 * views, registers listeners for activity results, then asks the presenter to load the group named
 * in the host activity's intent extras. Payment method selection, the SCA challenge, PIN entry and
 * web views run as separate screens; their results come back under fixed request codes and are
 * passed to the presenter. The flow ends with the host activity finishing, with RESULT_OK and a
 * message from showNoWebView or RESULT_CANCELED from cancelAndFinish.
 */
package com.melletix.presentation.transfer.confirmation.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.constants.CardType
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.groups.GroupResponse
import com.melletix.data.model.settings.CookieSettings
import com.melletix.data.model.transaction.TransferExchange
import com.melletix.data.model.transaction.TransferSimulation
import com.melletix.databinding.FragmentFenvoRioConfirmationBinding
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodMode
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.utils.CardFactory
import com.melletix.utils.SnackbarUtils
import app.expense.FenvoRioPresenter
import app.expense.TxConfirmationPresenter
import app.extensions.filterDataIntents
import app.extensions.formatAmount
import app.extensions.hide
import app.extensions.setCompoundEndDrawable
import app.extensions.show
import app.extensions.viewBinding
import io.reactivex.Flowable
import app.rx.addTo
import dalnetec.paymentmethods.PaymentMethodsParams
import app.secureweb.WebDelegate
import app.network.adapter.AuthSession
import transfers.TransferExchangeAdapter
import transfers.TransferSimulationAdapter
import app.ui.util.setOnClickListenerSafe as safeClick
import android.view.animation.AlphaAnimation
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.RecyclerView

class FenvoRioConfirmationFragment :
    CachedViewFragment<FenvoRioPresenter>(R.layout.fragment_group_settle_confirmation),
    FenvoRioPresenter.FenvoRioView {

    /**
     * The presenter is built with this fragment as its view, so every show/hide callback below
     * runs on this instance.
     */
    override val presenter = FenvoRioPresenter.create(this)

    private val binding by viewBinding(FragmentFenvoRioConfirmationBinding::bind)

    /**
     * Assigned in setupViews; showCookieSettings throws UninitializedPropertyAccessException if it
     * is called before onViewCreated has run setupViews.
     */
    private lateinit var webDelegate: WebDelegate

    override val screenName = ""

    /**
     * Order matters: setupViews assigns webDelegate, and the result subscriptions are registered
     * before loadGroupFromArgs, so the views and handlers exist before the presenter starts
     * calling back.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindClicks()
        bindActivityEvents()
        bindSCAResult()
        loadGroupFromArgs(baseActivity.intent.extras)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindClicks() {
        // Each tap flips the exchange list between visible and hidden, based on its current
        // visibility.
        binding.viewExchangeRates.safeClick {
            if (binding.recyclerExchanges.visibility == View.VISIBLE) {
                binding.recyclerExchanges.hide()
            } else {
                binding.recyclerExchanges.show()
            }
        }
        // Confirming does not send directly; the presenter's handleChallenge decides the next
        // step, such as the SCA challenge or PIN entry.
        binding.confirm.safeClick {
            presenter.handleChallenge()
        }
        binding.chargeContainer.safeClick {
            presenter.showPaymentMethods()
        }
    }

    /**
     * A result under request code 37092 with no "challenge.sca.result" string reloads the group
     * from the intent extras. A result that has the string passes it to checkConfirmationPin.
     */
    private fun bindSCAResult() {
        onActivityResultForRequestCode(37092)
            .subscribe({
                val result = it.data?.getStringExtra("challenge.sca.result")
                if (result == null) {
                    loadGroupFromArgs(baseActivity.intent.extras)
                } else {
                    presenter.checkConfirmationPin(result)
                }
            }, {
                manageGenericError(it)
            })
            .addTo(disposables)
    }

    private fun setupViews() {
        webDelegate = WebDelegate(logoutManager, this)
        setupToolbar()
        ViewCompat.setElevation(
            binding.toolbar,
            resources.getDimensionPixelSize(R.dimen.app_bar_elevation).toFloat()
        )
        ViewCompat.setElevation(
            binding.confirm, resources.getDimensionPixelSize(R.dimen.card_elevation).toFloat()
        )
        ViewCompat.setElevation(
            binding.container, resources.getDimensionPixelSize(R.dimen.card_elevation).toFloat()
        )
        binding.viewExchangeRates.setTintColor(R.attr.colorAccent)
        binding.recyclerExchanges.setLayoutManager(LinearLayoutManager(baseActivity))
        binding.recyclerExchanges.setHasFixedSize(true)
        binding.recyclerDestinations.setLayoutManager(LinearLayoutManager(baseActivity))
        binding.recyclerDestinations.setHasFixedSize(true)
    }

    private fun setupToolbar() {
        baseActivity.setSupportActionBar(binding.toolbar)
        showBackButton()
        binding.toolbar.setNavigationOnClickListener { cancelAndFinish() }
    }

    /**
     * Returns without loading when the extras are null or have no "arg.group_id". The amount uses
     * -1 as its default, so a missing extra gives null and 500 gives 500. A stored value of
     * exactly -1 is also read as null.
     */
    private fun loadGroupFromArgs(extras: Bundle?) {
        if (extras == null) return
        val groupId = extras.getString("arg.group_id")
        // -1 marks a missing amount
        val amount =
            if (extras.getLong("arg.amount", -1L) == -1L) null else extras.getLong("arg.amount")
        if (groupId != null) {
            presenter.loadGroup(groupId, amount)
        }
    }

    /**
     * Ends the host activity with RESULT_CANCELED, so the caller sees no result data.
     */
    private fun cancelAndFinish() {
        baseActivity.setResult(Activity.RESULT_CANCELED)
        baseActivity.finish()
    }

    /**
     * Replaces the loading indicator, confirm button and scrolling content with the error view.
     * showGenericError and showDepositLimitError call it before setting their detail text.
     */
    private fun showErrorState() {
        binding.loading.hide()
        binding.confirm.hide()
        binding.scrollContainer.hide()
        binding.errorView.isFocusable = true
        binding.errorView.isFocusableInTouchMode = true
        binding.errorView.show()
    }

    /**
     * Registers every activity-result listener this screen depends on; each subscription is added
     * to disposables.
     */
    private fun bindActivityEvents() {
        // sca webview close
        onActivityCancelResult(10038) {
            presenter.retryLoadGroup()
        }.doOnError { presenter.retryLoadGroup() }
            .retryWhen {
                it.flatMap {
                    manageGenericError(it)
                    Flowable.just(1)
                }
            }
            .subscribe({ presenter.onSettleComplete() }, { manageGenericError(it) })
            .addTo(disposables)

        // add card response
        onOkActivityResultForCode(9488)
            .filterDataIntents()
            .map { it.getParcelableExtra<Parcelable>("arg.card") as Card }
            .subscribe({ presenter.selectCard(it) }, { manageGenericError(it) })
            .addTo(disposables)

        // ask for visibility
        onOkActivityResultForCode(10138)
            .filterDataIntents()
            .filter { it.getStringExtra("arg_visibility") != null }
            .map { it.getStringExtra("arg_visibility") }
            .subscribe({
                if (it != null) {
                    presenter.setVisibility(it)
                }
            }, {
                manageGenericError(it)
            })
            .addTo(disposables)

        // An OK result from the presenter's web view request makes the presenter retry the web
        // view step.
        onOkActivityResultForCode(TxConfirmationPresenter.WEBVIEW_REQUEST)
            .subscribe({
                presenter.retryWebView()
            }, {
                manageGenericError(it)
            })
            .addTo(disposables)

        // selected card or Google Pay token
        onOkActivityResultForCode(11552)
            .filterDataIntents()
            .subscribe({
                handleResult(it)
            }, {
                manageGenericError(it)
            })
            .addTo(disposables)

        // selected card or Google Pay token
        onOkActivityResultForCode(15552)
            .filterDataIntents()
            .subscribe({
                handleResult(it)
            }, {
                manageGenericError(it)
            })
            .addTo(disposables)

        // Same pattern as code 10038: the cancel block reloads the group, errors are reported and
        // resubscribed, and emissions call onSettleComplete.
        onActivityCancelResult(31812) {
            presenter.retryLoadGroup()
        }.doOnError { presenter.retryLoadGroup() }
            .retryWhen {
                it.flatMap {
                    manageGenericError(it)
                    Flowable.just(1)
                }
            }
            .subscribe({ presenter.onSettleComplete() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    /**
     * A card in the result takes precedence, and only its id goes to the presenter. If there is
     * only a Google Pay token, the presenter stores it and a card built by CardFactory is
     * displayed. With neither extra, nothing changes.
     */
    private fun handleResult(intent: Intent) {
        val card = intent.getParcelableExtra<Card>("arg.card")
        val token = intent.getStringExtra("args.google_pay_token")
        if (card != null) {
            presenter.selectCardId(card.id)
        } else if (token != null) {
            presenter.setGooglePayToken(token)
            showSelectedCard(CardFactory.createGooglePayCard(resources))
        }
    }

    /**
     * The end drawable comes from CardType.getByName on the card network, sized with
     * spinner_icon_size_x_large and padded with spacing_small.
     */
    override fun showSelectedCard(card: Card) {
        binding.paymentMethod.text = card.name
        binding.paymentMethod.setCompoundEndDrawable(
            CardType.getByName(card.cardNetwork).imgRes,
            binding.paymentMethod.resources.getDimensionPixelSize(R.dimen.spinner_icon_size_x_large),
            binding.paymentMethod.resources.getDimensionPixelSize(R.dimen.spacing_small)
        )
    }

    //region View Methods

    override fun showCards(cards: List<Card>) {
        binding.chargeContainer.show()
    }

    override fun showPrivacyHelp() {
        logoutManager.openPrivacyHelp(baseActivity)
    }

    override fun showCardMissing() {
        binding.confirm.text = getString(R.string.action_next)
    }

    override fun showPinEntry(
        amount: Amount,
        onValidPinAction: (Pair<Int, String>) -> Flowable<GroupResponse>
    ) {
        // requestPin returns a tag. The presenter observes results under that tag, and
        // onValidPinAction runs once a valid PIN is entered.
        val tag = requestPin(
            PinConfirmType.SEND,
            amount.value to amount.currency,
            onValidPinAction
        )
        presenter.observeRequestPin(tag)
    }

    override fun showPaymentMethodsList(
        cards: List<Card>,
        defaultCard: Card?,
        canAddCards: Boolean,
        amount: Amount?
    ) {
        // Always opens the list in PaymentMethodMode.DEFAULT; canAddCards and amount are passed
        // through unchanged.
        val params =
            PaymentMethodsParams(cards, defaultCard, canAddCards, amount, PaymentMethodMode.DEFAULT)
        logoutManager.openPaymentMethods(baseActivity, params)
    }

    override fun hideCardSection() {
        binding.chargeContainer.hide()
    }

    override fun showChallenge(challenge: String) {
        logoutManager.openScaChallenge(baseActivity, challenge)
    }

    override fun showErrorWithRetry(throwable: Throwable) {
        manageGenericError(throwable, null, true)
    }

    override fun showUnavailable() {
        logoutManager.openPrivacySelection(baseActivity)
    }

    override fun showChargeAmount(amount: Amount?) {
        logoutManager.openAddCardOrGooglePay(baseActivity, amount)
    }

    override fun logApiError(throwable: Throwable) {
        logError(throwable)
    }

    /**
     * Launches the web view under request code 10038, the same code bindActivityEvents listens on
     * for a cancel.
     */
    override fun showCookieSettings(webview: WebViewInfo, cookieSettings: CookieSettings) {
        webDelegate.launch(
            webview,
            getString(R.string.transfer_3dsecure_confirmation),
            10038,
            cookieSettings,
            true
        )
    }

    override fun showError(throwable: Throwable) {
        manageGenericError(throwable)
    }

    override fun showGenericError(error: ErrorResponse) {
        showErrorState()
        binding.errorView.setDetail(error?.message)
    }

    /**
     * After this runs, setting isChecked in showPublicPrivacy or showPrivatePrivacy also fires
     * this listener whenever the state changes, which calls setPublicPrivacy again.
     */
    override fun clearPrivacyPending() {
        binding.visibilityContainer.show()
        binding.visibilityIcon.safeClick { presenter.showPrivacyHelp() }
        binding.visibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.setPublicPrivacy(isChecked)
        }
    }

    override fun showSimulationDone() {
        // post delays the scroll to the top until the view has processed its pending layout, so
        // freshly shown simulation rows do not leave the view scrolled down.
        binding.scrollContainer.post { binding.scrollContainer.scrollTo(0, 0) }
    }

    override fun showPublicPrivacy() {
        binding.visibilitySwitch.isChecked = true
    }

    override fun showDepositError(error: String, metadata: HashMap<String, String>) {
        logoutManager.openDepositError(baseActivity, error, metadata)
    }

    override fun showNoWebView() {
        // The activity's own launching intent is reused as the result intent, with the success
        // message added under "arg.message".
        val result = baseActivity.intent.apply {
            putExtra("arg.message", getString(R.string.feedback_transaction_successful))
        }
        baseActivity.setResult(Activity.RESULT_OK, result)
        baseActivity.finish()
    }

    override fun showPrivatePrivacy() {
        binding.visibilitySwitch.isChecked = false
    }

    /**
     * showLoading and hideLoading are a pair: the confirm button stays disabled and the content
     * hidden until hideLoading runs.
     */
    override fun showLoading() {
        binding.loading.show()
        binding.confirm.isEnabled = false
        binding.scrollContainer.hide()
    }

    /**
     * The snackbar's retry action runs handleChallenge again, the same entry point as the confirm
     * button.
     */
    override fun showFenvoRioFailure(error: ErrorResponse) {
        SnackbarUtils.showSnackbarWithActionText(
            view,
            getString(R.string.err_group_settle_tx_failed),
            getString(R.string.action_retry),
            { presenter.handleChallenge() },
            1
        )
    }

    /**
     * The secondary action opens the raise-limit screen, hides the error view and finishes this
     * activity, so the user does not return here.
     */
    override fun showDepositLimitError(error: ErrorResponse) {
        showErrorState()
        binding.errorView.setDetail(error?.message)
        binding.errorView.setSecondaryActionWithHandler(getString(R.string.transfer_limit_raise_button)) {
            logoutManager.openRaiseLimit(baseActivity)
            binding.errorView.hide()
            baseActivity.finish()
        }
    }

    override fun showTransfers(transferSimulations: List<TransferSimulation>) {
        binding.recyclerDestinations.setAnimatedAdapter(
            TransferSimulationAdapter(
                transferSimulations
            ), true
        )
        binding.recyclerDestinations.show()
        binding.destinationsHeader.show()
    }

    /**
     * The onboarding screen is opened before the shared AuthSession is cleared.
     */
    override fun showTokenError(error: ErrorResponse) {
        logoutManager.openOnboardingScreen(baseActivity)
        AuthSession.getOrCreate().clear()
    }

    override fun showPrivacyTotal(amount: Amount) {
        binding.confirm.text =
            getString(R.string.transfer_confirmation_send_button, amount.formatAmount())
    }

    /**
     * With an empty list, the whole exchanges container is hidden, not just the recycler.
     */
    override fun showExchanges(exchanges: List<TransferExchange>) {
        if (exchanges.isNotEmpty()) {
            binding.recyclerExchanges.setAnimatedAdapter(
                TransferExchangeAdapter(exchanges),
                true
            )
            binding.exchangesContainer.show()
        } else {
            binding.exchangesContainer.hide()
        }
    }

    override fun showTotalAmount(amount: Amount) {
        binding.amount.text = amount.formatAmount()
    }

    override fun showAmountAndFee(amount: Amount?, fee: Amount?) {
        // With a fee, both amounts fill transfer_confirmation_details_with_fee. Without one, only
        // the amount fills the short string.
        binding.charge.text = if (fee != null) {
            getString(
                R.string.transfer_confirmation_details_with_fee,
                amount?.formatAmount(),
                fee.formatAmount()
            )
        } else {
            getString(R.string.transfer_confirmation_details_short, amount?.formatAmount())
        }
    }

    override fun hideLoading() {
        binding.confirm.isEnabled = true
        binding.loading.hide()
        binding.scrollContainer.show()
    }

    override fun showOtherUserNotVerified(sendMoney: Boolean) {
        logoutManager.openIdentityVerificationOthers(baseActivity, sendMoney)
    }

    override fun showIdvContext(sendMoney: Boolean) {
        logoutManager.openIdentityVerificationScreen(baseActivity, sendMoney)
    }

    override fun showThreeDsExplanation() {
        logoutManager.openPrivaDex(baseActivity, "DEPOSIT")
    }

    override fun showFeatureFlagsError(error: Throwable?) {
        logError(error)
    }

    /**
     * Sets the adapter; with animate, its rows fade in as they are first laid out.
     */
    private fun RecyclerView.setAnimatedAdapter(adapter: RecyclerView.Adapter<*>, animate: Boolean) {
        // The layout animation is set before the adapter so it applies to the first layout of the
        // rows; for example, each row fades from alpha 0 to 1 over 300 ms. With animate false, any
        // animation set earlier stays in place.
        if (animate) layoutAnimation = LayoutAnimationController(AlphaAnimation(0f, 1f).apply { duration = 300 })
        this.adapter = adapter
    }

    /**
     * Forwards the action and finishId to openAdyenRedirection with AddCardFlow.FINISH_REDIRECTION
     * as the flow.
     */
    override fun showAdyenAction(action: AdyenAction, finishId: String) {
        logoutManager.openAdyenRedirection(
            baseActivity,
            action,
            finishId,
            AddCardFlow.FINISH_REDIRECTION
        )
    }

    //endregion

    companion object
}
