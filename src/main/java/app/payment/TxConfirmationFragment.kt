/*
 * Drives the confirmation screen for payment, request, deposit, wallet and split flows, as an
 * abstract base that each concrete flow fills in through its setup hooks. onViewCreated builds the
 * comment field, navbar and emoji selector, reads the activity's intent extras into a
 * TxConfirmationIntentBundle for the subclass, and then runs the remaining hooks. The presenter
 * then drives the screen through the DepositView callbacks, which show or hide views, set texts,
 * or open other screens through the navigator. Failures go through showError, which swaps the
 * content for the error view and picks a follow-up action from the API error code. Completion
 * paths write results into the host activity's own intent and finish it; Google Pay results and
 * loading-indicator bookkeeping are kept in fields shared across these callbacks.
 */
package app.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.Menu
import android.view.View
import android.webkit.WebView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.base.BackPressHandler
import app.base.CachedViewFragment
import app.invite.model.ContactListItem
import com.melletix.data.model.contacts.Contact as DatabaseDestination
import app.invite.item.EventTransaction
import app.invite.item.EventTransactionV2
import app.expense.DepositView
import com.melletix.data.model.groups.Participation as ParticipationItem
import app.expense.TxConfirmationPresenter
import app.extensions.hide
import app.extensions.setCompoundEndDrawable
import app.extensions.setHtmlTextWithLinks
import app.extensions.setVisible
import app.extensions.show
import app.extensions.viewBinding
import app.bankaccount.GooglePayRepository
import app.payment.cardflow.AddWalletCardAction
import app.payment.cardflow.CancelPaymentRequestAction
import app.payment.cardflow.DepositConfirmationAction
import app.payment.cardflow.GroupLeaveAction
import app.payment.cardflow.HelpPaymentAction
import app.payment.cardflow.PaymentRequestAction
import app.payment.cardflow.PledgePaymentAction
import app.payment.cardflow.SplitAction
import app.payment.cardflow.TxConfirmationIntentBundle
import app.payment.cardflow.TxConfirmationToolbarTitle
import app.payment.cardflow.TxKind
import app.payment.cardflow.TxMode
import app.payment.cardflow.TxStatus
import app.payment.cardflow.TxStatusOne
import app.payment.cardflow.TxStatusThree
import app.payment.cardflow.TxStatusTwo
import app.profile3.ProfileRepository
import scheduledpayment.recurrence.RecurrenceRule
import app.secureweb.WebDelegate
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.googlepay.GooglePayComponent
import com.melletix.R
import com.melletix.constants.CardType
import com.melletix.data.model.FormatType
import com.melletix.data.model.TextFormat
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.credit_cards.AdyenAction
import com.melletix.data.model.credit_cards.Card
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.generic.ErrorResponse
import com.melletix.data.model.groups.Amount
import com.melletix.data.model.multiwallets.WalletInfo
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.secure_web.WebviewBrowserInfo
import com.melletix.data.model.settings.Constants
import com.melletix.data.model.transaction.ExpenseTransaction
import com.melletix.data.model.transaction.TransactionResponse
import com.melletix.databinding.FragmentTxConfirmationBinding
import com.melletix.presentation.credit_card.bottomsheet.PaymentMethodMode
import dalnetec.paymentmethods.PaymentMethodsParams
import com.melletix.presentation.generic.BadgeType
import com.melletix.presentation.generic.ProcessingEmotionalType
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.presentation.settings.tierlimits.TierLimitsConstants
import com.melletix.presentation.support.SupportTicketType
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.CancelableConfig
import com.melletix.utils.CardFactory
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.showAlertForHost
import com.melletix.utils.DialogNegativeButton
import com.melletix.utils.DialogPositiveButton
import com.melletix.utils.getEmojiList
import com.melletix.utils.FeedbackMessage
import com.melletix.utils.FormatLinkSpan
import com.melletix.utils.LoadingTracker
import com.melletix.utils.currentZoneOffsetMinutes
import com.melletix.utils.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.Locale

/**
 * View component for handling all transactions confirmation in the app
 */
abstract class TxConfirmationFragment<P : TxConfirmationPresenter<*>> : CachedViewFragment<P>(R.layout.fragment_tx_confirmation), DepositView, BackPressHandler {
    /**
     * Assigned in onViewCreated after setupPresenter; openSecureWebView reads it, so a web launch
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var webDelegate: WebDelegate
    /**
     * Set only inside readArguments when the intent has extras, defaulting to an empty string when
     * "arg.type" is absent; with no extras at all it stays unset.
     */
    private lateinit var typeTransaction: String
    /**
     * Taken from "arg.group.id" in readArguments and null when that extra is missing.
     */
    private var groupId: String? = null
    /**
     * Created on the first startGooglePay call and reused afterwards; showPaymentMethod calls
     * startGooglePay first so this is set before use.
     */
    lateinit var googlePayComponent: GooglePayComponent
    /**
     * Holds only the alert opened by showPinDialog, so onPause can dismiss it; the other alerts in
     * this class are not stored here.
     */
    private var dialog: AlertDialog? = null

    /**
     * Given a show callback and a hide callback for loadingLayout; setReferenceNumber and
     * showMessageText start and end named processes, while close and dismiss start and end an
     * unnamed one.
     */
    private val progressHelper = LoadingTracker(
        { binding.loadingLayout.show() },
        { binding.loadingLayout.hide() }
    )

    /**
     * Every view access in this class goes through this binding, including the lambdas handed to
     * progressHelper.
     */
    val binding by viewBinding(FragmentTxConfirmationBinding::bind)

    /**
     * Shared tracker used by trackError, the bank-guarantee link and the presenter-facing
     * trackEvent.
     */
    private val analytics = AnalyticsTracker.getInstance()
    override val screenName: String = "confirmation"

    /**
     * Subclass hooks, run from onViewCreated in this order: setupPresenter, onTransactionReady
     * (only when the intent has extras), restoreState, setupListeners, setupViews, observeState.
     */
    abstract fun setupViews()
    abstract fun observeState()
    abstract fun setupPresenter()
    abstract fun onTransactionReady(bundle: TxConfirmationIntentBundle)
    abstract fun restoreState(savedInstanceState: Bundle?)
    abstract fun setupListeners()

    /**
     * Sends one raw event carrying the API error code; showError calls it only when that code is
     * non-null.
     */
    private fun trackError(error: String) {
        analytics.trackRaw(
            "tx_intent_with_error",
            mapOf("error" to error)
        )
    }

    /**
     * Loads the profile and routes by verification tier; the subscription is added to disposables
     * so it is dropped along with the fragment's other subscriptions.
     */
    private fun navigateToTierLimits() {
        ProfileRepository.create().getProfile()
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { profile: Profile? ->
                    applyTierRouting(profile)
                },
                {
                    // A failed profile load routes as if no profile existed, which
                    // applyTierRouting treats as TIER_3.
                    applyTierRouting(null)
                }
            )
            .addTo(disposables)
    }

    /**
     * A missing tier falls back to TIER_3's value, so a null profile opens the tier-limits screen;
     * for example a profile whose tier maps to TIER_1 opens identity verification instead.
     */
    private fun applyTierRouting(profile: Profile?) {
        val tier = TierLimitsConstants.Tier.fromTier(
            profile?.verificationTier ?: TierLimitsConstants.Tier.TIER_3.tier
        )
        when (tier) {
            TierLimitsConstants.Tier.TIER_0,
            TierLimitsConstants.Tier.TIER_1 -> navigator.openIdentityVerification(baseActivity)
            else -> navigator.openTierLimits(baseActivity, false)
        }
    }

    /**
     * Hides every content area and the bottom bar, then shows the error view with the server
     * message before choosing a follow-up by error code; codes not matched below keep only that
     * message and no primary action.
     */
    fun showError(errorResponse: ErrorResponse?) {
        binding.apply {
            loadingLayout.hide()
            amountBarrier.hide()
            container.hide()
            detailsContainer.hide()
            hideBottomBar()
            // Open hook; the default only hides the bank-guarantee notice, so a subclass override
            // decides what else stays visible under the error.
            bindCardsOnly()
            errorView.setDetail(errorResponse?.message)
            errorView.isFocusable = true
            errorView.isFocusableInTouchMode = true
            errorView.show()
        }

        // Only errors with a code are tracked; a network failure with no code sends no event.
        errorResponse?.error?.let {
            trackError(it)
        }

        // The network check comes first, so a network error never reaches the code-specific
        // branches and its detail is replaced with the no-connection text.
        if (errorResponse?.networkError == true)
            binding.errorView.setDetail(getString(R.string.error_no_connection))
        else if (APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT.name.equals(
                errorResponse?.error,
                ignoreCase = true
            )
        )
            // Matched case-insensitively, so "err_limit_amount_deposit" also lands here; the
            // button routes by tier and hides the error view but leaves this activity open.
            binding.errorView.setPrimaryActionWithHandler(getString(R.string.transfer_limit_raise_button)) {
                navigateToTierLimits()
                binding.errorView.hide()
            }
        else if (APIErrorType.ERR_PENDING_VERIFICATION.name.equals(
                errorResponse?.error,
                ignoreCase = true
            )
        ){
            // This branch acts at once rather than through a button: it finishes this activity and
            // opens the processing screen from it.
            binding.errorView.hide()
            baseActivity.finish()
            navigator.openProcessingView(baseActivity, ProcessingEmotionalType.TIER_LIMITS_1)
        }
        else if (APIErrorType.ERR_VERIFICATION_30_DAYS.name.equals(
                errorResponse?.error,
                ignoreCase = true
            )
        )
            // The button opens identity verification and then closes this screen with RESULT_OK,
            // so the caller sees success rather than cancel.
            binding.errorView.setPrimaryActionWithHandler(getString(R.string.email_button_upload_id)) {
                navigator.openIdentityVerification(baseActivity)
                binding.errorView.hide()
                baseActivity.setResult(Activity.RESULT_OK)
                baseActivity.finish()
            }
    }

    /**
     * Only the first call creates the component and fires onInitialized; later calls with another
     * payment method keep the first component.
     */
    private fun startGooglePay(paymentMethod: PaymentMethod) {
        if(!::googlePayComponent.isInitialized) {
            googlePayComponent = GooglePayRepository.createGooglePayComponent(baseActivity, paymentMethod)
            onInitialized()
        }
    }

    /**
     * Renders the guarantee text with links and records an analytics event whenever a link in it
     * is tapped.
     */
    private fun setupBankGuaranty() {
        binding.infoGuaranteed.setHtmlTextWithLinks(R.string.app_onboarding_guaranty_bank_spain) {
            analytics.trackEvent("guaranty_link_clicked")
        }
    }

    /**
     * Empty hook that subclasses may override; it runs once, right after the Google Pay component
     * is first created.
     */
    open fun onInitialized() {

    }

    /**
     * Besides the back button, gives the confirm button and the content container the same
     * card_elevation dimension.
     */
    private fun setupNavbar() {
        binding.navbar.apply {
            addLeftBackButton()
        }
        ViewCompat.setElevation(binding.confirm, resources.getDimensionPixelSize(R.dimen.card_elevation).toFloat())
        ViewCompat.setElevation(binding.container, resources.getDimensionPixelSize(R.dimen.card_elevation).toFloat())
    }

    /**
     * Writes the name into the amount view.
     */
    override fun setContactName(name: String?) {
        binding.amount.text = name
    }

    /**
     * Returns the canceled-request feedback text in the host's own intent under "arg.message" and
     * finishes with RESULT_OK.
     */
    override fun showTicketCount() {
        val intent = baseActivity.intent
        intent.putExtra("arg.message", getString(R.string.feedback_request_canceled))
        baseActivity.setResult(Activity.RESULT_OK, intent)
        baseActivity.finish()
    }

    override fun setPinVisible(visible: Boolean) {
        binding.pinContainer.isVisible = visible
    }

    /**
     * Each call with true binds the click to presenter.onCardSelectorClicked; false only hides the
     * selector.
     */
    override fun setDepositVisible(visible: Boolean) {
        if (visible) {
            binding.cardSelector.show()
            binding.cardSelector.setOnClickListenerSafe {
                presenter.onCardSelectorClicked()
            }
        } else {
            binding.cardSelector.hide()
        }
    }

    /**
     * CompoundButton fires this listener on programmatic changes too, so hideKeyboardPrompt and
     * showCvvPrompt also reach presenter.setVisibilityAndTrack once this is set.
     */
    override fun showVisibilityOptions() {
        binding.visibilityContainer.show()
        binding.visibilityIcon.setOnClickListenerSafe {
            presenter.onPrivacyHelp()
        }
        binding.visibilitySwitch.setOnCheckedChangeListener { _, isChecked -> presenter.setVisibilityAndTrack(isChecked) }
    }

    /**
     * Ignores shouldUpdate and finishes the activity through finishWithTransaction.
     */
    override fun showTransactionConfirmation(
        mode: TransactionConfirmationType,
        transaction: TransactionResponse,
        group: String?,
        shouldUpdate: Boolean
    ) {
        finishWithTransaction(mode, transaction, group)
    }

    /**
     * Unchecks the visibility switch, which also notifies the presenter if the listener has been
     * attached.
     */
    override fun hideKeyboardPrompt() {
        binding.visibilitySwitch.isChecked = false
    }

    /**
     * Only navigates to the pending screen; loadingLayout is not changed here.
     */
    override fun hideLoading() {
        navigator.openPendingView(baseActivity)
    }

    /**
     * Opens the privacy help screen; no input views are changed.
     */
    override fun clearInputs() {
        navigator.openPrivacyHelp(baseActivity)
    }

    /**
     * Passes the flag to the visibility bottom sheet that the navigator opens.
     */
    override fun setWalletVisible(visible: Boolean) {
        navigator.openVisibilityBottomSheet(baseActivity, visible)
    }

    /**
     * Formats the amount into the transfer-confirmation sentence shown in transferDetails.
     */
    override fun setAmountText(amount: String?) {
        binding.transferDetails.text = getString(R.string.app_transfer_confirmation, amount)
    }

    override fun showApiError(error: ErrorResponse) {
        showError(error)
    }

    override fun setBankDetailsVisible(visible: Boolean) {
        binding.transferDetails.isVisible = visible
    }

    /**
     * Opens a number picker hosted by this fragment, starting at position out of count.
     */
    override fun showPageIndex(position: Int, count: Int) {
        navigator.openNumberPicker(this, position, count)
    }

    override fun openAddCard() {
        navigator.openCreditCard(baseActivity, addCardFlow = AddCardFlow.ADD_NEW_CARD)
    }

    /**
     * LinkMovementMethod is needed for the clickable span built in buildContactUsText to react to
     * taps.
     */
    override fun showTimer() {
        binding.alertContainer.show()
        binding.alertText.text = buildContactUsText()
        binding.alertText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null count picks the quantity for zero; for example a count of 3 selects the plural form
     * for 3 and passes "3" as the format argument.
     */
    override fun showTicketCount(count: Int?) {
        binding.numTickets.text = resources.getQuantityString(
            R.plurals.transfer_confirmation_tickets,
            count ?: 0,
            count.toString()
        )
    }

    override fun openDeposit() {
        navigator.openDeposit(baseActivity, "DEPOSIT")
    }

    override fun setBlockingVisible(visible: Boolean) {
        navigator.openBlockingSheet(baseActivity, visible)
    }

    override fun setCardsVisible(visible: Boolean) {
        binding.chargeContainer.isVisible = visible
    }

    /**
     * Treats the name as an image URL loaded into the icon view.
     */
    @SuppressLint("ResourceType")
    override fun setCardName(name: String?) {
        ImageLoader.loadUrl(binding.icon, name)
    }

    override fun showCvvPrompt() {
        binding.visibilitySwitch.isChecked = true
    }

    /**
     * Shows the Google Pay card built by CardFactory in the selected-card row.
     */
    override fun showSuccess() {
        showSelectedCard(CardFactory.createGooglePayCard(resources))
    }

    /**
     * Several kinds share a title, for example GroupLeaveAction and DepositConfirmationAction both
     * show the bank-transfer summary title; any kind not listed gets the pay summary title.
     */
    override fun setCtaState(txConfirmToolbarTitle: TxKind) {
        binding.navbar.title = (
            when (txConfirmToolbarTitle) {
                HelpPaymentAction -> getString(R.string.pay_summary_view_title)
                PledgePaymentAction -> getString(R.string.transfer_confirmation_refund_title)
                PaymentRequestAction -> getString(R.string.request_summary_view_title)
                AddWalletCardAction -> getString(R.string.add_money_summary_view_title)
                GroupLeaveAction -> getString(R.string.bank_transfer_summary_view_title)
                DepositConfirmationAction -> getString(R.string.bank_transfer_summary_view_title)
                SplitAction -> getString(R.string.split_summary_view_title)
                TxConfirmationToolbarTitle.SplitActionText -> getString(R.string.edit_expense_button)
                TxConfirmationToolbarTitle.TelegramEventJoin -> getString(R.string.wallet_add_money_summary_view_title)
                TxConfirmationToolbarTitle.RemoveWalletCardAction -> getString(R.string.wallet_move_money_summary_view_title)
                CancelPaymentRequestAction -> getString(R.string.events_new_buy_details_title)
                // the card-flow actions keep the summary title
                else -> getString(R.string.pay_summary_view_title)
            }
        )
    }

    /**
     * Gathers device details for the presenter: locale tag, default-display size in pixels,
     * current zone offset in minutes and the WebView user agent; it shows or hides nothing.
     */
    override fun hideDialog() {
        val language = Locale.getDefault().toLanguageTag()
        val displayMetrics = DisplayMetrics()
        baseActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels.toString()
        val screenHeight = displayMetrics.heightPixels.toString()
        val timeZoneOffset = currentZoneOffsetMinutes().toString()
        // A throwaway WebView is built only to read its default user-agent string; WebView must be
        // created on the main thread.
        val userAgent = WebView(baseActivity).settings.userAgentString
        // WebviewBrowserInfo takes positional arguments, so the fixed media-type list and the
        // literal values must stay in the constructor's parameter order.
        presenter.loadNorleRen(
            WebviewBrowserInfo(
                userAgent,
                "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng," +
                        "*/*;q=0.8,application/signed-exchange;v=b3;q=0.9",
                screenWidth,
                screenHeight,
                "24",
                false,
                true,
                language,
                timeZoneOffset
            )
        )
    }

    /**
     * Forwards to presenter.onCardsLoaded without touching any view.
     */
    override fun showCardList() {
        presenter.onCardsLoaded()
    }

    override fun setSubmitState(visible: Boolean) {
        binding.divider.isVisible = visible
    }

    /**
     * A null contact leaves the detail view as it is; otherwise the detail is shown only when its
     * text is non-empty.
     */
    override fun setContact(contact: Contact?) {
        contact?.let {
            val detail = ContactListItem(it).getDetailText(baseActivity)
            setLinkVisible(detail.isNotEmpty())
            binding.detail.text = detail
        }
    }

    override fun setFeeVisible(visible: Boolean) {
        binding.confirm.setVisible(visible)
    }

    /**
     * Unknown or null text hides the badge; a parsed type's stringRes is used as the badge image
     * resource.
     */
    override fun setStatusText(statusText: String?) {
        val type = BadgeType.parseOrNull(statusText)
        if (type != null) {
            binding.verificationBadge.setImageResource(type.stringRes)
            binding.verificationBadge.show()
        } else {
            binding.verificationBadge.hide()
        }
    }

    override fun showNoMethods() {
        binding.errorView.hide()
    }

    /**
     * Focuses the comment field, via clearCards, only when it is empty and its top edge is within
     * the threshold in isCommentAboveKeyboard.
     */
    override fun showPaymentMethods() {
        if (isCommentAboveKeyboard() && isCommentEmpty()) clearCards()
    }

    /**
     * Open so subclasses can hide more than the guarantee notice when showError runs.
     */
    open fun bindCardsOnly() {
        binding.infoGuaranteed.hide()
    }

    override fun showBankGuaranty() {
        binding.infoGuaranteed.show()
    }

    /**
     * Posts focus and keyboard onto the comment view's queue 300 ms later; no cards are changed
     * here.
     */
    override fun clearCards() {
        binding.comment.postDelayed({ focusCommentField() }, 300L)
    }

    /**
     * A null or empty fee selects the short form; for example primary "€10" and fee "€0.50" select
     * the with-fee string carrying both values.
     */
    override fun showTwoFieldError(primary: String?, fee: String?) {
        binding.transferDetails.text = if (fee.isNullOrEmpty())
            getString(R.string.transfer_confirmation_details_short, primary)
        else
            getString(R.string.transfer_confirmation_details_with_fee, primary, fee)
    }

    /**
     * True shows the emoji selector and lifts both bars; false hides it and flattens the confirm
     * button.
     */
    override fun setInfoVisible(enabled: Boolean) {
        if (enabled)
            showBottomBar()
        else hideBottomBar()
    }

    /**
     * Opens the amount screen with the given amount, which may be null.
     */
    override fun showAmount(amount: Amount?) {
        navigator.openAmount(baseActivity, amount)
    }

    /**
     * Ends the named process that setReferenceNumber started with the same name.
     */
    override fun showMessageText(processName: String) {
        progressHelper.endProcess(processName)
    }

    /**
     * The end drawable comes from the card network, so a network CardType does not recognise gets
     * whatever getByName returns for it.
     */
    override fun showSelectedCard(card: Card) {
        binding.selectedCard.apply {
            text = card.name
            setCompoundEndDrawable(
                CardType.getByName(card.cardNetwork).imgRes,
                resources.getDimensionPixelSize(R.dimen.spinner_icon_size_x_large),
                resources.getDimensionPixelSize(R.dimen.spacing_small)
            )
        }
    }

    /**
     * setText fires the comment TextWatcher, so the presenter also receives this text; the cursor
     * is then moved to the end.
     */
    override fun setRecipientName(name: String?) {
        binding.comment.apply {
            setText(name)
            setSelection(text.toString().length)
        }
    }

    /**
     * Returns an empty string when the field has no text.
     */
    override fun getDescription(): String {
        return binding.comment.text?.toString() ?: ""
    }

    /**
     * Open so subclasses can replace the 3-D Secure launch; passes the request code and cookie
     * settings through to the delegate unchanged.
     */
    open fun openSecureWebView(webview: WebViewInfo, constants: Constants, requestCode: Int) {
        webDelegate.launch(webview, getString(R.string.transfer_3dsecure_confirmation), requestCode, constants.cookieSettings, true)
    }

    /**
     * Returns whatever openSecureWebView returns, which in this class is Unit.
     */
    override fun startWebView(info: WebViewInfo, constants: Constants, requestCode: Int): Any =
        openSecureWebView(info, constants, requestCode)

    /**
     * The alert cannot be dismissed by back or outside taps; contact-us opens email and finishes
     * with RESULT_OK, cancel finishes without setting a result.
     */
    override fun setTitle3Text(detail: String?) {
        showAlertForHost(
            FeedbackMessage(
                getString(R.string.error),
                detail
            ),
            DialogPositiveButton(
                getString(R.string.action_contact_us),
                onclick = { navigateToSendEmail() }
            ),
            DialogNegativeButton(getString(R.string.action_cancel), onclick = { baseActivity.finish() }),
            CancelableConfig(false),
        )
    }

    /**
     * Sets the description label verbatim, including null.
     */
    override fun setDescription(description: String?) {
        binding.description.text = description
    }

    override fun setDownloadDocumentsVisible(visible: Boolean) {
        binding.downloadDocuments.isVisible = visible
    }

    /**
     * The positive button routes by tier and leaves this activity open; the negative one finishes
     * it.
     */
    override fun setCurrency(message: String?) {
        showAlertForHost(
            FeedbackMessage(getString(R.string.error), message),
            DialogPositiveButton(
                getString(R.string.email_button_upload_id),
                onclick = { navigateToTierLimits() }
            ),
            DialogNegativeButton(getString(R.string.action_cancel), onclick = { baseActivity.finish() }),
            CancelableConfig(false),
        )
    }

    /**
     * Opens the mail composer to the support address and then closes this screen with RESULT_OK.
     */
    private fun navigateToSendEmail() {
        navigator.sendEmail(baseActivity, "support@app.example")
        finishWithResult()
    }

    override fun setOptionEnabled(enabled: Boolean) {
        // The option is adding a recipient not yet in the address book to it; this screen draws
        // no control for it, and Confirm stays as it is for every recipient and for a wallet move.
    }

    /**
     * A null wallet changes nothing; otherwise the wallet row replaces the destination list,
     * showing the emoji or a default icon and falling back to the main-wallet title when the alias
     * is null.
     */
    override fun showWallet(destination: WalletInfo?) {
        destination?.let {
            binding.walletContact.show()
            binding.containerDestinations.hide()
            if(it.emoji == null) {
                binding.walletEmoji.hide()
                binding.defaultWalletIcon.show()
            } else {
                binding.walletEmoji.show()
                binding.defaultWalletIcon.hide()
                binding.walletEmoji.text = it.emoji
            }
            binding.walletTitle.text = it.alias ?: getString(R.string.txlist_ui_main_wallet_title)
            binding.walletSubtitle.text = CurrencyFormatter.formatCurrencyMinor(it.balance.balance, it.balance.asset)
        }
    }

    override fun setHeader(header: String?) {
        binding.detail.text = header
    }

    /**
     * Empty on purpose in this class: the presenter callback triggers no navigation here.
     */
    override fun navigateAction() {
    }

    /**
     * The when has no else, so these three must cover every TxStatus; adding a status fails
     * compilation here until it is mapped.
     */
    override fun setButtonState(txConfirmIcon: TxStatus) {
        binding.icon.apply {
            setImageResource(
                when (txConfirmIcon) {
                    TxStatusOne -> R.drawable.ic_deposit
                    TxStatusTwo -> R.drawable.ic_bank
                    TxStatusThree -> R.drawable.ic_events
                }
            )
        }
    }

    override fun setSecurityNoticeVisible(visible: Boolean) {
        binding.securityNotice.isVisible = visible
    }

    override fun setTicketsVisible(visible: Boolean) {
        binding.numTickets.isVisible = visible
    }

    override fun setDestinationsVisible(visible: Boolean) {
        binding.containerDestinations.isVisible = visible
    }

    /**
     * Toggles the content container, not loadingLayout.
     */
    override fun setLoading(show: Boolean) {
        binding.container.setVisible(show)
    }

    override fun setLinkVisible(visible: Boolean) {
        binding.detail.setVisible(visible)
    }

    /**
     * Uses the base class's generic error handling with its default arguments.
     */
    override fun showFailure(throwable: Throwable) {
        manageGenericError(throwable)
    }

    /**
     * Calls the base handler directly with null and true, in contrast to showFailure's defaults.
     */
    override fun showCrash(throwable: Throwable) {
        super.manageGenericError(throwable, null, true)
    }

    /**
     * The first flag shows the comment container; the second enables typing into it, so the field
     * can be visible but locked.
     */
    override fun setButtonsEnabled(buttonsEnabled: Boolean, acceptRequestEnabled: Boolean) {
        binding.commentContainer.setVisible(buttonsEnabled)
        binding.comment.isEnabled = acceptRequestEnabled
    }

    /**
     * Hands the Adyen action to the navigator with the finish-redirection flow and the given
     * finish id.
     */
    override fun handleAdyenAction(action: AdyenAction, finishId: String) {
        navigator.handleAdyenAction(baseActivity, action, finishId, AddCardFlow.FINISH_REDIRECTION)
    }

    /**
     * Opens the error screen with the code and extra fields passed through unchanged.
     */
    override fun openErrorDetails(errorCode: String, extra: HashMap<String, String>) {
        navigator.openErrorScreen(baseActivity, errorCode, extra)
    }

    /**
     * Custom formats the caller's description resource with the amount, so callers pass a resource
     * id with that mode; for example SendAmount with "€10" yields the send-button string with
     * "€10", Empty clears the label, and any unlisted mode keeps the current label.
     */
    override fun setConfirmButton(txConfirmButtonText: TxMode, description: Int?, formattedAmount: String?) {
        binding.confirm.text =
            when (txConfirmButtonText) {
                TxMode.Custom -> getString(description ?: 0, formattedAmount)
                TxMode.Send -> getString(R.string.action_send)
                TxMode.SendAmount -> getString(R.string.transfer_confirmation_send_button, formattedAmount)
                TxMode.Request -> getString(R.string.action_request)
                TxMode.RequestAmount -> getString(R.string.transfer_confirmation_request_button, formattedAmount)
                TxMode.Deposit -> getString(R.string.funds_entry_deposit_button)
                TxMode.DepositAmount -> getString(R.string.funds_confirmation_deposit_button, formattedAmount)
                TxMode.Add -> getString(R.string.action_add)
                TxMode.AddMoneyAmount -> getString(R.string.wallets_add_money_cta, formattedAmount)
                TxMode.Move -> getString(R.string.action_move)
                TxMode.MoveMoneyAmount -> getString(R.string.wallets_move_money_cta, formattedAmount)
                TxMode.RefundPayment -> getString(R.string.transfer_confirmation_refund_button, formattedAmount)
                TxMode.RefundRequest -> getString(R.string.transfer_confirmation_refund_button, formattedAmount)
                TxMode.RemoveGuest -> getString(R.string.events_guest_list_remove)
                TxMode.Verify -> getString(R.string.action_verify)
                TxMode.AddCard -> getString(R.string.settings_cards_add_card)
                TxMode.AddBankAccount -> getString(R.string.bank_account_selection_add_new)
                TxMode.Next -> getString(R.string.action_next)
                TxMode.Join -> getString(R.string.action_join)
                TxMode.PayEvent -> getString(R.string.transfer_confirmation_send_button, formattedAmount)
                TxMode.PayRequest -> getString(R.string.transfer_confirmation_send_button, formattedAmount)
                TxMode.Withdraw -> getString(R.string.funds_entry_withdraw_button)
                TxMode.WithdrawAmount -> getString(R.string.funds_confirmation_withdraw_button, formattedAmount)
                TxMode.SplitConfirm -> getString(R.string.app_split_confirm_amount, formattedAmount)
                TxMode.SplitConfirmEdit -> getString(R.string.app_split_confirm_amount, formattedAmount)
                TxMode.Save -> getString(R.string.action_save)
                TxMode.Empty -> ""
                TxMode.NextStep -> getString(R.string.action_next)
                TxMode.ScheduledDetails -> getString(R.string.scheduled_p2p_details_cta)
                // the card-flow states keep the label the button has
                else -> binding.confirm.text
            }
    }

    /**
     * Only the confirm button's elevation is reset; the hidden selector keeps the elevation
     * showBottomBar gave it.
     */
    private fun hideBottomBar() {
        binding.fastSelector.hide()
        binding.confirm.elevation = 0f
    }

    private fun showBottomBar() {
        binding.fastSelector.show()
        binding.fastSelector.elevation =
            resources.getDimension(R.dimen.bottom_bar_elevation)
        binding.confirm.elevation = resources.getDimension(R.dimen.bottom_bar_elevation)
    }

    /**
     * Every change is forwarded after the edit, including programmatic setText and emoji inserted
     * by the fast selector.
     */
    private fun setupCommentWatcher() {
        binding.comment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.setComment(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Passes the currency first and the header second into the split-updated text shown in the
     * amount view.
     */
    override fun showDialogMessage(headerToShow: String?, physicalCurrency: String?) {
        binding.amount.text =
            getString(R.string.app_split_updated_amount, physicalCurrency, headerToShow)
    }

    /**
     * Opens the SCA challenge screen with the challenge string.
     */
    override fun setTitle3(challenge: String) {
        navigator.openScaChallenge(baseActivity, challenge)
    }

    /**
     * A null bundle skips everything, so onTransactionReady is not called; missing strings become
     * "", the amount defaults to 0 and tickets to 1, and a Serializable of another type becomes
     * null through the safe cast.
     */
    private fun readArguments(bundle: Bundle?) {
        bundle?.run {
            typeTransaction = getString("arg.type") ?: ""
            val amount = getLong("arg.amount")
            val currency = getString("arg.currency") ?: ""
            val destination = getString("arg.destination") ?: ""
            val transactionId = getString("arg.transaction_id") ?: ""
            val phoneName = getString("arg.phone_name") ?: ""
            @Suppress("DEPRECATION")
            val event = getParcelable<EventTransaction>("arg.event_tx")
            val eventV2 = getSerializable("arg.event_tx_v2") as? EventTransactionV2
            val tickets = getInt("arg_tickets", 1)
            @Suppress("DEPRECATION")
            val destinationList =
                getParcelableArrayList<DatabaseDestination>("arg.destination_list")
            // Prefers "arg.comment", then "arg.message"; onBackPressed writes "arg.comment" into
            // this same intent.
            val comment = getString("arg.comment") ?: getString("arg.message") ?: ""
            groupId = getString("arg.group.id")
            val txId = getString("arg.tx_id")
            val payerId = getString("arg.payer_id")
            val isEditable = getBoolean("arg.is_editable")
            val expenseId = getString("arg.expense.id")
            val memberId = getString("arg.member.id")
            @Suppress("DEPRECATION")
            val participationList = getParcelableArrayList<ParticipationItem>("arg.participation_list")
            @Suppress("DEPRECATION")
            val bankDestination = getParcelable<BankAccount>("arg.bank_destination")
            // A negative value means the flag was not passed
            val commentEditableFlag = getInt("arg.comment_editable", -1)
            // -1 (not passed) gives null, 0 gives false and any positive value gives true, so 5
            // also means editable.
            val commentEditable = if (commentEditableFlag >= 0) commentEditableFlag != 0 else null
            val walletSource = getSerializable("arg.from_walletid") as? WalletInfo
            val walletDestination = getSerializable("arg.to_walletid") as? WalletInfo
            val walletAction = getString("arg.wallet_action")
            @Suppress("DEPRECATION")
            val scheduledDate = getParcelable<RecurrenceRule>("arg.scheduled.date")
            @Suppress("DEPRECATION")
            val contact = getParcelable<Contact>("arg.contact")
            // Arguments are positional: the twelfth is always null here, and reordering the reads
            // above changes which field each value fills.
            onTransactionReady(
                TxConfirmationIntentBundle(
                    typeTransaction,
                    amount,
                    currency,
                    destination,
                    transactionId,
                    phoneName,
                    event,
                    eventV2,
                    tickets,
                    comment,
                    destinationList,
                    null,
                    groupId,
                    txId,
                    payerId,
                    isEditable,
                    expenseId,
                    memberId,
                    participationList,
                    bankDestination,
                    commentEditable,
                    walletSource,
                    walletDestination,
                    walletAction,
                    scheduledDate,
                    contact
                )
            )
        }
    }

    /**
     * Relies on the full string containing the link text; indexOf returns -1 otherwise, and
     * setSpan rejects a negative start.
     */
    private fun buildContactUsText(): SpannableString {
        val contactUsText = getString(R.string.loopers_confirmation_text_screen_contact_us)
        val fullText = getString(R.string.loopers_confirmation_text_screen_contact, contactUsText)
        val spannableString = SpannableString(fullText)

        val linkStartIndex = fullText.indexOf(contactUsText)
        // For example, link text of length 10 found at index 20 gives a span over [20, 30).
        val linkEndIndex = contactUsText.length + linkStartIndex

        spannableString.setSpan(
            FormatLinkSpan(
                baseActivity,
                { _, _ ->
                    navigator.openSupportTicket(this, parentFragmentManager, SupportTicketType.OTHER)
                },
                TextFormat(fullText, FormatType.VERSE.name, "/ifemptywontletclick")
            ),
            linkStartIndex, linkEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Null and empty both count as empty.
     */
    private fun isCommentEmpty(): Boolean {
        return binding.comment.text.isNullOrEmpty()
    }

    /**
     * True only on displays that are not high density and when the comment's top edge in window
     * pixels is at most half the densityDpi value; for example densityDpi 320 gives 160, so a top
     * of 140 passes.
     */
    private fun isCommentAboveKeyboard(): Boolean {
        val rect = Rect()
        binding.comment.getGlobalVisibleRect(rect)
        return !ViewUtils.isHighDensityDisplay(baseActivity.windowManager) &&
                ViewUtils.getDensityDpi(baseActivity.windowManager) / 2 >= rect.top
    }

    /**
     * Clears the pin request before rerunning the presenter's resume logic, so that logic sees the
     * cleared flag.
     */
    private fun onScaCancelledAction() {
        presenter.setPinRequested(false)
        presenter.onViewResumed()
    }

    /**
     * The safe call skips the step when the menu has no cancel item.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_cancel)?.isVisible = false
    }

    /**
     * A result without the "challenge.sca.result" extra, including a cancel with no data, is
     * handled as an SCA cancel; stream errors go to manageGenericError.
     */
    private fun activityForResult() {
        onActivityResultForRequestCode(REQUEST_GOOGLE_WALLET_PAY)
            .subscribe({ result ->
                val challenge = result.data?.getStringExtra("challenge.sca.result")
                if (challenge == null) {
                    onScaCancelledAction()
                } else {
                    presenter.onChallengeReceived(challenge)
                }
            }, ::manageGenericError)
            .addTo(disposables)
    }

    /**
     * The comment watcher and emoji selector are set before the subclass hooks, so comment text
     * set there reaches the presenter; readArguments runs before restoreState, and the result
     * listener subscribes last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCommentWatcher()
        setupNavbar()
        setupPresenter()
        webDelegate = WebDelegate(navigator, this)
        setupCardSelector()
        readArguments(baseActivity.intent.extras)
        restoreState(savedInstanceState)
        setupBankGuaranty()
        setupListeners()
        setupViews()
        observeState()
        activityForResult()
    }

    /**
     * Returns the typed comment under "arg.comment" with RESULT_CANCELED; returning false means
     * this handler does not consume the back press.
     */
    override fun onBackPressed(): Boolean {
        baseActivity.intent.apply {
            putExtra("arg.comment", binding.comment.text.toString())
            baseActivity.setResult(Activity.RESULT_CANCELED, this)
        }
        return false
    }

    /**
     * Emoji picked in the selector are appended into the comment input, which in turn triggers the
     * comment watcher.
     */
    private fun setupCardSelector() {
        binding.fastSelector.setItems(getEmojiList(baseActivity))
        binding.fastSelector.setSelectionAppendInput(binding.comment)
    }

    /**
     * Sets RESULT_OK without data and finishes the host activity.
     */
    private fun finishWithResult() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    /**
     * Requests focus before showing the keyboard so the keyboard attaches to the comment field.
     */
    private fun focusCommentField() {
        binding.comment.requestFocus()
        showKeyboard(binding.comment)
    }

    /**
     * Starts a named process; showMessageText with the same name ends it.
     */
    override fun setReferenceNumber(processName: String) {
        progressHelper.startProcess(processName)
    }

    /**
     * REQUEST_CANCEL reads isInvitation to choose between invitation-canceled and request-canceled
     * text; a null mode gets the generic success text and "arg.type" becomes the string "null".
     */
    fun finishWithTransaction(
        mode: TransactionConfirmationType?,
        transactionResponse: TransactionResponse,
        group: String?
    ) {
        val intent = baseActivity.intent
        val messageId = when (mode) {
            TransactionConfirmationType.REQUEST -> R.string.feedback_request_successful
            TransactionConfirmationType.REQUEST_CANCEL -> if (transactionResponse.isInvitation) R.string.feedback_invitation_canceled else R.string.feedback_request_canceled
            else -> R.string.feedback_transaction_successful
        }
        intent.apply {
            putExtra("arg.message", baseActivity.getString(messageId))
            putExtra("arg.event", transactionResponse.event)
            putExtra("arg.group", group)
            putExtra("arg.type", mode.toString())
            // Only the first new transaction is returned, and only when the list is non-empty.
            if (!transactionResponse.newTxs.isNullOrEmpty()) {
                val transaction = transactionResponse.newTxs?.get(0)
                putExtra("arg.transaction", transaction as Parcelable)
            }
            if (transactionResponse is ExpenseTransaction) {
                val expense = transactionResponse.expense
                putExtra("arg.expense", expense as Parcelable)
            }
        }
        baseActivity.setResult(Activity.RESULT_OK, intent)
        baseActivity.finish()
        // A zero/zero transition turns off the closing animation.
        baseActivity.overridePendingTransition(0, 0)
    }

    /**
     * For example fiat 1000 in the destination code and a rate of 0.5 gives the formatted fiat
     * amount followed by "(1 SRC = 0.5 DST)" using the two looked-up codes; the crypto amount goes
     * to the amount view in the source code.
     */
    @SuppressLint("SetTextI18n")
    override fun showSummary(
        cryptoAmount: Long,
        fiatAmount: Long,
        currencySrcAsset: String,
        currencyDstAsset: String,
        exchangeRate: Float
    ) {
        val currencyCode = CurrencyFormatter.getCurrencyCode2(currencyDstAsset)
        val originalCurrencyCode = CurrencyFormatter.getCurrencyCode2(currencySrcAsset)
        binding.amountToExchange.text =
            CurrencyFormatter.formatCurrencyMinor(fiatAmount, currencyCode) +
                    " (1 " + originalCurrencyCode + " = " + exchangeRate + " " + currencyCode + ")"
        binding.amount.text = CurrencyFormatter.formatCurrencyMinor(cryptoAmount, originalCurrencyCode)
    }

    /**
     * Kept in the dialog field so onPause can dismiss it; the positive button routes by tier, the
     * negative one finishes the activity.
     */
    override fun showPinDialog() {
        dialog = showAlertForHost(
            FeedbackMessage(
                getString(R.string.error),
                getString(R.string.err_withdraw_before_30_days)
            ),
            DialogPositiveButton(
                getString(R.string.email_button_upload_id),
                onclick = { navigateToTierLimits() }
            ),
            DialogNegativeButton(getString(R.string.action_cancel), onclick = { baseActivity.finish() }),
            CancelableConfig(false),
        )
    }

    companion object {
        /**
         * Request code whose results activityForResult listens for.
         */
        const val REQUEST_GOOGLE_WALLET_PAY = 37092
    }

    /**
     * Dismisses and forgets the stored dialog before the base pause runs, so it does not outlive
     * the pause.
     */
    override fun onPause() {
        dialog?.run {
            this.dismiss()
            dialog = null
        }
        super.onPause()
    }

    /**
     * Swaps the confirm button for the success layout; showConfirmButton reverses it.
     */
    override fun showPaymentSuccess() {
        binding.confirm.hide()
        binding.successLayout.show()
    }

    override fun showConfirmButton() {
        binding.confirm.show()
        binding.successLayout.hide()
    }

    /**
     * Maps onto PaymentMethodsParams: cashBackOption becomes the preselected card and emojiNeeded
     * decides whether Google Pay is offered.
     */
    override fun showCards(
        paymentMethods: List<Card>,
        cashBackOption: Card?,
        emojiNeeded: Boolean,
        cryptoAmount: Amount?,
        optionMode: PaymentMethodMode,
    ) {
        navigator.openPaymentMethods(
            baseActivity,
            PaymentMethodsParams(
                cards = paymentMethods,
                selectedCard = cashBackOption,
                showGooglePay = emojiNeeded,
                amount = cryptoAmount,
                mode = optionMode
            )
        )
    }

    /**
     * Reuses the component from the first call even if defaultPayment differs, then launches the
     * Google Pay sheet with a fixed request code.
     */
    override fun showPaymentMethod(defaultPayment: PaymentMethod) {
        startGooglePay(defaultPayment)
        googlePayComponent.startGooglePayScreen(baseActivity, 11211)
    }

    /**
     * Overload for thrown errors; API error bodies go through showError(ErrorResponse?).
     */
    override fun showError(error: Throwable) {
        manageGenericError(error)
    }

    override fun setTitle(title: String?) {
        binding.navbar.title = title
    }

    override fun setSubtitle(title: String?) {
        // Replaces transferDetails text, overwriting what setAmountText or showTwoFieldError
        // wrote.
        binding.transferDetails.text = title
    }

    /**
     * Enables or disables the amount view; its text is left as it is.
     */
    override fun setAmountEditable(editable: Boolean) {
        binding.amount.isEnabled = editable
    }

    override fun setSubmitVisible(visible: Boolean) {
        binding.confirm.isVisible = visible
    }

    override fun setRefreshVisible(visible: Boolean) {
        binding.loadingLayout.isVisible = visible
    }

    override fun hideBottomSheet() {
        binding.cardSelector.hide()
    }

    /**
     * Shows the error view as configured last; nothing is reset here.
     */
    override fun showRetry() {
        binding.errorView.show()
    }

    override fun hideError() {
        binding.errorView.hide()
    }

    override fun hideSpinner() {
        binding.loadingLayout.hide()
    }

    /**
     * Forwards the presenter's event name and parameters to analytics unchanged.
     */
    override fun trackEvent(sendError: String, map: HashMap<String, String>) {
        analytics.trackRaw(sendError, map)
    }

    override fun hidePaymentOptions() {
        binding.chargeContainer.hide()
    }

    /**
     * Restores the confirm button and hides the success layout.
     */
    override fun resetConfirmationState() {
        showConfirmButton()
    }

    /**
     * Shows loadingLayout directly, without going through progressHelper.
     */
    override fun showProgress() {
        binding.loadingLayout.show()
    }

    /**
     * Ends the unnamed process that close starts.
     */
    override fun dismiss() {
        progressHelper.endProcess()
    }

    /**
     * Starts an unnamed process on progressHelper; dismiss ends it.
     */
    override fun close() {
        progressHelper.startProcess()
    }

}
