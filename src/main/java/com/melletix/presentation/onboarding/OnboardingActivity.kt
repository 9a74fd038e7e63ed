/*
 * Runs onboarding as a series of fragment steps that FragmentNavigator swaps inside one container,
 * with VerificationPresenter choosing the next step through view callbacks. Each step method
 * builds a fragment, wraps it in a NavigationItem with a number and a transition Direction, stores
 * it in currentStep and navigates. currentStep is shared state: showError, the Next button click
 * and showMessage read its fragment, and a back-stack listener updates it when Back pops. init
 * must run from onCreate before any step, because it creates the router, and it ends by asking the
 * presenter for the first step.
 */
package com.melletix.presentation.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.base.BasePresenterActivity
import app.extensions.viewBinding
import app.login.AuthView
import app.login.FragmentNavigator
import app.login.HostView
import app.login.VerificationPresenter
import app.login.VerificationView
import app.navigation.NavigationItem
import app.navigation.AppNavigator
import app.onboarding.OnboardingPhoneFragment
import app.onboarding.profile.OnboardingProfileFragment
import app.onboarding.socialconnect.SocialConnectFragment
import app.onboarding2.SmsVerificationFragment
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.bluerocket.view.buttons.CTAButton
import com.melletix.data.model.tier_limits.VerificationIdv
import com.melletix.databinding.ActivityOnboardingBinding
import com.melletix.navigation.Direction
import com.melletix.utils.DeepLinkRouter
import com.melletix.utils.VibrationUtils

class OnboardingActivity : BasePresenterActivity<VerificationPresenter>(R.layout.activity_onboarding),
    VerificationView, AuthView {

    override val presenter: VerificationPresenter = VerificationPresenter.create(this)

    private val binding by viewBinding(ActivityOnboardingBinding::bind)

    /**
     * Set by a step through setBackPressListener; a true result swallows Back. showMessage clears
     * it when it leaves the profile step.
     */
    private var backPressListener: BackPressInterceptor? = null
    /**
     * Assigned in init; any step method that runs before init throws, as the property is lateinit.
     */
    private lateinit var onboardingRouter: FragmentNavigator
    /**
     * Null until the presenter routes to the first step.
     */
    private var currentStep: NavigationItem? = null

    override fun shouldRecreateOnResult(): Boolean = false

    private fun navigateToCurrentStep() {
        navigateTo(currentStep)
    }

    /**
     * Defaults to Direction.NONE, while the other steps default to FORWARD.
     */
    private fun showWelcomeStep(direction: Direction = Direction.NONE) {
        val fragment = OnboardingPhoneFragment.create()
        currentStep = NavigationItem(1, fragment, direction)
        navigateToCurrentStep()
    }

    private fun showIntroStep(direction: Direction = Direction.FORWARD) {
        val fragment = OnboardingProfileFragment.create()
        currentStep = NavigationItem(4, fragment, direction)
        navigateToCurrentStep()
    }

    private fun showVerificationStep(number: String?, id: String?, hasSecondPage: Boolean, direction: Direction = Direction.FORWARD) {
        val fragment = SmsVerificationFragment.newInstance(number, id, hasSecondPage)
        currentStep = NavigationItem(2, fragment, direction)
        navigateToCurrentStep()
    }

    private fun showFinalStep(direction: Direction = Direction.FORWARD) {
        val fragment = SocialConnectFragment.create()
        currentStep = NavigationItem(3, fragment, direction)
        navigateTo(currentStep)
        // Unlike the other steps, this one also hides the Next button.
        hideNextButton()
    }

    private fun navigateTo(item: NavigationItem?) {
        onboardingRouter.navigate(item)
    }

    private fun init() {
        // Edge-to-edge drawing, so the insets listener below sets the bottom padding itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Pads the root above the keyboard while it is visible, else above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val type: Int = if (windowInsets.isVisible(WindowInsetsCompat.Type.ime()))
                WindowInsetsCompat.Type.ime() else WindowInsetsCompat.Type.navigationBars()
            val insets = windowInsets.getInsets(type)
            // Only the bottom padding changes: a 48px navigation bar gives (0, 0, 0, 48), and
            // while the keyboard shows it is replaced by the keyboard height.
            binding.root.setPadding(0, 0, 0, insets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        // Created before the presenter call below, since any step that call triggers navigates
        // through this router.
        onboardingRouter = FragmentNavigator(this)
        // A step shown again by Back (a pop of the back stack) is the current step again.
        supportFragmentManager.addOnBackStackChangedListener {
            // copy keeps the step number and direction and swaps only the fragment; nothing
            // changes while currentStep is null.
            supportFragmentManager.findFragmentById(R.id.fragment_container)?.let { currentStep = currentStep?.copy(fragment = it) }
        }
        presenter.routeToNextStep()
    }

    override fun showError() {
        (currentStep?.fragment as? HostView)?.contentView
            ?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))
        VibrationUtils.vibrateMedium(this)
    }

    override fun showKeyboard() {
        // Goes back to the phone step with a BACKWARD transition.
        showWelcomeStep(Direction.BACKWARD)
    }

    override fun hideKeyboard() {
        // Changes only the Next button's background; its click listener stays as it was.
        binding.next.setBackgroundResource(R.drawable.btn_disabled)
    }

    override fun showLoading() {
        // currentStep is read at click time, so the click follows later step changes; it resets
        // only HostView steps and does nothing otherwise.
        binding.next.setOnClickListenerSafe { (currentStep?.fragment as? HostView)?.reset() }
    }

    override fun hideNextButton() {
        binding.next.visibility = View.GONE
    }

    override fun showProgress() {
        binding.next.setCtaMode(CTAButton.Mode.PRIMARY)
    }

    override fun showEmptyState() {
        showFinalStep()
    }

    override fun showRegistration() {
        // Same step as showEmptyState, but with no transition.
        showFinalStep(Direction.NONE)
    }

    override fun showScanningComplete(idv: VerificationIdv?) {
        appManager.openIdVerification(this, idv)
    }

    override fun showVerificationError() {
        appManager.openVerificationError(this)
    }

    override fun showVerificationDetails(number: String?, id: String?, hasSecondPage: Boolean) {
        showVerificationStep(number, id, hasSecondPage)
    }

    override fun showNoDeeplink() {
        appManager.openMain(this)
    }

    override fun navigateToDeeplink(deeplink: String?) {
        if (deeplink != null) {
            DeepLinkRouter.factory.create(this, AppNavigator.getInstance()).handleRoute(deeplink)
        } else {
            showNoDeeplink()
        }
        // Finishes in both branches, after the deeplink route or openMain has run.
        finish()
    }

    override fun showRetry() {
        presenter.handleDeeplink()
    }

    override fun showDeeplinkCode(code: String?) {
        // A null code is passed on as an empty string.
        appManager.navigateWithCode(this, code.orEmpty())
    }

    override fun showPendingVerification(number: String?, idVerification: String?, hasSecondPage: Boolean) {
        showVerificationStep(number, idVerification, hasSecondPage, Direction.NONE)
    }

    override fun refresh() {
        presenter.startVerificationCheck()
    }

    override fun showNextButton() {
        binding.next.visibility = View.VISIBLE
    }

    override fun showMessage() {
        // Acts only from the profile step: it moves backward to social connect and drops any Back
        // interceptor.
        if (currentStep?.fragment is OnboardingProfileFragment) {
            showFinalStep(Direction.BACKWARD)
            backPressListener = null
        }
    }

    override fun showWelcome() {
        showWelcomeStep()
    }

    fun setBackPressListener(onBackPressed: BackPressInterceptor) {
        backPressListener = onBackPressed
    }

    override fun onSuccess() {
        showIntroStep()
    }

    override fun hideNextButtonLoading() {
        binding.next.hideLoading()
    }

    override fun showNextButtonLoading() {
        binding.next.showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code retries deeplink handling through the presenter; other results are
        // ignored here.
        if (requestCode == 12227 || requestCode == 19115) {
            showRetry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onBackPressed() {
        // Default Back runs when no interceptor is set or it returns false.
        if (backPressListener?.consumesBackPress() != true) {
            super.onBackPressed()
        }
    }

    /**
     * Implemented by steps that want to handle Back before the activity does.
     */
    interface BackPressInterceptor {
        fun consumesBackPress(): Boolean
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, OnboardingActivity::class.java)
    }
}
