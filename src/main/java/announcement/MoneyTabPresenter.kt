/*
 * Runs the money tab screen by feeding data from several repositories into the MoneyTabView
 * through RxJava subscriptions, all added to the inherited disposables container. onStart attaches
 * the wallet stream listener, then starts the wallet subscription, the welcome box, cache refresh,
 * promotions count, invite reward, content cards and the two feature-flag experiments. Each wallet
 * emission updates the stored balance, checks the closure flag and resolves the wallet label. The
 * three private fields hold the last balance, whether amounts are shown and the last wallet state,
 * so toggleBalanceVisibility can redraw without refetching. User clicks mostly log an analytics
 * event first and then tell the view to navigate.
 */
package announcement

import amount.presentation.toDalneTecStatus
import app.analytics.AnalyticsTracker
import app.bootstrap.DataStoreRefresher
import app.base.GenericErrorListener
import app.base.Presenter
import app.extensions.subscribeNewThreadObserveMain
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.observeOnMain
import app.extensions.applySchedulers
import app.preferences.AppPreferences
import app.profile3.ProfileRepository
import app.referral2.ReferralRepository
import app.repository.SettingsRepository
import app.rx.addTo
import app.settings.SettingsFetcher
import app.verification4.TierLimitsDataStore
import app.wallet2.WalletRepository
import bank.BankAccountRepository
import com.melletix.data.datastore.braze.FeedType
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.feed.BrazeFeedElem
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.gamification.Step
import com.melletix.data.model.invite.ReferralResponse
import com.melletix.data.model.multiwallets.WalletsResponse
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.presentation.home.tab.transactions.OrganicBoxStep
import com.melletix.presentation.settings.tierlimits.IdvStatus
import com.melletix.utils.DeepLinkUtils
import com.melletix.utils.whenFeatureEnabled
import com.melletix.utils.whenFeatureEnabledOrElse
import deposit2.DepositRepository
import feed4.FeedRepository
import gamification3.GamificationRepository
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.functions.BiFunction

/**
 * Every collaborator comes in through the constructor, so tests can pass their own; the Factory
 * companion wires the default repository and singleton instances.
 */
class MoneyTabPresenter(
        ui: MoneyTabView,
        private val analyticsTracker: AnalyticsTracker,
        private val walletsDataStore: WalletRepository,
        private val profileDataStore: ProfileRepository,
        private val gamificationDataStore: GamificationRepository,
        private val cachedDataInitializer: DataStoreRefresher,
        private val brazeDataStore: FeedRepository,
        private val tierLimitsDataStore: TierLimitsDataStore,
        private val inviteDataStore: ReferralRepository,
        private val appPrefs: AppPreferences,
        private val depositDataStore: DepositRepository,
        private val bankAccountsDataStore: BankAccountRepository,
        private val settingsDataStore: SettingsRepository
) : Presenter<MoneyTabPresenter.MoneyTabView>(ui) {
    /**
     * Holds the main balance from the latest wallet stream emission. It stays null until the first
     * emission, and toggleBalanceVisibility only redraws the amount once it is set.
     */
    private var balance: Balance? = null
    /**
     * Starts true and flips only in toggleBalanceVisibility. listenToBalance and
     * manageWalletResponse read it to choose between the real amount and the placeholder emoji.
     */
    private var balanceVisible = true
    /**
     * Holds the last state from WalletStateMapper and starts as HiddenWallet.
     * toggleBalanceVisibility relabels the wallet only when this is ShowWallet.
     */
    private var walletPresentationType: WalletState = WalletState.HiddenWallet

    /**
     * A card that is null makes the comparison null == false, which is false, so elements without
     * a card are skipped along with dismissed ones. An empty list or one with no active card gives
     * null.
     */
    private fun findFirstActiveCard(brazeContentCards: List<BrazeFeedElem>): BrazeFeedElem? {
        return brazeContentCards.firstOrNull { it.card?.isDismissed == false }
    }

    /**
     * The loading indicator turns on at subscription and off on both success and error. A response
     * whose shareLink is null shows nothing and raises no error.
     */
    private fun requestElreVik() {
        tierLimitsDataStore.getElreVik()
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.setLoading(true) }
                .doOnErrorOrSuccessAction {ui.setLoading(false) }.subscribe(
                        { elreVik -> elreVik.shareLink?.apply { ui.showElreVikLink(this) }
                                    },
                        { error -> ui.manageGenericError(error) })
                .addTo(disposables)

    }

    /**
     * Pairs the gamification response with the profile, so one success callback sees both. An
     * error from either source takes the error branch, which clears the profile picture before
     * reporting. Called again after claiming a reward and after an organic step click, so the box
     * reflects the new state.
     */
    private fun handleWelcomeBox() {
        gamificationDataStore
                .getGamification()
                .zipWith(profileDataStore.getProfile()) { gamificationResponse, profile -> gamificationResponse to profile }
                .subscribeNewThreadObserveMain()
                .subscribe(
                        { pair ->
                            val gamificationResponse = pair.first
                            val profile = pair.second
                            ui.showProfilePicture(profile.pictureURL)
                            ui.setUserId(profile.id)

                            // The verification status name becomes an IdvStatus, which decides the
                            // announcement content below.
                            val kycIdvStatus = IdvStatus.fromName(profile.verificationStatus)
                            val announcementContent = AnnouncementFactory.createContent(kycIdvStatus, profile)
                            val mgmState = MgmStateResolver.resolve(gamificationResponse, profile)
                            // The organic box state depends on the stored last organic step, which
                            // onOrganicStepClick advances before calling this method again.
                            val organicState = OrganicBoxStateResolver.getState(profile, appPrefs.organicBoxStep())
                            // The first matching branch wins: an announcement with a pending
                            // action, then the MGM box, then a visible announcement without a
                            // pending action, then the organic step, else the empty gamification
                            // view. For example, a visible non-pending announcement together with
                            // MgmState.ShowMgm shows the MGM box.
                            when {
                                announcementContent.isVisible && announcementContent.isPendingAction ->
                                    renderState(announcementContent)
                                mgmState is MgmState.ShowMgm ->
                                    showMgmWelcomeBox(mgmState)
                                announcementContent.isVisible && !announcementContent.isPendingAction ->
                                    renderState(announcementContent)
                                organicState is OrganicBoxState.Show ->
                                    showWelcomeStep(organicState)
                                else ->
                                    ui.showGamificationEmpty()
                            }
                        },
                        { error ->
                            ui.showProfilePicture(null)
                            ui.manageGenericError(error)
                        }).addTo(disposables)
    }

    /**
     * Passes the unread promotions count straight to the view; onPromotionsClick later resets the
     * badge to 0.
     */
    private fun loadPromotionsCount() {
        brazeDataStore
                .getUnreadCount()
                .subscribe(ui::showPromotions, ui::manageGenericError)
                .addTo(disposables)
    }

    /**
     * Maybe.zip emits only when both sources emit a value. If either completes empty, neither
     * callback runs and the reward view is left as it was.
     */
    private fun setupInviteFeature() {
        Maybe.zip(
                inviteDataStore.getReferralStatus(),
                profileDataStore.featureFlags(),
                BiFunction<ReferralResponse, List<String>, Pair<ReferralResponse, Boolean>> { referralResponse, featureFlags ->
                    val isAppClosureOn = featureFlags.contains("money_tab_closure_redesign_android")
                    referralResponse to isAppClosureOn
                })
                .subscribeNewThreadObserveMain()
                .subscribe(
                        {
                            // The reward is visible only when referral is allowed and the closure
                            // flag is off. For example, canRefer true with the flag present passes
                            // false.
                            ui.showReferralReward(
                                    it.first.canRefer && !it.second,
                                    it.first.referralRewardInviterAmountFormatted,
                                    it.first.referralRewardInvitedAmountFormatted
                            )
                        },
                        ui::manageGenericError)
                .addTo(disposables)
    }

    /**
     * Nothing is shown unless the tier limits hold a TX_WITHDRAWAL entry whose allow is true; a
     * missing entry or false allow stays silent.
     */
    private fun showClosureAlert(balance: Balance) {
        tierLimitsDataStore.getTierLimits()
                .observeOnMain()
                .subscribe({ tierLimits ->
                    if (tierLimits.actions[LanvaVoType.TX_WITHDRAWAL]?.allow == true){
                        // A balance of exactly 0L shows the empty-balance closure alert. Any other
                        // value, negative included, offers the withdraw option.
                        when (balance.balance){
                        0L -> ui.showEmptyBalanceClosureAlert()
                        else -> ui.showWithdrawOption()}
                    } },
                        { error -> ui.manageGenericError(error) })
                .addTo(disposables)
    }

    /**
     * Shows or hides the money-out button from the named feature flag; both outcomes are handled,
     * so the button state is always set once the flag check resolves.
     */
    private fun showMoneyOutExperiment() {
        profileDataStore
                .whenFeatureEnabledOrElse(
                        disposables,
                        { ui.showMoneyOutButton() },
                        { ui.hideMoneyOutButton() },  "cashify_architecture_money_out_button_android"
                )
    }

    /**
     * Logs the MGM next-step click with the given action string, such as a step id name,
     * "GALVORIA" or "manual_claim".
     */
    private fun trackMgmNextStep(s: String) {
        analyticsTracker.trackEventAttributes("mgm_welcome_box_click_next_step", mapOf("action" to s))
    }

    /**
     * The refreshing indicator is cleared on every emission and on error, which ends the refresh
     * started in onPullToRefresh.
     */
    private fun listenToBalance() {
        walletsDataStore
                .getWalletsStream()
                .applySchedulers()
                .subscribe(
                        { response ->
                            ui.setRefreshing(false)
                            // The computed main balance is stored even while it is hidden, so
                            // toggleBalanceVisibility can show it later without waiting for
                            // another emission.
                            val mainAccountBalance = BalanceCalculator.calculateMainBalance(response)
                            balance = mainAccountBalance
                            if (balanceVisible) {
                                ui.showBalance(mainAccountBalance)
                            }
                            // Each emission starts a new closure-flag check and a new profile
                            // lookup, and both subscriptions are added to disposables.
                            checkClosureRedesign(mainAccountBalance)
                            manageWalletResponse(response)
                        },
                        { throwable ->
                            ui.setRefreshing(false)
                            ui.manageGenericError(throwable)
                        })
                .addTo(disposables)
    }

    private fun trackWelcomeBoxDisplay(it: GamificationResponse) {
        // Only steps whose isCompleted is exactly false count as incomplete; steps where it is
        // null are passed over.
        val incompleteStep = it.steps?.firstOrNull { step -> step.isCompleted == false }
        // Branch order matters: a granted reward reports "GALVORIA" even if steps remain.
        // "manual_claim" needs every step done and the response claimable. Otherwise the first
        // incomplete step's id name is reported, or an empty string.
        val action = when {
            it.rewardGrantedDate != null -> "GALVORIA"
            incompleteStep == null && it.isClaimable() -> "manual_claim"
            incompleteStep != null -> incompleteStep.stepId?.name.orEmpty()
            else -> ""
        }
        analyticsTracker.trackEventAttributes("mgm_welcome_box_display", mapOf("action" to action))
    }

    private fun trackGenericNextStep(step: OrganicBoxStep) {
        analyticsTracker.trackEventAttributes("generic_welcome_box_click_next_step", mapOf("action" to step.action))
    }

    private fun trackGenericDisplay(step: OrganicBoxStep) {
        analyticsTracker.trackEventAttributes("generic_welcome_box_display", mapOf("action" to step.action))
    }

    /**
     * Runs only from the enabled branch of showDalneTecExperiment; the response is mapped to a
     * status by toDalneTecStatus.
     */
    private fun loadDalneTec() {
        depositDataStore
                .fetchDalneTecInfo()
                .subscribeNewThreadObserveMain()
                .subscribe(
                        { response ->
                            val status = response.toDalneTecStatus()
                            // The first argument marks the feature as enabled.
                            // showDalneTecExperiment passes false when the flag is off.
                            ui.showDalneTec(DalneTecConfig(true, status))
                        },
                        ui::manageGenericError)
                .addTo(disposables)
    }


    /**
     * The displayed event is logged only when the announcement defines one; the view is updated
     * either way.
     */
    private fun renderState(state: AnnouncementContent) {
        state.displayedEvent?.let(analyticsTracker::trackEvent)
        ui.showState(state)
    }

    /**
     * The callback runs on the main thread after the flags load. On error only the generic handler
     * runs, so the callback, and any tracking inside it, is skipped.
     */
    private fun loadFeatureFlags(onNext: (List<String>) -> Unit) {
        profileDataStore
                .featureFlags()
                .subscribeNewThreadObserveMain()
                .subscribe(onNext, ui::manageGenericError)
                .addTo(disposables)
    }

    /**
     * Called on every balance emission with that emission's balance, so the closure alert always
     * uses the latest value.
     */
    private fun checkClosureRedesign(balance: Balance) {
        profileDataStore
                .whenFeatureEnabled(
                        disposables,
                        { showClosureAlert(balance) },
                        "money_tab_closure_redesign_android")
    }

    /**
     * Logs the display event for the gamification response inside the state before the view draws
     * the box.
     */
    private fun showMgmWelcomeBox(state: MgmState) {
        trackWelcomeBoxDisplay(state.response)
        ui.showWelcomeBox(state)
    }

    /**
     * Content cards are fetched only for a COMPLETED verification status. Any other status emits
     * an empty list, which ends in showBrazeCard(false, null).
     */
    private fun loadBrazeCards() {
        profileDataStore
                .getProfile().toFlowable()
                .flatMap { profile ->
                    when (IdvStatus.fromName(profile.verificationStatus)) {
                        IdvStatus.COMPLETED ->
                            brazeDataStore.getContentCards(FeedType.ME_TAB)
                        else -> Flowable.just(emptyList()) }}
                .applySchedulers()
                .subscribe(
                        {
                            // Only the first non-dismissed card is passed on, and withItem is true
                            // exactly when one was found.
                            val brazeCard = findFirstActiveCard(it)
                            ui.showBrazeCard(brazeCard != null, brazeCard)
                        },
                        { error ->
                            ui.manageGenericError(error)
                            // On error the card area is hidden after the error is reported, so a
                            // stale card does not stay on screen.
                            ui.showBrazeCard(false, null)
                        }
                )
                .addTo(disposables)
    }

    /**
     * Looks up the profile again for each wallet response, because the wallet state depends on the
     * verification status as well as the wallets.
     */
    private fun manageWalletResponse(walletResponse: WalletsResponse) {
        profileDataStore
                .getProfile()
                .subscribeNewThreadObserveMain()
                .subscribe({ profile ->
                val verificationStatus = IdvStatus.fromName(profile.verificationStatus)
                    // Whether the user has transacted is taken from firstTransactedAt being
                    // non-null.
                    val walletState = WalletStateMapper.resolve(profile.firstTransactedAt != null,
                            walletResponse, verificationStatus)
                // Stored before drawing so toggleBalanceVisibility can relabel a ShowWallet state
                // later.
                walletPresentationType = walletState

                when(walletState) {
                    WalletState.EmptyWallet -> ui.showNoBalanceMessage()
                    WalletState.HiddenWallet -> ui.showWalletCreation()
                    is WalletState.ShowWallet -> ui.showWalletLabel(formattedState = if (balanceVisible) walletState.formattedBalance else "\uD83D\uDCB8")
                }
            }
                    , ui::manageGenericError)
                .addTo(disposables)
    }

    /**
     * Logs the generic display event for the state's step before the view shows it.
     */
    private fun showWelcomeStep(state: OrganicBoxState) {
        trackGenericDisplay(state.step)
        ui.showMgmStep(state)
    }

    /**
     * Removes the card and reloads the list, so findFirstActiveCard can surface the next active
     * card, or hide the area if none remains.
     */
    fun removeBrazeCard(braze: BrazeFeedElem) {
        braze.remove()
        loadBrazeCards()
    }

    fun onAddMoneyInviteClick() {
        analyticsTracker.trackEventAttributes("more_ways_add_money_click", mapOf("action" to "invite"))
        ui.openInvite()
    }

    /**
     * The withdraw click is logged before the bank accounts are fetched, so it is recorded even
     * when the request fails.
     */
    fun onMoneyOutClick() {
        analyticsTracker.trackEvent("money_tab_withdraw_click")
        bankAccountsDataStore
                .remoteBankAccounts()
                .observeOnMain()
                .subscribe({ response ->
                    val personalBankAccount = response.firstOrNull { account -> account.isActive && account.isPersonal }
                    if (personalBankAccount != null)
                        ui.openMoneyOut(personalBankAccount)
                    else
                        ui.showNoBankAccount()
                }, ui::manageGenericError).addTo(disposables)
    }

    /**
     * A null deep link does nothing, and nothing is logged either. A null step or step id logs an
     * empty action string.
     */
    fun onWelcomeStepClick(step: Step?, deepLink: String?) {
        deepLink?.let {
            trackMgmNextStep(step?.stepId?.name.orEmpty())
            ui.openUrl(deepLink)
        }
    }

    /**
     * The badge is set to 0 locally before the promotions screen opens; no count is reloaded here.
     */
    fun onPromotionsClick() {
        analyticsTracker.trackEvent("promotions_access_click")
        ui.showPromotions(0)
        ui.openPromotions()
    }

    fun onRequestMoneyClick() {
        analyticsTracker.trackEventAttributes("more_ways_add_money_click", mapOf("action" to "request"))
        ui.openRequestMoney()
    }

    /**
     * The account_click event is logged only after the feature flags arrive, so a failed flag
     * request logs nothing.
     */
    fun onAccountClick() {
        loadFeatureFlags {
            analyticsTracker.trackEvent("account_click")
            ui.showAccountFeatures(it)
        }
    }

    /**
     * The referral link and code are built from a fresh referral status request; the reward amount
     * comes from the caller unchanged.
     */
    fun onShareInSocialMedia(rewardAmount: String) {
        inviteDataStore
                .getReferralStatus()
                .subscribeNewThreadObserveMain()
                .subscribe(
                        { response ->
                            val referralUrl = DeepLinkUtils.buildReferralLink(response.referralCode)
                            ui.shareReferral(referralUrl, response.referralCode, rewardAmount)
                        },
                        ui::manageGenericError)
                .addTo(disposables)
    }

    fun onGalvoRiaClick() {
        trackMgmNextStep("GALVORIA")
        ui.openGalvoRia()
    }

    fun onWalletsClick() {
        analyticsTracker.trackEvent("money_tab_wallets_click")
        ui.openWallets()
    }

    /**
     * The first-action event is logged before dispatch. Announcements not listed, such as
     * ElreVikNonCoreCountry, fall into the else branch and do nothing beyond that logging.
     */
    fun onStateAction(state: AnnouncementContent) {
        state.firstActionEvent?.let(analyticsTracker::trackEvent)
        when (state) {
            is AnnouncementContent.IDVRequestFull ->
                ui.navigateToKyc(state.pendingAction.fullMessage)
            is AnnouncementContent.ElreVikCoreCountry,
            AnnouncementContent.Tier2NewUserWelcomeContent,
            AnnouncementContent.Tier2ExistingUserWelcomeContent ->
                requestElreVik()
            // Minor18WelcomeContent only shows the verification-required message and does not open
            // KYC.
            AnnouncementContent.Minor18WelcomeContent ->
                ui.showVerificationRequired()
            // These two states open KYC with the default null message, unlike IDVRequestFull,
            // which passes its pending message.
            AnnouncementContent.FailedContent,
            AnnouncementContent.NotVerifiedContent ->
                ui.navigateToKyc()
            else ->
                Unit
        }
    }

    /**
     * Logs the second-action event if present, then maps each announcement type to one view
     * update; any type not listed resets the view to the default state.
     */
    fun onStateUpdated(state: AnnouncementContent) {
        state.secondActionEvent?.let(analyticsTracker::trackEvent)
        return when (state) {
            is AnnouncementContent.ElreVikCoreCountry ->
                ui.showPromptStatus(state.isTier2, true)
            is AnnouncementContent.ElreVikNonCoreCountry ->
                ui.showPromptStatus(state.isTier2, false)
            is AnnouncementContent.Tier2NewUserWelcomeContent ->
                ui.setBalanceState(isTier2 = true, isNewUser = true)
            is AnnouncementContent.Tier2ExistingUserWelcomeContent ->
                ui.setBalanceState(isTier2 = true, isNewUser = false)
            is AnnouncementContent.NonCoreNewUserContent ->
                ui.setBalanceState(isTier2 = false, isNewUser = true)
            is AnnouncementContent.NonCoreExistingUserContent ->
                ui.setBalanceState(isTier2 = false, isNewUser = false)
            is AnnouncementContent.IDVRequestFull ->
                state.pendingAction.fullMessage?.let {
                    // When IDVRequestFull has no full message, the elvis branch shows the default
                    // state instead.
                    ui.showPendingActionMessage(it)
                } ?: ui.showDefaultState()
            is AnnouncementContent.RevokedNewUserContent ->
                ui.setFeatureVisible(true)
            is AnnouncementContent.RevokedExistingUserContent ->
                ui.setFeatureVisible(false)
            else ->
                ui.showDefaultState()
        }
    }

    /**
     * The click is logged before navigating. VERSE_CARD goes through onGalvoRiaClick, so it also
     * logs the "GALVORIA" MGM step.
     */
    fun onOrganicStepClick(step: OrganicBoxStep) {
        trackGenericNextStep(step)
        when (step) {
            OrganicBoxStep.DEPOSIT -> ui.openDepositScreen()
            OrganicBoxStep.VERSE_CARD -> onGalvoRiaClick()
            OrganicBoxStep.TRANSFER -> ui.openTransfer()
            OrganicBoxStep.REFERRAL -> ui.openInvite()
            OrganicBoxStep.GROUPS -> ui.openGroups()
            else -> Unit
        }
        // Stores the position after the clicked step, for example ordinal 2 stores 3.
        // handleWelcomeBox then runs again so OrganicBoxStateResolver reads the new value.
        appPrefs.setLastOrganicStep(step.ordinal + 1)
        handleWelcomeBox()
    }

    /**
     * Mirrors onStart but skips attaching the balance listener, the promotions count and the
     * visibility reset. The refreshing indicator set here is cleared by the next wallet stream
     * emission or error.
     */
    fun onPullToRefresh() {
        analyticsTracker.trackEvent("pull_to_refresh")
        ui.setRefreshing(true)
        walletsDataStore.subscribeToWallets(disposables)
        cachedDataInitializer.refreshAll()
        setupInviteFeature()
        loadBrazeCards()
        showDalneTecExperiment()
        showMoneyOutExperiment()
        handleWelcomeBox()
    }

    /**
     * Nothing is shown or logged when the response has no steps list.
     */
    fun onShowWelcomeSteps(gamification: GamificationResponse) {
        gamification.steps?.let {
            ui.showWelcomeSteps(gamification)
            analyticsTracker.trackEvent("mgm_welcome_box_click_show_steps")
        }
    }

    /**
     * Opens the closure redesign only if the flag is on; otherwise the click has no visible
     * effect.
     */
    fun onClosureRedesignClick() {
        profileDataStore.whenFeatureEnabled(disposables, {
            ui.showClosureRedesign()
        }, "money_tab_closure_redesign_android")
    }

    /**
     * Flips visibility and redraws only from stored state. The amount is re-shown only when a
     * balance has arrived, and the wallet label only when the last state was ShowWallet.
     */
    fun toggleBalanceVisibility() {
        balanceVisible = !balanceVisible
        ui.setBalanceVisibility(balanceVisible)
        if (balanceVisible && balance != null) {
            ui.showBalance(balance!!)
        }
        // While the balance is hidden the wallet label shows a placeholder emoji instead of the amount
        walletPresentationType.let { wP ->
            if (wP is WalletState.ShowWallet) ui.showWalletLabel(
                    formattedState = if (balanceVisible) wP.formattedBalance
                    else  "\uD83D\uDCB8"
            )
        }
    }

    /**
     * The balance listener is attached before subscribeToWallets is called on the wallet
     * repository. Visibility is pushed to the view from the current field, so a value toggled
     * earlier is restored.
     */
    fun onStart() {
        listenToBalance()
        ui.setBalanceVisibility(balanceVisible)
        walletsDataStore.subscribeToWallets(disposables)
        handleWelcomeBox()
        cachedDataInitializer.refreshAll()
        loadPromotionsCount()
        setupInviteFeature()
        loadBrazeCards()
        showDalneTecExperiment()
        showMoneyOutExperiment()
    }

    /**
     * Public so the view can run the check itself. The disabled branch sends a config whose
     * enabled argument is false, with no status.
     */
    fun showDalneTecExperiment() {
        profileDataStore
                .whenFeatureEnabledOrElse(
                        disposables,
                        { loadDalneTec() },
                        { ui.showDalneTec(DalneTecConfig(false)) }, "auto_add_money_android"
                )
    }

    /**
     * Loads the FAQ link through SettingsFetcher, passing the settings repository and disposables
     * so its subscription is added with the others.
     */
    fun observeSettingsFlow() {

        SettingsFetcher.loadFaqLink(
                {  faqLink -> ui.showFaqLink(faqLink = faqLink) },
                { error -> ui.manageGenericError(error)
                },
                settingsDataStore, disposables
        )
    }

    /**
     * Two events are logged for the same click before the add-money screen opens.
     */
    fun onMoneyDepositClick() {
        analyticsTracker.trackEvent("money_tab_deposit_click")
        analyticsTracker.trackEvent("addmoney_button_click")
        ui.openAddMoney()
    }

    fun onDalneTecClick() {
        analyticsTracker.trackEventAttributes("more_ways_add_money_click", mapOf("action" to "auto_add_money"))
        ui.openDalneTec()
    }

    fun onBankTransferClick() {
        analyticsTracker.trackEventAttributes("more_ways_add_money_click", mapOf("action" to "bank_transfer"))
        ui.openBankTransfer()
    }

    /**
     * The click is logged with the card first. The campaign property is logged only when a
     * campaign id exists. A blank deep link opens the card detail instead of a URL.
     */
    fun onBrazeCardClick(braze: BrazeFeedElem) {
        braze.logClick()
        analyticsTracker.trackEventAttributes("news_feed_click", mutableMapOf("id_card" to braze.getId()))
        braze.getCampaignId()?.let { analyticsTracker.trackProperties("content_card_click", mutableMapOf("campaign_id" to it)) }

        if (!braze.deeplink.isBlank()) ui.openUrl(braze.deeplink) else ui.openBrazeCardDetail(braze)
    }

    /**
     * The claim-loading indicator covers the reset request. On success the welcome box is
     * reloaded, so it moves on from the claimable state.
     */
    fun onClaimReward(rewardAmount: String) {
        trackMgmNextStep("manual_claim")
        inviteDataStore
                .resetReferrals()
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.setClaimLoading(true) }
                .doOnErrorOrSuccessAction { ui.setClaimLoading(false) }
                .subscribe(
                        { _ ->
                            ui.showClaimSuccess(rewardAmount)
                            handleWelcomeBox()
                        },
                        ui::manageGenericError)
                .addTo(disposables)
    }

    /**
     * The view contract for the tab. manageGenericError, called throughout the presenter, comes
     * from GenericErrorListener rather than being declared here.
     */
    interface MoneyTabView: GenericErrorListener {

        fun setUserId(userId: String)

        fun showState(state: AnnouncementContent)

        fun openTransfer()

        fun openWallets()

        fun openPromotions()

        /**
         * Receives the unread count from loadPromotionsCount and 0 from onPromotionsClick.
         */
        fun showPromotions(clickedCount: Int)

        fun showReferralReward(canRefer: Boolean, inviterAmount: String?, invitedAmount: String?)

        fun shareReferral(referralUrl: String, referralCode: String, rewardAmount: String)

        fun openGalvoRia()

        /**
         * The message defaults to null, which the Failed and NotVerified announcements rely on.
         */
        fun navigateToKyc(message: String? = null)

        fun showPromptStatus(isTier2: Boolean, isCore: Boolean)

        fun setBalanceState(isTier2: Boolean, isNewUser: Boolean)

        fun showClaimSuccess(reward: String)

        fun showPendingActionMessage(message: String)

        fun showDefaultState()

        /**
         * Called with true for RevokedNewUserContent and false for RevokedExistingUserContent.
         */
        fun setFeatureVisible(isTier2: Boolean)

        fun showWelcomeBox(state: MgmState)

        fun showMgmStep(state: OrganicBoxState)

        fun showWelcomeSteps(response: GamificationResponse)

        fun setBalanceVisibility(visible: Boolean)

        fun setRefreshing(refreshing: Boolean)

        /**
         * Gets either the formatted balance or the placeholder emoji, depending on balanceVisible.
         */
        fun showWalletLabel(formattedState: String)

        fun showWalletCreation()

        fun showNoBalanceMessage()

        fun showGamificationEmpty()

        /**
         * withItem is false whenever brazeCard is null, both after loading and after an error.
         */
        fun showBrazeCard(withItem: Boolean, brazeCard: BrazeFeedElem?)

        fun showVerificationRequired()

        fun showBalance(balance: Balance)

        fun setLoading(visible: Boolean)

        fun showProfilePicture(url: String?)

        fun showAccountFeatures(featureFlags: List<String>)

        fun showElreVikLink(link: String)

        fun showWithdrawOption()

        fun showEmptyBalanceClosureAlert()

        fun setClaimLoading(visible: Boolean)

        fun showClosureRedesign()

        /**
         * Gets a config with enabled true and a status, or enabled false from the flag-off branch.
         */
        fun showDalneTec(addMoney: DalneTecConfig)

        fun showNoBankAccount()

        fun openUrl(url: String)

        fun openDepositScreen()

        fun openAddMoney()

        fun openRequestMoney()

        fun openBankTransfer()

        fun openDalneTec()

        fun openBrazeCardDetail(card: BrazeFeedElem)

        fun openGroups()

        fun openInvite()

        fun showMoneyOutButton()

        fun hideMoneyOutButton()

        fun openMoneyOut(account: BankAccount)

        fun showFaqLink(faqLink: String)

    }

    /**
     * Builds the presenter with the default repositories and the singleton analytics and
     * preferences instances; only the view has to be supplied.
     */
    companion object Factory {
        fun create(ui: MoneyTabView): MoneyTabPresenter = MoneyTabPresenter(
                ui = ui,
                analyticsTracker = AnalyticsTracker.getInstance(),
                walletsDataStore = WalletRepository.create(),
                profileDataStore = ProfileRepository.create(),
                gamificationDataStore = GamificationRepository.create(),
                cachedDataInitializer = DataStoreRefresher.create(),
                brazeDataStore = FeedRepository.create(),
                tierLimitsDataStore = TierLimitsDataStore.create(),
                inviteDataStore = ReferralRepository.create(),
                appPrefs = AppPreferences.getInstance(),
                depositDataStore = DepositRepository.create(),
                bankAccountsDataStore = BankAccountRepository.create(),
                settingsDataStore = SettingsRepository.create()
        )
    }
}
