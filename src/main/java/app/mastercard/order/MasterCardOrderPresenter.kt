/*
 * Presenter for a card order screen. init runs four loads in a fixed order: feature flags, local
 * profile, featured rewards, then transaction balance. Their results go into mutable fields, and
 * those fields decide the intro steps, whether rewards are visible, how the balance is shown and
 * which flow the continue action opens. After PIN entry, cardState chooses between ordering and
 * creating; either path reloads the remote profile, observes the card, optionally sets its PIN and
 * shows it. Every subscription is added to disposables.
 */
package app.mastercard.order

import app.analytics.AnalyticsTracker
import app.base.BaseActivity
import app.base.BasePresenter
import app.base.BasePresenter.BaseView
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.profile3.ProfileRepository
import app.rewards.api.RewardsRepository
import app.rx.addTo
import app.settings.SettingsRepository
import app.verse.card.GalvoRiaRepository
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.profile.Profile
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.presentation.galvoria.MasterCardState
import com.melletix.presentation.galvoria.order.intro.GalvoRiaStepIntro
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import app.extensions.hasApiError

class MasterCardOrderPresenter(
        override var ui: MasterCardOrderView,
        private var galvoRiaDataStore: GalvoRiaRepository,
        private var profileDataStore: ProfileRepository,
        private var settingsProvider: SettingsRepository,
        private val tracker: AnalyticsTracker,
        private val rewardsDataStore: RewardsRepository) : BasePresenter<MasterCardOrderPresenter.MasterCardOrderView>(ui = ui) {

    interface MasterCardOrderView : BaseView {
        fun showProgress()
        fun hideLoading()
        fun showPictureUrl(pictureUrl: String?)
        fun openCreateFlow()
        fun openRewardsFlow()
        fun openRewardsOnboardingFlow()
        fun openSetup()
        fun showInsufficientFunds()
        fun openRewardsHint()
        fun showIntro(steps: List<GalvoRiaStepIntro>)
        fun showGalvoRia(features: List<String>?, galvoRia: MasterCardGalvoRia)
        fun showNotReady()
        fun showEmptyBalance(showSettings: Boolean)
        fun showBalance(balance: TxBalance, showSettings: Boolean)
        fun setRewardsVisible(visible: Boolean)
        fun showLoading()
        fun showError(it: Throwable)
        fun showOrderError(showSettings: Boolean)
    }

    /**
     * Filled by fetchFeatureFlags and later handed unchanged to ui.showGalvoRia, so it stays null
     * if a card is shown before init's flags load.
     */
    var flags: List<String>? = null
    var rewardsAvailable = false
    /**
     * Written only by showBalance and read by handleFailure, so an order error raised before the
     * balance loads passes false.
     */
    private var balanceEmpty = false
    var roundUpEnabled = false
    var rewardsImproved = false
    var cardState = MasterCardState.UNDEFINED
    /**
     * Starts true and is overwritten once the balance arrives; a zero balance, including the
     * fallback after a balance error, keeps it true.
     */
    var showTutorialOrOnboarding: Boolean = true
    /**
     * Replaced by the local profile's status; only the exact value "COMPLETED" turns on the
     * settings/referrals flag in showBalance.
     */
    var verificationStatus = "PENDING"

    companion object Factory {

        /**
         * Wires the presenter to the repositories' own create() instances and the shared tracker,
         * so callers only supply the view.
         */
        fun create(ui: MasterCardOrderView): MasterCardOrderPresenter = MasterCardOrderPresenter(
                ui,
                GalvoRiaRepository.create(),
                ProfileRepository.create(),
                SettingsRepository.create(),
                AnalyticsTracker.getInstance(),
                RewardsRepository.create())
    }

    fun onTutorialClicked() {
        tracker.trackCompleted("mc_verse_card_order_tutorial_click")
        openOrderFlow()
    }

    /**
     * Routes on the balance-derived flag: with a balance of 500 the flag is false and the rewards
     * onboarding opens; with 0 the tutorial path tracks a click and opens setup or create.
     */
    fun onContinueClicked() {
        val showGalvoRiaOrder = showTutorialOrOnboarding

        if (showGalvoRiaOrder) {
            onTutorialClicked()
        } else {
            ui.openRewardsOnboardingFlow()
        }
    }

    fun onNext() {
        onContinueClicked()
    }

    fun onRewardsClicked() {
        ui.openRewardsFlow()
    }

    /**
     * flatMapCompletable drops the profile value, since fetchLocalProfile only fills fields.
     * Errors from the flag or profile loads end in ui.showError. Rewards and balance errors are
     * absorbed further down, so they never reach that handler.
     */
    fun init(features: List<String>?) {
        fetchFeatureFlags(features)
                .andThen(fetchLocalProfile())
                .flatMapCompletable { fetchRewards() }
                .andThen(fetchBalance())
                .subscribeNewThreadObserveMain()
                .subscribe({
                    // Runs after every field has been filled, so the intro steps and rewards
                    // visibility reflect this load's flags and rewards result.
                    ui.showIntro(getIntroSteps())
                    setImprovedRewards()
                    showBalance(it)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
    }

    private fun fetchBalance(): Single<TxBalance> {
        // On any balance error a zero EUR balance stands in, which then shows the empty-balance
        // view and keeps the tutorial/onboarding path.
        return galvoRiaDataStore.getTxBalance().toSingle()
                .onErrorReturn { TxBalance(0L, "EUR") }
                .doOnSuccess { showTutorialOrOnboarding = it.value == 0L }
    }

    private fun fetchRewards(): Completable {
        // Any successful response marks rewards available, whatever it contains; the response
        // itself is discarded by ignoreElement.
        return rewardsDataStore.fetchFeaturedRewards()
                .doOnSuccess { rewardsAvailable = true }
                .doOnError { rewardsAvailable = false }
                // a rewards failure only hides the rewards features
                .onErrorComplete()
                .ignoreElement()
    }

    private fun fetchLocalProfile(): Single<Profile> {
        // Stores the card state and verification status as side effects; the emitted profile is
        // not used further by init.
        return profileDataStore.localProfile().toSingle()
                .subscribeNewThreadObserveMain()
                .doOnSuccess { profile ->
                    cardState = MasterCardState.fromName(profile.mcGalvoRiaState)
                    verificationStatus = profile.verificationStatus
                }
    }

    private fun fetchFeatureFlags(features: List<String>?): Completable {
        // A non-null list passed by the caller is used as is and skips the repository request; an
        // empty list leaves every feature off.
        val localFeatures = features?.let { Single.just(it) }
                ?: profileDataStore.featureFlags().toSingle()

        return localFeatures.doOnSuccess { feat ->
            scaEnabled = feat.contains("sca_enabled")
            flags = feat
            roundUpEnabled = feat.contains("round_up_enabled_android")
            rewardsImproved = feat.contains("rewards_3_improvements_android")
        }.ignoreElement()
    }

    var scaEnabled: Boolean? = null

    fun onVerificationSuccess() {
        // Fetches the remote profile rather than the local one, so the card state reflects the
        // server after verification.
        profileDataStore.remoteProfile()
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showProgress() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .map { it.mcGalvoRiaState }
                .subscribe({ state ->
                    cardState = MasterCardState.fromName(state)

                    // Only the two ready states continue into the normal continue routing; any
                    // other state, including UNDEFINED, shows the not-ready view.
                    if (cardState == MasterCardState.READY_TO_CREATE
                            || cardState == MasterCardState.READY_TO_ORDER) {
                        onContinueClicked()
                    } else {
                        ui.showNotReady()
                    }
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
    }

    fun onPinEntered(pin: String?) {
        // Loading is shown only for states that requestGalvoRia acts on; in any other state both
        // calls do nothing.
        if (cardState == MasterCardState.READY_TO_ORDER
                || cardState == MasterCardState.READY_TO_CREATE) {
            ui.showLoading()
        }
        requestGalvoRia(pin)
    }

    fun requestGalvoRia(pin: String?) {
        val state = cardState
        if (state == MasterCardState.READY_TO_ORDER) {
            orderGalvoRia(pin)
        } else if (state == MasterCardState.READY_TO_CREATE) {
            createGalvoRia(pin)
        }
    }

    private fun createGalvoRia(h: String?) {
        // The remote profile is refetched after creation, but its value is ignored on success. A
        // failure in either request goes to handleFailure, and the click is tracked at
        // subscription time.
        galvoRiaDataStore.createGalvoRia()
                .flatMap {
                    profileDataStore.remoteProfile().toFlowable()
                }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showProgress() }
                .doOnSubscribe { tracker.trackCompleted("verse_card_get_click") }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    tracker.trackCompleted("verse_card_get_successful")
                    getGalvoRia(h = h)
                }, {
                    handleFailure(it)
                })
                .addTo(disposables)
    }

    private fun getGalvoRia(h: String?) {
        // flatMap runs for every card the repository emits. When h is non-null, setGalvoriaPin
        // receives it as newPin and must complete before the card is passed on; when h is null,
        // the card is passed on directly.
        galvoRiaDataStore.observeGalvoRia()
                .flatMap { galvoRia ->
                    h?.let {
                        galvoRiaDataStore.setGalvoriaPin(galvoRia.id, newPin = it)
                                .andThen(Flowable.just(galvoRia))
                    } ?: Flowable.just(galvoRia)
                }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showProgress() }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({ galvoRia ->
                    trackCardOrderClick()
                    showGalvoRia(galvoRia)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
    }

    private fun orderGalvoRia(h: String?) {
        // Same shape as createGalvoRia but calls orderGalvoRia, with an extra "mc_ordered" event
        // on success before loading the card.
        galvoRiaDataStore.orderGalvoRia()
                .flatMap {
                    profileDataStore.remoteProfile().toFlowable()
                }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showProgress() }
                .doOnSubscribe { tracker.trackCompleted("verse_card_order_click") }
                .doOnErrorOrSuccessAction { ui.hideLoading() }
                .subscribe({
                    tracker.trackCompleted("verse_card_order_successful")
                    tracker.trackEvent("mc_ordered")
                    getGalvoRia(h = h)
                }, {
                    handleFailure(it)
                })
                .addTo(disposables)
    }

    private fun openOrderFlow() {
        // When settingsProvider reports notifications enabled, setup opens; otherwise the create
        // flow opens directly.
        if (settingsProvider.isNotificationsEnabled()) {
            ui.openSetup()
        } else {
            ui.openCreateFlow()
        }
    }

    private fun trackCardOrderClick() {
        tracker.trackEvent("mc_ordered_click")
    }

    private fun handleFailure(it: Throwable) {
        // Cases are tested in order and the first match wins. Insufficient funds gets its own
        // view, an expired token goes to the generic error, and anything else shows the order
        // error with the last known empty-balance flag.
        when {
            it.hasApiError(APIErrorType.ERR_CARDINAL_NOT_ENOUGH_FUNDS) -> {
                ui.showInsufficientFunds()
            }
            it.hasApiError(APIErrorType.ERR_EXPIRED_TOKEN) -> {
                ui.showError(it)
            }
            else -> {
                ui.showOrderError(balanceEmpty)
            }
        }
    }

    private fun showBalance(it: TxBalance) {
        val showReferrals = verificationStatus == "COMPLETED"
        // Only an exact zero counts as empty; any other value, including a negative one, goes to
        // the normal balance view.
        if (it.value == 0L) {
            ui.showEmptyBalance(showReferrals)
            balanceEmpty = true
        } else {
            ui.showBalance(it, showReferrals)
            balanceEmpty = false
        }
    }

    private fun showGalvoRia(galvoRia: MasterCardGalvoRia) {
        ui.showGalvoRia(flags, galvoRia)
    }

    private fun setImprovedRewards() {
        // Rewards show only when the request succeeded and the improvements flag is on; the nav
        // bar picture is then refreshed separately.
        ui.setRewardsVisible(rewardsAvailable && rewardsImproved)
        updateNavBar()
    }

    fun updateNavBar() {
        // Errors are passed straight to ui.showError through a method reference.
        profileDataStore.getProfile()
                .subscribeNewThreadObserveMain()
                .subscribe({ profile ->
                    ui.showPictureUrl(profile.pictureURL)
                }, ui::showError)
                .addTo(disposables)
    }

    fun showRewardsHintIfAvailable() {
        // Uses the same condition as setImprovedRewards, so the hint can only open when rewards
        // are visible.
        if (rewardsAvailable && rewardsImproved) {
            ui.openRewardsHint()
        }
    }

    private fun getIntroSteps(): List<GalvoRiaStepIntro> {
        // Builds between three and five steps. With rewards available and round-up off, the list
        // is STEP_INTRO_ES, STEP_REWARDS, STEP_SPLIT, STEP_GOOGLE_PAY.
        val steps = mutableListOf<GalvoRiaStepIntro>()

        if (rewardsAvailable) {
            steps.add(GalvoRiaStepIntro.STEP_INTRO_ES)
        } else {
            steps.add(GalvoRiaStepIntro.STEP_INTRO)
        }

        // show rewards step if available
        if (rewardsAvailable) steps.add(GalvoRiaStepIntro.STEP_REWARDS)
        // show round up if enabled
        if (roundUpEnabled) steps.add(GalvoRiaStepIntro.STEP_ROUNDUPS)
        // always show split
        steps.add(GalvoRiaStepIntro.STEP_SPLIT)
        // always show google pay instructions
        steps.add(GalvoRiaStepIntro.STEP_GOOGLE_PAY)
        return steps
    }

    fun onUserAlreadyExists() {
        // Skips creation and ordering and just shows the existing card, with the flags loaded so
        // far.
        galvoRiaDataStore.observeGalvoRia()
                .subscribeNewThreadObserveMain()
                .subscribe({
                    showGalvoRia(it)
                }, {
                    ui.showError(it)
                })
                .addTo(disposables)
    }

    fun trackIntroStep(activity: BaseActivity, position: Int) {
        // Clamps the pager position into the current step list, which is never empty. With three
        // steps, position 7 maps to index 2 and position -1 to index 0. The list is rebuilt from
        // the current fields on each call.
        val index = position.coerceIn(0, getIntroSteps().size - 1)
        tracker
                .trackScreen(
                        activity,
                        getIntroSteps()[index].screenName,
                        null)
    }
}
