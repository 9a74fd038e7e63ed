/*
 * Runs the intro pager for ordering a card and passes user actions and returned activity results
 * to MasterCardOrderPresenter, which calls back through the view methods here. onViewCreated sets
 * up the next button and subscribes to activity results by request code, then asks the presenter
 * to init. The presenter answers with showIntro, which builds the pager, the dot tabs and the page
 * listener. Every subscription is added to the shared disposables container. Screens are left
 * through navigator, while loading state, the button label and the navbar icons are set on the
 * binding.
 */
package com.melletix.presentation.galvoria.order.intro

import android.os.Bundle
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.analytics.CrashReporter
import app.base.CachedViewMvpFragment
import app.lanvavo.LanvaVoGate
import app.extensions.viewBinding
import app.mastercard.order.MasterCardOrderPresenter
import app.mastercard.order.GalvoRiaStepAdapter
import app.rx.addTo
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.google.android.material.tabs.TabLayoutMediator
import com.melletix.R
import com.melletix.bluerocket.view.navbar.NavBar2Level
import com.melletix.data.model.balance.TxBalance
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.databinding.FragmentGalvoRiaTutorialBinding
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.DialogManager
import com.melletix.utils.Logger
import com.melletix.utils.SnackbarUtils
import onboarding4.OnboardingTooltipState
import onboarding4.OnboardingTooltips
import app.network.adapter.AuthSession

class GalvoRiaTutorialFragment :
    CachedViewMvpFragment<MasterCardOrderPresenter>(R.layout.fragment_verse_card_tutorial),
    MasterCardOrderPresenter.MasterCardOrderView {

    private var stepCount = 0
    private var pagerAdapter: FragmentStateAdapter? = null

    override val presenter: MasterCardOrderPresenter = MasterCardOrderPresenter.create(this)

    /**
     * Lazy, so the tooltip helper is built from baseActivity only on the first openRewardsHint
     * call, not when the fragment is constructed.
     */
    private val rewardsHighlighter by lazy { OnboardingTooltips.create(baseActivity) }

    private val binding by viewBinding(FragmentGalvoRiaTutorialBinding::bind)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Reports the selected dot as the current intro step on each resume; before showIntro
        // attaches the tabs, TabLayout has no selected tab and reports -1.
        presenter.trackIntroStep(baseActivity, binding.tabDots.selectedTabPosition)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The navbar, button and result streams are set up before presenter.init, so they already
        // exist when the presenter starts calling the view back.
        setupNextButton()
        subscribeToEvents()
        initViews()
    }

    private fun initViews() {
        // Null when the activity intent has no extras or no list under this key; the value goes to
        // the presenter unchanged.
        val featureFlags = baseActivity.intent.extras?.getStringArrayList("arg.feature_flags")
        presenter.init(featureFlags)
    }

    override fun openCreateFlow() {
        navigator.openPasscodeTutorial(baseActivity)
    }

    private fun addPageChangeListener(steps: List<GalvoRiaStepIntro>) {
        val pageListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The rewards hint belongs to the second step
                if (position == 1) {
                    presenter.showRewardsHintIfAvailable()
                }

                // Indexing steps by pager position works because the adapter in showIntro is built
                // from this same list, so positions and indices match.
                showAmountScreenTitle(steps[position].screenName)
            }
        }

        binding.pager.registerOnPageChangeCallback(pageListener)
    }

    override fun showIntro(steps: List<GalvoRiaStepIntro>) {
        stepCount = steps.size

        // The adapter is kept in pagerAdapter and set on the pager before the mediator and page
        // listener are attached.
        pagerAdapter = GalvoRiaStepAdapter(steps, this)
        binding.pager.adapter = pagerAdapter

        // The empty configure lambda gives the tabs no text, so they serve only as position dots;
        // attach creates one tab per adapter item and keeps the selection in step with the pager.
        TabLayoutMediator(binding.tabDots, binding.pager) { _, _ -> }
            .attach()

        addPageChangeListener(steps)
    }

    override fun showGalvoRia(
        imageUrls: List<String>?,
        card: MasterCardGalvoRia
    ) {
        navigator.openGooglePayTutorial(baseActivity, imageUrls, card)
    }

    /**
     * Each helper filters activity results by request code and adds its Disposable to disposables,
     * so all of them end together with that container.
     */
    private fun subscribeToEvents() {
        subscribeToVerification()
        subscribeToPasscode()
        subscribeToPinSuccess()
        subscribeToRedirect()
        subscribeToDepositDone()
        subscribeToNavbarUpdates()
        subscribeToBlockedActions()
    }

    private fun subscribeToDepositDone() {
        // This is the same request code that openRewardsFlow passes to openRewardsScreen, so
        // coming back from that screen re-enters presenter.onTutorialClicked.
        observeActivityResultForCodes(25141)
            .subscribe({ presenter.onTutorialClicked() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    private fun subscribeToPasscode() {
        observeActivityResultForCodes(37181)
            .subscribe({ presenter.onNext() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    private fun subscribeToPinSuccess() {
        // The pin is null when the result has no data Intent or no extra under this key, and the
        // presenter receives it as is.
        observeActivityResultForCodes(16121)
            .subscribe({ presenter.onPinEntered(it.data?.getStringExtra("arg.galvoria.pin")) }, { manageGenericError(it) })
            .addTo(disposables)
    }

    private fun subscribeToVerification() {
        observeActivityResultForCodes(27179)
            .subscribe({ presenter.onVerificationSuccess() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    private fun subscribeToRedirect() {
        // Two request codes are merged into one stream, so a result for either one reaches the
        // same onTutorialClicked handler as the deposit result.
        observeActivityResultForCodes(59121)
            .mergeWith(observeActivityResultForCodes(7181))
            .subscribe({ presenter.onTutorialClicked() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    override fun openRewardsOnboardingFlow() {
        navigator.openOrderFee(baseActivity)
    }

    override fun showPictureUrl(url: String?) {
        // The settings icon exists only after setRewardsVisible has added it; until then
        // findIconView gives null and no image is loaded. ic_user_br is the fallback image.
        binding.navbar.findIconView(R.id.settings_galvoria_tab)?.let {
            ImageLoader.loadUrl(it, url, R.drawable.ic_user_br)
        }
    }

    override fun hideLoading() {
        // Loading state lives on the next button: showProgress starts it and hideLoading stops it.
        // showLoading below only touches the action bar.
        binding.next.hideLoading()
    }

    override fun showProgress() {
        binding.next.showLoading()
    }

    override fun showNotReady() {
        navigator.openGalvoRiaTab(baseActivity, true)
    }

    private fun setupNextButton() {
        binding.navbar.setTitleText()
        binding.navbar.setIconVisible(R.id.nav_bar_back_button, false)

        binding.next.setOnClickListenerSafe {
            // presenter.onContinueClicked() runs only if the gate lets REQUEST_GALVORIA through.
            // Gate failures go to manageGenericError.
            LanvaVoGate.verifyActionInActivity(
                baseActivity,
                disposables,
                LanvaVoType.REQUEST_GALVORIA,
                ::manageGenericError
            ) {
                presenter.onContinueClicked()
            }
        }
    }

    override fun showError(error: Throwable) {
        // Every error is logged, printed and sent to CrashReporter before any choice about what
        // the user sees.
        Logger.w("************ ERROR", error?.message ?: error?.stackTraceToString().toString())
        error?.printStackTrace()
        error?.run { CrashReporter.recordException(this) }

        if (error is APIError) {
            val apiError = error.error

            // An APIError with no inner error object falls through, and nothing is shown.
            apiError?.let {

                if (apiError.networkError) {
                    // Connection errors show a colored snackbar on the activity's content root and
                    // skip the other branches.
                    SnackbarUtils.showColoredSnackbar(
                        baseActivity.findViewById(android.R.id.content),
                        getString(R.string.error_no_connection),
                        1
                    )
                } else {
                    // Error codes are compared by enum name, ignoring case, so for example
                    // "err_invalid_token" matches ERR_INVALID_TOKEN.
                    if (
                        APIErrorType.ERR_NO_TOKEN.name.equals(apiError.error, true) ||
                        APIErrorType.ERR_INVALID_TOKEN.name.equals(apiError.error, true)
                    ) {
                        // On a missing or invalid token the user is sent to onboarding and the
                        // stored auth session is cleared.
                        navigator.openOnboardingScreen(baseActivity)
                        AuthSession.getOrCreate().clear()
                    } else if (
                        APIErrorType.ERR_USER_ALREADY_EXISTS_IN_WAITING_LIST.name.equals(apiError.error, true)
                    ) {
                        presenter.onUserAlreadyExists()
                    } else {
                        manageGenericError(error)
                    }
                }
            }
        } else if (error != null) {
            // Throwables that are not APIError go straight to the generic handler.
            manageGenericError(error)
        }
    }

    override fun openRewardsHint() {
        val balanceView = binding.navbar.findIconView(R.id.galvoria_tutorial_rewards)
        // Relies on setRewardsVisible(true) having already added the icon with this id to the
        // navbar.
        rewardsHighlighter.showTooltip(balanceView as View, OnboardingTooltipState.GalvoRiaBrandsTooltipState)
    }

    override fun setRewardsVisible(isVisible: Boolean) {
        binding.navbar.run {
            if (isVisible) {
                // The rewards icon is added only when visible, and its click opens the rewards
                // router with both flags false.
                val iconView = addRightIcon(R.drawable.ic_rewards_br, R.color.verse_main, R.id.galvoria_tutorial_rewards)
                iconView.setOnClickListenerSafe {
                    navigator.openRewardsRouter(baseActivity, false, false)
                }
            }

            // The settings icon is added on every call, whatever isVisible is; showPictureUrl
            // later finds it by this id.
            val settingsView = addRightIcon(R.drawable.ic_user_br, null, R.id.settings_galvoria_tab)
            settingsView.setOnClickListenerSafe {
                navigator.openSettings(baseActivity)
            }

            // Hides the back button again after the icons are added, as setupNextButton does on
            // start.
            binding.navbar.setIconVisible(R.id.nav_bar_back_button, false)
            setStyleMode(NavBar2Level.NavBar2LevelMode.CASHIFY_STYLE)
        }
    }

    override fun openRewardsFlow() {
        // The result comes back through subscribeToDepositDone, which listens for this code.
        navigator.openRewardsScreen(baseActivity, requestCode = 25141)
    }

    override fun showInsufficientFunds() {
        // Passes the popup's screen name to showAmountScreenTitle, the same call that page changes
        // make with step screen names.
        showAmountScreenTitle("verse_card_fee_not_funds_popup")

        DialogManager.showTitledOkCancelDialog(
            context,
            getString(R.string.galvoria_order_no_funds_title),
            getString(R.string.galvoria_order_no_funds_body),
            getString(R.string.verse_card_physical_order_not_funds_CTA),
            getString(R.string.action_cancel)
        )
            .filter { it == DialogManager.Option.POSITIVE }
            .subscribe({ presenter.onRewardsClicked() }, { manageGenericError(it) })
            .addTo(disposables)
    }

    override fun openSetup() {
        navigator.openCreatePinTutorial(baseActivity)
    }

    override fun showOrderError(canceled: Boolean) {
        navigator.openOrderError(baseActivity, canceled)
    }

    override fun showLoading() {
        // Unlike showProgress, this only hides the action bar's up arrow and does not change the
        // next button.
        baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun showBalance(
        virtualPrice: TxBalance,
        canRequest: Boolean
    ) {
        // The label shows the price formatted without a currency symbol inside the CTA string;
        // canRequest is not read here.
        binding.next.setText(getString(R.string.order_card_step_welcome_fee_cta, CurrencyFormatter.formatAmountNoSymbol(virtualPrice.toAmount())))
    }

    override fun showEmptyBalance(canRequest: Boolean) {
        // With no balance to show, the label falls back to the CTA text without an amount.
        binding.next.setText(getString(R.string.order_card_step_welcome_cta))
    }

    private fun subscribeToNavbarUpdates() {
        // Only OK results for this code cause a navbar refresh, after being turned into an
        // Observable.
        onOkActivityResultForCode(9558)
            .toObservable()
            .subscribe({ presenter.updateNavBar() }, ::manageGenericError)
            .addTo(disposables)
    }

    private fun subscribeToBlockedActions() {
        // This covers the case where the gate in setupNextButton held the action back. When the
        // blocked REQUEST_GALVORIA action is later released, it reaches the same
        // presenter.onContinueClicked() call.
        onLanvaVoResult(23171, LanvaVoType.REQUEST_GALVORIA)
            .subscribe({ presenter.onContinueClicked() }, ::manageGenericError)
            .addTo(disposables)
    }
}
