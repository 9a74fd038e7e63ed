/*
 * Drives a card settings screen. init gathers the card summary, feature flags, rewards, default
 * wallet, subscriptions and Google Pay token state into one GalvoRiaWrapper through a chain of Rx
 * stages, then buildRows turns that wrapper into list rows for the view. The loaded wrapper and
 * card are kept in fields, and block, unblock and PAN reveal actions change them and re-render the
 * rows without a new load. Google Pay enrollment can be deferred: onAddGooglePayClick stores a
 * resume action that onResume later consumes. A wallet refresh listener registered in init sets a
 * flag that onResume turns into one view reload, and release removes that listener before the base
 * class disposes the subscriptions collected in disposables.
 */
package com.melletix.presentation.galvoria.detail.redesign

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.ErrorTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.biometric.DecryptMapResult
import app.verse.card.GalvoRiaRepository
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.TapAndPayClient
import com.melletix.R
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.roundup.RoundUpStatus
import com.melletix.data.model.verse_card.GooglePayEnrollmentData
import com.melletix.data.model.verse_card.MCState
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaInfo
import com.melletix.data.model.verse_card.GalvoRiaWrapper
import com.melletix.data.model.verse_card_mc.GalvoRiaPlasticOrder
import com.melletix.utils.Logger
import com.melletix.velvatro.data.BiometricResult
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.CurrencyFormatter
import app.extensions.applySchedulers as applyCompletableSchedulers
import app.extensions.applySchedulers
import app.extensions.applySchedulers as applyNewThreadSchedulers
import app.extensions.doOnFinish
import app.extensions.hasApiError as hasErrorType
import app.extensions.isNetworkError as isConnectionError
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.subscribeWithCompletionAction
import app.extensions.toErrorResponse
import app.extensions.toApiError
import app.verse.googlepay.EnrollmentListener
import app.verse.googlepay.EnrollmentManager
import app.verse.googlepay.WalletClientProvider
import app.bootstrap.ifAllNotNull
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.rxkotlin.addTo
import app.dradelin.BlockButtonCard
import app.dradelin.ButtonCard
import app.dradelin.CardListAdapter
import app.dradelin.FloatingButtonCard
import app.dradelin.GooglePayRowAdapter
import app.dradelin.InactiveRewardsAdapter
import app.dradelin.RewardsActiveAdapter
import app.dradelin.RewardsAdapter
import app.profile.ProfileRepository
import text.ResourceText
import app.rewards.api.RewardsRepository
import app.settings.SettingsRepository
import success.SuccessOperationConfig
import app.subscriptions.SubscriptionRepository
import app.wallet2.WalletRepository

/**
 * Presenter for the card settings screen. It loads the card and its related data into one
 * GalvoRiaWrapper, builds the list rows from it, and handles blocking, PAN reveal and Google Pay
 * enrollment.
 */
@Suppress("TooManyFunctions")
class NewGalvoRiaSettingsPresenter(
    override var ui: NewGalvoRiaSettingsView,
    private val biometricOperationsManager: BiometricEncryptor,
    internal val dataStore: GalvoRiaRepository,
    private val profileDataStore: ProfileRepository,
    private val settingsProvider: SettingsRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val googlePayProvider: EnrollmentManager,
    private val rewardsDataStore: RewardsRepository,
    private val walletsDataStore: WalletRepository,
    private val subscriptionsDataStore: SubscriptionRepository,
) : BasePresenter<NewGalvoRiaSettingsPresenter.NewGalvoRiaSettingsView>(ui) {

    /**
     * Values that can be stored in resumeAction; onResume acts only on GOOGLE_PAY.
     */
    enum class ResumeAction {
        DELETE_CARD, DECRYPT_PAN, GOOGLE_PAY
    }

    /**
     * Every screen change the presenter makes goes through this view, and GenericErrorListener
     * lets it take generic errors as well.
     */
    interface NewGalvoRiaSettingsView : BasePresenter.BaseView, GenericErrorListener {
        fun reload()
        fun setCardDetailsVisible(visible: Boolean)
        fun hideCardDetails()
        fun showCardInfo(cardInfo: GalvoRiaInfo)
        fun hideBlockLoading()
        fun showDecryptLoading()
        fun hideCardInfo()
        fun showSuccessSheet(config: SuccessOperationConfig)
        fun openInfo()
        fun showErrorState(error: Throwable)
        fun hideErrorState()
        fun openPlasticDelivery(galvoRia: MasterCardGalvoRia?)
        fun openPlasticOrder()
        fun showError(error: Throwable)
        fun openRewards(subscriptionFree: Boolean)
        fun showProfilePicture(url: String?)
        fun showErrorDialog(error: Throwable)
        fun openRoundUpSettings()
        fun hideLoading()
        fun showLoading()
        fun showCardDetails()
        fun showBlockLoading()
        fun showItems(items: List<ListItem>)
        fun openCardOptions(blocked: Boolean?, isInDelivery: Boolean?)
        fun openSubscriptions()
        fun openAtmInfo()
        fun requestAuthentication()
        fun openRoundUpOnboarding()
        fun showCardUnavailable()
        fun startGooglePayEnrollment(data: GooglePayEnrollmentData)
        fun showContent()
        fun hideDecryptLoading()
    }

    companion object {
        /**
         * Builds each repository through its own create factory and uses the shared analytics
         * tracker, so callers supply only the view and the biometric encryptor.
         */
        fun create(ui: NewGalvoRiaSettingsView, biometricOperationsManager: BiometricEncryptor) =
            NewGalvoRiaSettingsPresenter(
                ui = ui,
                biometricOperationsManager = biometricOperationsManager,
                dataStore = GalvoRiaRepository.create(),
                profileDataStore = ProfileRepository.create(),
                settingsProvider = SettingsRepository.create(),
                analyticsTracker = AnalyticsTracker.getInstance(),
                googlePayProvider = EnrollmentManager.create(),
                rewardsDataStore = RewardsRepository.create(),
                walletsDataStore = WalletRepository.create(),
                subscriptionsDataStore = SubscriptionRepository.create())
    }

    /**
     * Wrapper from the last successful init. Block and unblock success change its card state and
     * re-render rows from it; while it is null they only update masterCard and hide the block
     * loading.
     */
    private var cardWrapper: GalvoRiaWrapper? = null
    /**
     * Card that the user actions work on, set from wrapper.cardGalvoRia after loading. While it is
     * null, blocking, unblocking and PAN reveal do nothing, plastic delivery shows an error and
     * decryptData fails.
     */
    private var masterCard: MasterCardGalvoRia? = null
    /**
     * Issuer token id, kept only when applyTokenState finds an active token; it becomes the
     * resumeToken of the enrollment data, and enrollGooglePay passes true to enroll when it is
     * non-null.
     */
    internal var googlePayTokenId: String? = null
    /**
     * Set just before authentication is requested and cleared in onResume, so one request leads to
     * at most one Google Pay start.
     */
    private var resumeAction: ResumeAction? = null
    /**
     * Written only while the round-up row is built; it stays false when that row is left out, and
     * onRoundUpClick then opens onboarding.
     */
    private var roundUpsEntryVisible = false
    /**
     * Set by the wallet refresh listener; onResume clears it before reloading, so several wallet
     * changes still give one reload.
     */
    private var refreshPending = false
    /**
     * True while decrypted card info is on screen, so the next PAN click hides it instead of
     * decrypting again; a successful block resets it.
     */
    private var pendingPanReveal = false

    fun updateNavBar() {
        // The profile is fetched off the main thread and only its picture URL is shown; any
        // failure goes to ui.showError and does not touch the card chain.
        profileDataStore.profile().subscribeNewThreadObserveMain()
            .subscribe({ ui.showProfilePicture(it.pictureURL) }, ui::showError).addTo(disposables)
    }

    fun setCardWrapper(cardWrapper: GalvoRiaWrapper?) {
        this.cardWrapper = cardWrapper
    }

    fun setRefreshPending(refreshPending: Boolean) {
        this.refreshPending = refreshPending
    }

    /**
     * Each stage takes the wrapper and passes it on. The rewards, wallet and subscription stages
     * fall back to the unchanged wrapper on error, so one failing source does not fail the whole
     * screen. If the card has no masked PAN, the Google Pay stage passes the wrapper on without a
     * Google Pay button.
     */
    fun init(
        flags: ArrayList<String>?,
        startGooglePayEnrollmentData: Boolean?,
        tapAndPayClient: TapAndPayClient,
    ) {
        // The profile picture loads on its own subscription, so a profile failure does not stop
        // the card from loading.
        updateNavBar()
        // Registered before the card load, so a wallet change from this point on marks a reload
        // for the next onResume.
        scheduleCardRefresh()
        // A failed summary fetch reaches handleError through the subscriber. A stage whose Maybe
        // completes empty drops the wrapper, and the chain then completes without rendering; the
        // wallet and subscription stages prevent this by falling back to the wrapper with
        // switchIfEmpty.
        fetchGalvoRiaSummary()
            .flatMapMaybe { wrapper -> loadRowsWithFlags(flags, wrapper) }
            .flatMapMaybe { loadRewardsCard(it) }
            .flatMapMaybe { loadWalletCard(it) }
            .flatMapMaybe { loadSubscriptionState(it) }
            .flatMap { wrapper -> listGooglePayTokens(tapAndPayClient, wrapper.cardGalvoRia, wrapper) }
            .map {
                // Computed after all stages, on the final wrapper that buildPlasticOrderRow reads;
                // it stays null when the card has no plastic order.
                it.plasticOrderDelivered = isPlasticOrderDelivered(it)
                it
            }
            .applySchedulers()
            .doOnSubscribe {
                // Before the chain starts, the loading state is shown and any error state from an
                // earlier attempt is cleared.
                ui.showLoading()
                ui.hideErrorState()
            }
            .doOnFinish { ui.hideLoading() }
            .subscribe({ wrapper ->
                setCardWrapper(wrapper)
                // The card is also kept on its own, because block, PAN and Google Pay actions read
                // masterCard rather than the wrapper.
                setMasterCard(wrapper.cardGalvoRia)
                // Renders the rows and, when the caller asked for it, starts the Google Pay flow
                // straight away.
                onCardLoadedStatic(wrapper, startGooglePayEnrollmentData)
            }, { handleError(it) })
            .addTo(disposables)
    }

    fun setMasterCard(masterCard: MasterCardGalvoRia?) {
        this.masterCard = masterCard
    }

    fun onResume() {
        // Only a wallet change flagged by scheduleCardRefresh triggers this reload; ordinary
        // resumes do nothing here.
        if (refreshPending) {
            refreshPending = false
            ui.reload()
        }
        // Back from the passcode set-up that a Google Pay tap asked for: Google Pay starts only
        // once the passcode is on. Either way the request is used up, so backing out drops it.
        if (resumeAction == ResumeAction.GOOGLE_PAY) {
            resumeAction = null
            if (settingsProvider.isNotificationsEnabled()) initGooglePay()
        }
    }

    // Marks the screen for a reload once the wallets change
    private fun scheduleCardRefresh() {
        walletsDataStore.addRefreshListener { setRefreshPending(true) }
    }

    /**
     * Null means there is no plastic order; otherwise the status is compared with DELIVERED
     * ignoring case, so "delivered" gives true and any other status gives false.
     */
    private fun isPlasticOrderDelivered(wrapper: GalvoRiaWrapper): Boolean? {
        val status = wrapper.cardGalvoRia.plasticOrder?.status ?: return null
        return status.equals(GalvoRiaPlasticOrder.Status.DELIVERED.name, true)
    }

    /**
     * The first available card is taken as the primary card and cast to MasterCardGalvoRia; an
     * empty availableCards list makes first() throw, and another card type fails the cast, and
     * either error ends the init chain in handleError.
     */
    private fun fetchGalvoRiaSummary(): Flowable<GalvoRiaWrapper> {
        val maybe = dataStore.getGalvoRiaSummary()
        return maybe.flatMapPublisher { summary ->
            val primaryCard = summary.availableCards.first() as MasterCardGalvoRia
            // Any error from the key fetch or CardKeyLookup is replaced by the
            // EmptyCardWrapperFallback result for the same card, so CardSummaryApplier still runs
            // and this stage does not fail the screen.
            biometricOperationsManager.getMasterPublicKey()
                .flatMap(CardKeyLookup(this, primaryCard))
                .onErrorReturn(EmptyCardWrapperFallback(primaryCard))
                .map(CardSummaryApplier(summary))
        }
    }

    /**
     * Every error resumes with the unchanged wrapper. An ApiException whose response says rewards
     * are not eligible is passed over quietly; any other error has its error key tracked when an
     * error response can be read from it.
     */
    private fun loadRewardsCard(wrapper: GalvoRiaWrapper): Maybe<GalvoRiaWrapper> {
        val maybe = rewardsDataStore.rewardsFullSummary()
        return maybe
            .map(RewardsSummaryApplier(wrapper))
            .onErrorResumeNext { error: Throwable ->
                if (error is ApiException && error.toErrorResponse()?.isRewardsNotElegible() == true) {
                    Maybe.just(wrapper)
                } else {
                    error.toErrorResponse()?.error?.let { ErrorTracker.create().trackErrorKey(it) }
                    Maybe.just(wrapper)
                }
            }
    }

    /**
     * An error and an empty result both give back the unchanged wrapper, so the subscriptions row
     * is simply left out.
     */
    private fun loadSubscriptionState(wrapper: GalvoRiaWrapper): Maybe<GalvoRiaWrapper> {
        val maybe = subscriptionsDataStore.getSummary()
        return maybe
            .map(SubscriptionsFilter(wrapper))
            .onErrorResumeNext { _: Throwable -> Maybe.just(wrapper) }
            .switchIfEmpty(Maybe.just(wrapper))
    }

    /**
     * RoundUpWalletApplier returns a Maybe, hence flatMap. Because onErrorResumeNext comes after
     * switchIfEmpty, an error from either step still yields the unchanged wrapper.
     */
    private fun loadWalletCard(wrapper: GalvoRiaWrapper): Maybe<GalvoRiaWrapper> {
        val maybe = walletsDataStore.getDefaultWallet()
        return maybe
            .flatMap(RoundUpWalletApplier(wrapper))
            .switchIfEmpty(Maybe.just(wrapper))
            .onErrorResumeNext(Maybe.just(wrapper))
    }

    fun onBlockSwitch() {
        // The segment names the state being switched to: a blocked card tracks "unblocked" and any
        // other card, including a null one, tracks "blocked".
        val segment = if (masterCard?.isBlocked() == true) {
            "unblocked"
        } else {
            "blocked"
        }
        trackBlockSwitch(segment)
        // Tracking happens before this check, so with no card the event is still sent while
        // blockCard does nothing.
        if (masterCard?.isBlocked() == true) {
            unblockCard()
        } else {
            blockCard()
        }
    }

    private fun unblockCard() {
        // Block loading is hidden here on error and in onCardUnblockedSuccess on success; the
        // error itself also goes to handleError.
        masterCard?.let { card ->
            dataStore.unblockCard(card.id)
                .applySchedulers()
                .doOnSubscribe { ui.showBlockLoading() }
                .doOnError { ui.hideBlockLoading() }
                .subscribe({ onCardUnblockedSuccess() }, { handleError(it) })
                .addTo(disposables)
        }
    }

    private fun blockCard() {
        // Same flow as unblockCard, with onCardBlockedSuccess hiding the loading on success.
        masterCard?.let { card ->
            dataStore.blockCard(card.id)
                .applySchedulers()
                .doOnSubscribe { ui.showBlockLoading() }
                .doOnError { ui.hideBlockLoading() }
                .subscribe({ onCardBlockedSuccess() }, { handleError(it) })
                .addTo(disposables)
        }
    }

    fun onAtmClick() {
        analyticsTracker.trackEventAttributes("verse_card_new_main_ATM_click")
        ui.openAtmInfo()
    }

    /**
     * The id is used as given, without the prefix that buildRow adds; the switch listener is what
     * drives block and unblock.
     */
    private fun buildRowWithOptions(
        id: String,
        icon: Int,
        title: ResourceText,
        blockedTitle: ResourceText? = null,
        description: ResourceText? = null,
        isBlocked: Boolean = false,
        onClickListener: () -> Unit = {},
        onSwitchListener: ((Boolean) -> Unit)? = null,
    ): ListItem = BlockButtonCard.Model(
        id,
        icon,
        title,
        blockedTitle,
        description,
        isBlocked,
        onClickListener,
        onSwitchListener)

    /**
     * The id gets the "galvoria_button_id_" prefix, so callers pass only the suffix.
     */
    private fun buildRow(
        id: String,
        icon: Int,
        title: ResourceText,
        blockedTitle: ResourceText? = null,
        description: ResourceText? = null,
        isBlocked: Boolean = false,
        showDivider: Boolean = false,
        label: ResourceText? = null,
        labelColor: Int = -1,
        labelBackground: Int = -1,
    ): ListItem = ButtonCard.Model(
        "galvoria_button_id_$id",
        icon,
        title,
        blockedTitle,
        description,
        isBlocked,
        showDivider,
        label,
        labelColor,
        labelBackground)

    private fun buildGooglePayRow(isBlocked: Boolean): ListItem = GooglePayRowAdapter.Model(
        "galvoria_google_pay_id",
        isBlocked)

    private fun buildCardRow(wrapper: GalvoRiaWrapper): ListItem = CardListAdapter.CardModel(
        "galvoria_id",
        wrapper.cardGalvoRia.isBlocked())

    fun enrollGooglePay(client: WalletClientProvider, data: GooglePayEnrollmentData) {
        // The third argument is true only when a resume token is present. Loading is hidden
        // through subscribeWithCompletionAction, and success only logs and tracks an event.
        googlePayProvider.enroll(client, data, data.resumeToken != null)
            .applyCompletableSchedulers()
            .doOnSubscribe { ui.showLoading() }
            .subscribeWithCompletionAction { ui.hideLoading() }
            .subscribe({
                Logger.d("VerseGooglePay", "Calling enrollment success")
                analyticsTracker.trackCompleted("mc_enroll_xpays_started")
            }, { ui.showError(it) })
            .addTo(disposables)
    }

    private fun authenticateAndShowCard(d: DecryptMapResult) {
        // Runs only through decryptAndRun, so nothing is shown unless authentication succeeded.
        // The masked PAN argument is ignored, and pendingPanReveal makes the next click hide the
        // info.
        decryptAndRun(d) { _, cardHolderName, pan, expiryMonth, expiryYear, cvv ->
            ui.showCardInfo(GalvoRiaInfo(cardHolderName, pan, expiryMonth, expiryYear, cvv))
            pendingPanReveal = true
        }
    }

    fun onDecryptPanClick() {
        // Works only for a loaded, unblocked card: a null card gives null, which is not equal to
        // false, so nothing happens. Otherwise it toggles between decrypting and hiding.
        if (masterCard?.isBlocked() == false) {
            if (!pendingPanReveal) {
                decryptCardData()
            } else {
                ui.hideCardInfo()
                pendingPanReveal = false
            }
        }
    }

    private fun decryptCardData() {
        // Uses enrollRsa false and the default forceRemote false; errors are mapped with
        // toApiError before they are shown.
        decryptData(false)
            .applyNewThreadSchedulers()
            .doOnSubscribe { ui.showDecryptLoading() }
            .doOnFinish { ui.hideDecryptLoading() }
            .subscribe({ authenticateAndShowCard(it) }, { ui.showError(it.toApiError()) })
            .addTo(disposables)
    }

    private fun decryptAndRun(
        d: DecryptMapResult,
        onDecrypted: (
            nickName: String,
            cardHolderName: String,
            pan: String,
            expiryMonth: String,
            expiryYear: String,
            cvv: String,
        ) -> Unit,
    ) {
        // The callback runs only when the result is AUTHENTICATED and the card, its expiration
        // month and its expiration year are all non-null; otherwise it returns without any UI
        // feedback. The name is first and last name joined by one space, and PAN and CVC are read
        // from the decrypted map under "PAN" and "CVC".
        if (BiometricResult.AUTHENTICATED == d.result) {
            val card = masterCard
            val expiryMonth = card?.expirationMonth
            ifAllNotNull(card, expiryMonth, masterCard?.expirationYear) { galvoRia, month, year ->
                onDecrypted(
                    galvoRia.maskedPan.orEmpty(),
                    galvoRia.cardholderFirstName + " " + galvoRia.cardholderLastName,
                    d.getDecryptedValue("PAN"),
                    month,
                    year,
                    d.getDecryptedValue("CVC"))
            }
        }
    }

    /**
     * forceRemote is handed to CardTokenFetcher: initGooglePay passes true, while decryptCardData
     * keeps the default false.
     */
    private fun decryptData(
        enrollRsa: Boolean,
        forceRemote: Boolean = false,
    ): Flowable<DecryptMapResult> {
        // Results with a null decrypted map are filtered out, so subscribers only see usable data.
        // With no card the Flowable fails with "GalvoRia is empty" and never touches the
        // repository.
        return masterCard?.let { galvoRia ->
            biometricOperationsManager.getMasterPublicKey()
                .flatMap(CardTokenFetcher(forceRemote, this, galvoRia))
                .observeOnMain()
                .map(EncryptedCardFieldsMapper)
                .flatMap { biometricOperationsManager.encryptValues(enrollRsa, it) }
                .filter { it.getDecrypted() != null }
        } ?: Flowable.error(Throwable("GalvoRia is empty"))
    }

    fun onCardOptionsClick() {
        analyticsTracker.trackEventAttributes("verse_card_new_main_cardoptions_click")
        // Both arguments are null when no card is loaded, and the delivery flag is also null when
        // the card has no plastic order.
        ui.openCardOptions(masterCard?.isBlocked(), masterCard?.plasticOrder?.isInDelivery())
    }

    fun onCardInfoDismissed() {
        // The visibility flag and the hide call are paired, mirroring onCardDetailsClick.
        ui.setCardDetailsVisible(false)
        ui.hideCardDetails()
    }

    fun onAddGooglePayClick() {
        analyticsTracker.trackEventAttributes("verse_card_add_gpay_click")
        // When the passcode is off, GOOGLE_PAY is recorded as the resume action before the
        // passcode set-up is requested, and onResume goes on with it.
        if (settingsProvider.isNotificationsEnabled()) {
            initGooglePay()
        } else {
            resumeAction = ResumeAction.GOOGLE_PAY
            ui.requestAuthentication()
        }
    }

    private fun initGooglePay() {
        // Passes forceRemote true. The expiry strings are parsed with toInt, so a non-numeric
        // value throws inside the consumer, and the subscriber routes that error to handleError.
        // The CVC is not used, and cardId falls back to an empty string when no card is set.
        decryptData(false, true)
            .applySchedulers()
            .doOnSubscribe { ui.showLoading() }
            .doOnFinish { ui.hideLoading() }
            .subscribe({ d ->
                decryptAndRun(d) { nickName, cardHolderName, pan, expiryMonth, expiryYear, _ ->
                    ui.startGooglePayEnrollment(GooglePayEnrollmentData(
                        cardId = masterCard?.id.orEmpty(),
                        cardHolderName = cardHolderName,
                        pan = pan,
                        maskedPan = nickName,
                        expirationMonth = expiryMonth.toInt(),
                        expirationYear = expiryYear.toInt(),
                        resumeToken = googlePayTokenId))
                }
            }, { handleError(it) }).addTo(disposables)
    }

    fun onPlasticCardClick() {
        analyticsTracker.trackEventAttributes("verse_card_new_main_plastic_card_click")
        ui.openPlasticOrder()
    }

    /**
     * Null unless an active Google Pay token was found during the last load.
     */
    fun getSelectedTokenId() = googlePayTokenId

    fun onPlasticInDeliveryClick() {
        analyticsTracker.trackEventAttributes("vc_new_main_plastic_card_indelivery")
        // Only the card id is checked; when it is non-null the whole card is passed to the view.
        when (masterCard?.id) {
            null -> ui.showError(Throwable("Card not available"))
            else -> ui.openPlasticDelivery(masterCard)
        }
    }

    fun onRewardsClick(subscriptionFree: Boolean) {
        analyticsTracker.trackEventAttributes("rewards_card_entrypoint_click")
        ui.openRewards(subscriptionFree)
    }

    fun onRoundUpClick() {
        analyticsTracker.trackEventAttributes("round_up_click")
        // roundUpsEntryVisible is set only while building the round-up row, so before any render
        // this always opens onboarding.
        when (roundUpsEntryVisible) {
            true -> ui.openRoundUpSettings()
            else -> ui.openRoundUpOnboarding()
        }
    }

    fun onCardDetailsClick() {
        ui.setCardDetailsVisible(true)
        ui.showCardDetails()
        analyticsTracker.trackEventAttributes("verse_card_new_main_card_details_click")
    }

    fun onSubscriptionsClick() {
        ui.openSubscriptions()
        analyticsTracker.trackEventAttributes("subscriptions_entry_point_click")
    }

    fun onDeleteCardClick() {
        // Only shows the sheet built by deleteSuccessSheet; this method sends no request to a
        // repository.
        ui.showSuccessSheet(deleteSuccessSheet())
    }

    fun onInfoClick() {
        ui.openInfo()
        analyticsTracker.trackEventAttributes("verse_card_new_main_info_click")
    }

    private fun deleteSuccessSheet(): SuccessOperationConfig {
        // The sheet config uses a bundled animation file, title and subtitle strings, a confirm
        // button text and a fixed screen name.
        val animation = SuccessOperationConfig.AnimationImage("delete_card_animation.json")
        val title = ResourceText(R.string.verse_card_delete_card_successfully_title)
        val subtitle = ResourceText(R.string.verse_card_delete_card_successfully_subtitle)
        val buttonText = ResourceText(R.string.action_got_it)
        return SuccessOperationConfig(
            title = title,
            description = subtitle,
            primaryAction = buttonText,
            image = animation,
            screenName = "verse_card_delete_successful")
    }

    override fun release() {
        // The wallet listener is removed before the base release runs, so a later wallet change
        // cannot set refreshPending on a released presenter.
        walletsDataStore.removeRefreshListener()
        super.release()
    }

    private fun onTokenNotFound(wrapper: GalvoRiaWrapper): Maybe<GalvoRiaWrapper> {
        // A card with no Google Pay token for its masked PAN gets the add button, and the
        // deactivated status is tracked.
        trackDeactivatedStatus()

        return Maybe.just(wrapper)
            .map {
                it.googlePayButtonVisible = true
                it
            }
    }

    private fun trackDeactivatedStatus() {
        val props = mapOf("status" to "deactivated")

        analyticsTracker.trackCompleted("mc_xpays_status", props)
    }

    private fun onCardLoadedStatic(wrapper: GalvoRiaWrapper, startGooglePayEnrollmentData: Boolean?) {
        // Content is shown first. When both pan and cvc are null, the unavailable notice appears,
        // but the rows are still rendered.
        ui.showContent()
        if (wrapper.pan == null && wrapper.cvc == null) {
            ui.showCardUnavailable()
        }

        renderRows(wrapper)

        // Only an explicit true starts enrollment, taking the same path as a tap, including the
        // authentication check; null and false do not.
        if (startGooglePayEnrollmentData == true) {
            onAddGooglePayClick()
        }
    }

    private fun renderRows(wrapper: GalvoRiaWrapper) {
        ui.showItems(buildRows(wrapper))
    }

    private fun buildRows(wrapper: GalvoRiaWrapper): MutableList<ListItem> {
        // Rows always appear in this order: card, Google Pay, rewards, subscriptions, block
        // switch, round-up, ATM, card options, plastic. The card, block, ATM and options rows are
        // always present, and the rest depend on the wrapper.
        return mutableListOf<ListItem>().apply {
            add(buildCardRow(wrapper))

            if (wrapper.googlePayButtonVisible) {
                add(buildGooglePayRow(wrapper.cardGalvoRia.isBlocked()))
            }

            // The flag picks between the two rewards row styles; in both, no row is added when
            // totalRewardsEarned is null.
            if (wrapper.isNewRewardsEntryPointEnabled) {
                buildRewardsRow(wrapper)?.let { add(it) }
            } else {
                buildRewardsEntryRow(wrapper)?.let { add(it) }
            }

            // A subscriptions row needs featured status, at least one subscription and a non-null
            // balance, which buildSubscriptionRow checks.
            if (wrapper.subscriptionsStatus.featuredEnabled &&
                wrapper.subscriptionsStatus.subscriptionList.isNotEmpty()
            ) {
                buildSubscriptionRow(wrapper)?.let { add(it) }
            }

            add(buildRowWithOptions(
                id = "verse_card_block_row_id",
                icon = R.drawable.ic_lock,
                title = ResourceText(R.string.galvoria_new_block_card_row),
                blockedTitle = ResourceText(R.string.galvoria_new_unblock_card_row),
                isBlocked = wrapper.cardGalvoRia.isBlocked(),
                onSwitchListener = { onBlockSwitch() }))

            // Building this row also updates roundUpsEntryVisible, which onRoundUpClick reads.
            if (wrapper.roundUpStatus.featureEnabled) {
                add(buildRoundUpRow(wrapper))
            }

            add(buildAtmRow(wrapper.currentTotalWithdrawals, wrapper.totalAtmWithdrawals))

            add(buildRow(
                id = "card_options_row",
                icon = R.drawable.ic_settings_black,
                title = ResourceText(R.string.galvoria_new_card_options_row),
                showDivider = true))

            val isPlasticCountryAvailable = wrapper.plasticCountryAvailable
            // Even in an available country, buildPlasticOrderRow returns null once the order is
            // delivered.
            if (isPlasticCountryAvailable) {
                buildPlasticOrderRow(wrapper)?.let { add(it) }
            }
        }
    }

    private fun buildPlasticOrderRow(wrapper: GalvoRiaWrapper): ListItem? {
        val isInDelivery = wrapper.plasticOrderDelivered
        // Null (no order) gives the ordering row with its price, false gives the already-ordered
        // row, and true gives no row; for example, status "delivered" yields true and the row is
        // dropped.
        return when (isInDelivery) {
            null -> buildPlasticRow(wrapper)
            false -> buildFloatingRow(
                id = "plastic_row",
                icon = R.drawable.ic_mc_settings,
                blockedIcon = R.drawable.ic_mc_settings_blocked,
                title = ResourceText(R.string.verse_card_physical_order_success_title),
                description = ResourceText(R.string.verse_card_main_screen_card_physical_card_ordered_subtitle),
                isBlocked = false,
                plasticOrderDelivered = false)
            true -> null
        }
    }

    private fun buildRewardsRow(wrapper: GalvoRiaWrapper): ListItem? {
        // A zero total gives the inactive model with trending rewards. Any other total gives the
        // active model with the amount formatted from minor units and the logos of the in-progress
        // rewards.
        val total = wrapper.totalRewardsEarned ?: return null
        return if (total.value == 0L) {
            InactiveRewardsAdapter.Model("galvoria_rewards_id", wrapper.trendingRewards)
        } else {
            RewardsActiveAdapter.Model(
                "galvoria_rewards_id",
                ResourceText(R.string.settings_rewards_entrypoint_2_title),
                ResourceText(R.string.settings_rewards_entrypoint_2_subtitle,
                    CurrencyFormatter.formatCurrencyMinor(total.value, total.currencySymbol)),
                wrapper.inProgressRewards.map { it.logoUrl })
        }
    }

    private fun buildRewardsEntryRow(wrapper: GalvoRiaWrapper): ListItem? {
        // Same split as buildRewardsRow, but the third argument is false for a zero total and true
        // once something has been earned.
        val total = wrapper.totalRewardsEarned ?: return null
        return if (total.value == 0L) {
            RewardsAdapter.Model(
                "galvoria_rewards_id",
                ResourceText(R.string.vc_rewards_entrypoint_1st),
                false)
        } else {
            RewardsAdapter.Model(
                "galvoria_rewards_id",
                ResourceText(R.string.vc_rewards_entrypoint_2,
                    CurrencyFormatter.formatCurrencyMinor(total.value, total.currencySymbol)),
                true)
        }
    }

    private fun buildSubscriptionRow(wrapper: GalvoRiaWrapper): ListItem? {
        // A null balance drops the row. Otherwise the rewards active model is reused, with the
        // subscription total and the merchant logos.
        val total = wrapper.subscriptionsStatus.subscriptionBalance ?: return null

        return RewardsActiveAdapter.Model(
            "subscriptions_id",
            ResourceText(R.string.subscriptions_entry_point_title),
            ResourceText(R.string.subscriptions_entry_point_subtitle,
                CurrencyFormatter.formatCurrencyMinor(total.value, total.currencySymbol)),
            wrapper.subscriptionsStatus.subscriptionList.map { it.merchantLogo })
    }

    private fun loadRowsWithFlags(
        flags: ArrayList<String>?,
        wrapper: GalvoRiaWrapper,
    ): Maybe<GalvoRiaWrapper> =
        featureFlagsObservable(flags).map(FeatureFlagsApplier(wrapper))

    private fun featureFlagsObservable(featureFlags: List<String>?): Maybe<List<String>> =
        (featureFlags?.let { Maybe.just(it) } ?: profileDataStore.featureFlags()).subscribeNewThreadObserveMain()

    /**
     * The id gets the "galvoria_floating_button_id_" prefix, so callers pass only the suffix.
     */
    private fun buildFloatingRow(
        id: String,
        icon: Int,
        blockedIcon: Int,
        title: ResourceText,
        description: ResourceText,
        isBlocked: Boolean,
        plasticOrderDelivered: Boolean?,
    ): ListItem = FloatingButtonCard.Model(
        "galvoria_floating_button_id_$id",
        icon,
        blockedIcon,
        title,
        description,
        isBlocked,
        plasticOrderDelivered)

    private fun buildPlasticRow(wrapper: GalvoRiaWrapper): ListItem {
        // The price subtitle appears only when the price value is above zero; a null price or zero
        // shows the fee subtitle instead. For example, a value of 500 is formatted from minor
        // units with its currency symbol.
        val price = wrapper.plasticPrice?.value
        val currencySymbol = wrapper.plasticPrice?.currencySymbol
        return buildFloatingRow(
            id = "plastic_row",
            icon = R.drawable.ic_mc_settings,
            blockedIcon = R.drawable.ic_mc_settings_blocked,
            title = ResourceText(R.string.galvoria_new_plastic_row_title),
            description = if (price != null && price > 0L) {
                ResourceText(R.string.verse_card_new_plastic_row_subtitle,
                    CurrencyFormatter.formatCurrencyMinor(price, currencySymbol))
            } else {
                ResourceText(R.string.verse_card_new_plastic_row_FEE_subtitle)
            },
            isBlocked = wrapper.cardGalvoRia.isBlocked(),
            plasticOrderDelivered = null)
    }

    /**
     * Example: with current 1 and total 3, the title and the subtitle get "2" remaining of "3".
     * When current reaches or passes total, the title gets "0" and total and the fee text is
     * shown, so the remaining count is never negative.
     */
    private fun buildAtmRow(current: Int, total: Int) =
        if (current < total) {
            buildRow(id = "free_atm_row",
                icon = R.drawable.ic_atm_withdrawal,
                showDivider = true,
                title = ResourceText(R.string.galvoria_new_ATM_row_title,
                    listOf((total - current).toString(), total.toString())),
                description = ResourceText(R.string.galvoria_new_ATM_row_subtitle,
                    listOf((total - current).toString(), total.toString())))
        } else {
            buildRow(id = "free_atm_row",
                icon = R.drawable.ic_atm_withdrawal,
                showDivider = true,
                title = ResourceText(
                    R.string.galvoria_new_ATM_row_title,
                    listOf("0", total.toString())),
                description = ResourceText(R.string.verse_card_main_screen_ATM_fee_body))
        }

    private fun buildRoundUpRow(wrapper: GalvoRiaWrapper): ListItem {
        // The entry counts as visible when round-ups are active or were activated before;
        // onRoundUpClick then opens settings instead of onboarding.
        roundUpsEntryVisible = wrapper.roundUpStatus.isRoundUpsActive || wrapper.roundUpStatus.userHasActivatedBefore
        val roundUpStatus = wrapper.roundUpStatus
        val (label, labelColor, labelBackground) = roundUpLabel(roundUpStatus)
        return buildRow(id = "roundups_row",
            icon = R.drawable.ic_round_up_br,
            showDivider = true,
            title = ResourceText(R.string.roundup_entrypoint_title),
            description = when {
                // An active round-up with a null walletName gets no description. A user who only
                // activated before still gets the "new" subtitle.
                roundUpStatus.isRoundUpsActive -> roundUpStatus.walletName
                    ?.let { ResourceText(R.string.roundup_entrypoint_subtitle_saved, it) }
                else -> ResourceText(R.string.roundup_entrypoint_subtitle_new)
            },
            label = label,
            labelColor = labelColor,
            labelBackground = labelBackground)
    }

    /**
     * The triple holds the label text, text color and background color. Active is checked first,
     * so it wins over activated-before, and a user who never activated gets the "new" label.
     */
    private fun roundUpLabel(roundUpStatus: RoundUpStatus) = when {
        roundUpStatus.isRoundUpsActive -> Triple(
            ResourceText(R.string.roundup_entrypoint_label_active),
            R.color.avocado_main,
            R.color.avocado_light)
        roundUpStatus.userHasActivatedBefore -> Triple(
            ResourceText(R.string.roundup_entrypoint_label_disabled),
            R.color.shadow_medium,
            R.color.shadow_surface)
        else -> Triple(
            ResourceText(R.string.roundup_entrypoint_label_new),
            R.color.avocado_main,
            R.color.avocado_light)
    }

    private fun onCardBlockedSuccess() {
        // Hides any revealed card data state, and both the stored card and the wrapper's card are
        // set to BLOCKED so the rows render blocked without a reload.
        pendingPanReveal = false
        masterCard?.state = MCState.BLOCKED

        ui.hideBlockLoading()

        cardWrapper?.let {
            it.cardGalvoRia.state = MCState.BLOCKED
            renderRows(it)
        }
    }

    private fun onCardUnblockedSuccess() {
        // Unlike blocking, this leaves pendingPanReveal as it is; both card references are set to
        // ACTIVE before the rows are re-rendered.
        masterCard?.state = MCState.ACTIVE

        ui.hideBlockLoading()

        cardWrapper?.let {
            it.cardGalvoRia.state = MCState.ACTIVE
            renderRows(it)
        }
    }

    private fun handleError(error: Throwable) {
        // The first match wins: connection errors first, then the card-blocked API type, which
        // shows the unavailable notice without an error state, then ApiException, then everything
        // else.
        when {
            error.isConnectionError() -> ui.showError(error)
            error.hasErrorType(APIErrorType.ERR_CARDINAL_CARD_BLOCKED) -> ui.showCardUnavailable()
            error is ApiException -> {
                handleApiError(error)
                ui.showErrorState(error)
            }
            else -> {
                ui.showErrorDialog(error)
                ui.showErrorState(error)
            }
        }
    }

    /**
     * Errors from the token lookup go through handleApiError, hide the button and pass the wrapper
     * on, so a Google Pay failure never fails the screen.
     */
    private fun listGooglePayTokens(
        tapAndPayClient: TapAndPayClient,
        galvoRia: MasterCardGalvoRia,
        wrapper: GalvoRiaWrapper,
    ): Flowable<GalvoRiaWrapper> =
        when (val maskedPan = galvoRia.maskedPan) {
            // Without a masked PAN there is nothing to match tokens against, so the wrapper goes
            // on without a Google Pay button.
            null -> Flowable.just(wrapper)
            else -> googlePayProvider.findTokenByPan(tapAndPayClient, maskedPan)
                .map { tokenInfo ->
                    trackStatusChange(tokenInfo.tokenState)
                    applyTokenState(tokenInfo.issuerTokenId, tokenInfo.tokenState, wrapper)
                }
                .switchIfEmpty(onTokenNotFound(wrapper)) // Token not found
                .onErrorResumeNext { error: Throwable ->
                    handleApiError(error)
                    wrapper.googlePayButtonVisible = false
                    Maybe.just(wrapper)
                }
                .toFlowable()
        }

    private fun applyTokenState(
        tokenId: String,
        tokenState: Int,
        wrapper: GalvoRiaWrapper,
    ) = when {
        // A token that is not blocked shows the button and keeps its id only when it is active. A
        // blocked token hides the button and leaves googlePayTokenId unchanged, and the wrapper is
        // returned in both cases.
        googlePayProvider.isTokenNotBlocked(tokenState) -> {
            wrapper.googlePayButtonVisible = true
            googlePayTokenId =
                if (googlePayProvider.isTokenActive(tokenState)) tokenId
                else null
        }
        else -> wrapper.googlePayButtonVisible = false
    }.let { wrapper }

    private fun trackStatusChange(tokenState: Int) {
        // The checks run in order and the first match picks the status value. When none matches,
        // the event is still sent, with an empty property map.
        val status = when {
            googlePayProvider.isTokenVerificationNeeded(tokenState) ->
                "activated"
            googlePayProvider.isTokenActive(tokenState) ||
                googlePayProvider
                    .isTokenSuspended(tokenState) -> "activating"

            googlePayProvider.isTokenPendingApproval(tokenState) ->
                "suspended"

            else -> null
        }
        val props = status?.let { mapOf("status" to it) } ?: emptyMap()
        analyticsTracker.trackCompleted("mc_xpays_status", props)
    }

    private fun handleApiError(b: Throwable) {
        // ApiExceptions are routed by dispatchApiError. Every status callback except the unknown
        // error shows a dialog, and the unknown error shows an inline error; anything that is not
        // an ApiException is shown inline.
        if (b is ApiException) googlePayProvider
            .dispatchApiError(b, object : EnrollmentListener {
                override fun onWalletNotSetUp(statusCode: Int) = ui.showErrorDialog(b)

                override fun onAccountNotLinked(statusCode: Int) = ui.showErrorDialog(b)

                override fun onRetryableError(statusCode: Int) = ui.showErrorDialog(b)

                override fun onPlayServicesOutdated(statusCode: Int) = ui.showErrorDialog(b)

                override fun onUnknownError(error: ApiException) = ui.showError(b)

                override fun onUserNotSignedIn(statusCode: Int) = ui.showErrorDialog(b)
            })
        else ui.showError(b)
    }

    /**
     * Sends the block switch event with a single "target" entry holding the segment.
     */
    private fun trackBlockSwitch(segment: String) = mutableMapOf<String, String>()
        .apply { put("target", segment) }
        .let { analyticsTracker.trackEventAttributes("verse_card_block_switch", it) }
}
