/*
 * Drives the settings and profile menu screen as the view side of a presenter pair. The presenter
 * pushes profile, balance, referral, badge, verification and theme state through the show, hide
 * and open callbacks. The fragment turns each of these into a visibility change, text, or
 * navigation through logoutManager. onViewCreated reads feature flags from the hosting activity's
 * intent, checks biometric availability, initializes the presenter, wires each row's click to the
 * presenter or to navigation, and subscribes to results from launched screens. Theme switches save
 * the scroll offset, which setupBottomBarElevation restores the next time the view is set up.
 */
package com.melletix.presentation.settings.menu

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.ui.anim.ViewAnimations
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.settings.CookieSettings
import com.melletix.databinding.FragmentSettingsBinding
import com.melletix.presentation.generic.BadgeType
import com.melletix.utils.BiometricEncryptor
import com.melletix.utils.DialogManager
import com.melletix.utils.Logger
import com.melletix.utils.ViewUtils
import app.extensions.addVerticalScrollListener
import app.extensions.hide as hideView
import app.extensions.resolveThemeColor
import app.extensions.show as showView
import app.extensions.viewBinding
import app.extensions.setVisible
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import verse.settings.SettingsPresenter
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe

/**
 * Acts as both SettingsPresenter's view and BiometricEncryptor's view. The presenter is created
 * from this instance at construction, so it exists before any lifecycle callback runs.
 */
class SettingsFragment : CachedViewFragment<SettingsPresenter>(R.layout.fragment_settings),
    SettingsPresenter.SettingsView, BiometricEncryptor.BiometricView {

    private val binding by viewBinding(FragmentSettingsBinding::bind)
    override var presenter = SettingsPresenter.create(this)
        set

    /**
     * Toolbar animation length in milliseconds. It stays zero until init reads the platform short
     * animation time, and the scroll lambdas read it each time they fire.
     */
    private var animationDuration = 0
    /**
     * Vertical scroll offset captured at a theme change; zero means there is nothing to restore.
     */
    private var scrollPosition = 0
    override var screenName: String? = null

    override val stopSignal
        get() = destroyed

    override val fragment get() = this



    /**
     * Text and click target are chosen together from canRefer. When true, the text includes
     * bonusAmount and a tap goes to onGiftClick; otherwise a fixed disabled text is shown and a
     * tap goes to onInviteFriendsDisabledClick. The row is shown in both cases.
     */
    override fun showReferral(canRefer: Boolean, bonusAmount: String) {
        val referralString = if (canRefer) {
            getString(R.string.profile_page_mgm_cta, bonusAmount)
        } else {
            getString(R.string.profile_page_mgm_disabled_cta)
        }
        binding.referrals.setText(referralString)
        binding.referrals.setOnClickListenerSafe {
            if (canRefer) {
                presenter.onGiftClick()
            } else {
                presenter.onInviteFriendsDisabledClick()
            }
        }
        showView(binding.referrals)
    }

    override fun openInviteFriends() {
        logoutManager.openInviteFriendsDisabled(this)
    }

    override fun showName(firstName: String?) {
        binding.userFullName.text = firstName
    }

    override fun openGift() {
        logoutManager.navigateToInvite(baseActivity, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the verification rows are re-evaluated whenever the fragment
        // becomes visible again.
        presenter.initVerificationStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the activity has no intent, no extras or no such key; the null is
        // passed on to init unchanged.
        val featureFlags = baseActivity.intent?.extras?.getStringArray("arg.feature_flags")
        // init runs first, so the presenter has the flags and biometric availability before any
        // listener can call it.
        init(featureFlags, BiometricEncryptor(this).isBiometricAvailable())
        setupListeners()
        styleShareText()
        bindActivityResults()
    }

    @SuppressLint("SetTextI18n")
    override fun showUsername(username: String) {
        // In Kotlin, "$$username" produces a literal dollar sign followed by the value, so "ana"
        // is displayed as "$ana".
        binding.username.text = "$$username"
    }

    override fun showPicture(pictureUrl: String?) {
        // A null or empty URL falls back to the default error drawable and attaches no avatar
        // click listener. A real URL loads with that same drawable as its error image and opens
        // the full-screen viewer on tap.
        if (!pictureUrl.isNullOrEmpty()) {
            ImageLoader.loadUrl(binding.userAvatar, pictureUrl, ImageLoader.defaultError)
            binding.userAvatar.setOnClickListenerSafe { view -> onAvatarClick(pictureUrl, view) }
        } else {
            val errorImage = ContextCompat.getDrawable(baseActivity, ImageLoader.defaultError)
            binding.userAvatar.setImageDrawable(errorImage)
        }
    }

    override fun showZeroBalance() {
        // Only attaches the click and shows the row; unlike showBalanceAmount, it leaves the
        // title, description, color and icon as they are.
        binding.rewards.setOnClickListenerSafe {
            presenter.onRewardsSettingsClick()
        }
        showView(binding.rewards)
    }

    override fun showBalanceAmount(formattedAmount: String) {
        binding.rewards.setOnClickListenerSafe {
            presenter.onRewardsSettingsClick()
        }
        binding.rewards.setTitle(getString(R.string.rewards_header_title))
        binding.rewards.setDescription(
            getString(
                R.string.settings_rewards_entrypoint_2,
                formattedAmount
            )
        )
        // One theme color is shared by the title and the leading icon.
        val normalTextColor = ViewUtils.getThemeColor(baseActivity, R.attr.normal_text_color)
        binding.rewards.setTitleColorInt(normalTextColor)
        binding.rewards.setLeadingIcon(R.drawable.ic_rewards_br, normalTextColor, -2)
        showView(binding.rewards)
    }

    override fun showBalanceUnavailable() {
        hideView(binding.rewards)
    }

    override fun setRewardsVisible(visible: Boolean) {
        // Changes no visibility on this screen; the flag is handed to openRewardsRouter, which
        // opens immediately.
        logoutManager.openRewardsRouter(baseActivity, false, visible)
    }

    override fun showBadge(badge: String?) {
        // A null or unrecognized badge string parses to null, and the badge view is hidden.
        val badgeType = BadgeType.parseOrNull(badge)
        if (badgeType != null) {
            binding.verificationBadge.setImageResource(badgeType.stringRes)
            showView(binding.verificationBadge)
        } else {
            hideView(binding.verificationBadge)
        }
    }

    override fun showAccountDetails() {
        showView(binding.myAccountDetails)
    }

    override fun hideAccountDetails() {
        hideView(binding.myAccountDetails)
    }

    override fun setNightMode(isEnabled: Boolean) {
        // Posting defers the assignment to the view's message queue instead of applying it during
        // the callback.
        binding.nightMode.post {
            binding.nightMode.isChecked = isEnabled
        }
    }

    override fun openPromoCode() {
        logoutManager.openPromoCodeScreen(baseActivity)
    }

    override fun showHelp() {
        logoutManager.openHelp(baseActivity)
    }

    override fun openWebview(url: String, cookies: CookieSettings?) {
        val title = getString(R.string.settings_become_business_title)
        // 11129 is passed as the request code; it is not among the codes observed in
        // bindActivityResults.
        openWebView(url, title, 11129, cookies)
    }

    override fun refreshView() {
        logoutManager.openPersonalInfo(baseActivity)
    }

    override fun shareLink(deeplink: String) {
        logoutManager.shareText(baseActivity, "", deeplink)
    }

    /**
     * Inits all the widgets and views that will be used along this Fragment.
     */
    private fun init(featureFlags: Array<String>?, isBiometricAuthEnabled: Boolean) {
        val toolbar = binding.toolbar
        // The base initToolbar receives an empty title and zero spacing.
        initToolbar(toolbar, "", true, R.dimen.spacing_zero)
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)

        // Flags and biometric availability reach the presenter before it is asked for account
        // details and referral status.
        presenter.init(featureFlags, isBiometricAuthEnabled)
        presenter.setupAccountDetails()
        presenter.loadReferralStatus()
        setupBottomBarElevation()
    }

    /**
     * Sets the listeners for the UI elements.
     */
    private fun setupListeners() {
        bindQr()
        bindUsername()
        bindMyAccountDetails()
        bindShare()
        bindSettings()
        bindBusinessAccount()
        bindPromotions()
        bindCardsAndBankAccounts()
        bindNightMode()
        bindLogOut()
    }

    private fun styleShareText() {
        val stringValue = getString(R.string.settings_share_versetag)
        // Searches for the literal "$versetag", ignoring case; the backslash only escapes the
        // dollar sign. If the text is absent, the header keeps its layout text. In "Share your
        // $versetag", the index is 11, so the colored span runs from 11 to 20.
        val targetIndex = stringValue.indexOf("\$versetag", ignoreCase = true)
        if (targetIndex == -1) return

        val spannable = SpannableString(stringValue)
        val textColor = baseActivity.resolveThemeColor(R.attr.colorControlNormal)
        spannable.setSpan(
            ForegroundColorSpan(textColor),
            targetIndex,
            targetIndex + "\$versetag".length,
            0
        )
        binding.usernameHeader.text = spannable
    }

    private fun bindMyAccountDetails() {
        binding.myAccountDetails.setOnClickListenerSafe {
            presenter.myAccountDetails()
        }
    }

    private fun bindNightMode() {
        binding.nightMode.setOnClickListenerSafe {
            // The presenter receives the checked state as read when the click listener runs.
            presenter.onThemeToggled(binding.nightMode.isChecked)
        }

        // Returning true consumes the long press, so no ordinary click, and therefore no theme
        // toggle, follows it.
        binding.nightMode.setOnLongClickListener {
            presenter.enableNightModeIfNeeded()
            true
        }
    }

    private fun openWebView(
        url: String,
        title: String,
        requestCode: Int,
        cookies: CookieSettings?
    ) {
        // Only the URL is set on WebViewInfo; its other four fields are null.
        logoutManager.openWebViewInfo(
            this,
            title,
            WebViewInfo(url, null, null, null, null),
            requestCode,
            cookies
        )
    }

    private fun onAvatarClick(
        pictureUrl: String,
        view: View?
    ) {
        // Any exception while opening the full-screen viewer is logged and swallowed, so a failed
        // tap leaves the screen unchanged.
        runCatching {
            val shareView = binding.userAvatar
            logoutManager.openAvatarFullScreen(baseActivity, shareView, pictureUrl, false)
        }.onFailure { exception ->
            Logger.e("*** ERROR", "Error showing the user avatar: " + exception.message)
        }
    }

    private fun bindUsername() {
        binding.usernameContainer.setOnClickListenerSafe {
            // Shares the displayed text, which includes the leading dollar sign added by
            // showUsername.
            presenter.shareProfileLink(binding.username.text.toString())
        }
    }

    private fun bindLogOut() {
        binding.logOut.setOnClickListenerSafe {
            // Displays the dialog to log the user out of the app.
            createLogoutDialog()?.filter { option -> option == DialogManager.Option.POSITIVE }?.subscribe(
                onConfirm@{
                    presenter.onSessionCloseClick()
                    performLogout()
                },
                onConfirmError@{
                    manageGenericError(it)
                }
            )?.addTo(disposables)
        }
    }

    private fun bindCardsAndBankAccounts() {
        binding.cardsAndBankAccounts.setOnClickListenerSafe {
            logoutManager.openCardAndBankAccounts(baseActivity)
        }
    }

    private fun bindPromotions() {
        binding.promotions.setOnClickListenerSafe {
            presenter.onPromoCodeClick()
        }
    }

    private fun bindBusinessAccount() {
        binding.businessAccount.setOnClickListenerSafe {
            presenter.openBusinessKyc()
        }
    }

    override fun showBusinessKyc(visible: Boolean) {
        binding.businessAccount.setVisible(visible)
    }

    private fun bindSettings() {
        binding.settings.setOnClickListenerSafe {
            presenter.onAccountAction()
        }
    }

    private fun bindShare() {
        binding.share.setOnClickListenerSafe {
            presenter.shareProfileLink(binding.username.text.toString())
        }
    }

    private fun bindQr() {
        binding.qr.setOnClickListenerSafe {
            presenter.onQrClick()
        }
    }

    private fun createLogoutDialog() =
        DialogManager.showAccentDialog(
            baseActivity,
            getString(R.string.settings_list_logout),
            getString(R.string.logout_confirmation_detail),
            getString(R.string.settings_list_logout),
            getString(R.string.action_cancel),
            R.attr.redColor
        )

    private fun bindActivityResults() {
        // Each observer here keeps only its first matching result (takeOnce is take(1)), so later
        // results for the same codes are ignored. For these three codes, any result code, OK or
        // not, is forwarded with its data, and the activity finishes.
        observeActivityResultForCodes(9548, 1747, 10008)
            .takeOnce()
            .subscribe(
                onResult@{
                    baseActivity.setResult(it.resultCode, it.data)
                    baseActivity.finish()
                },
                onResultError@{ manageGenericError(it) }
            )
            .addTo(disposables)

        // Because the filter comes before takeOnce, a non-OK result is skipped and the observer
        // keeps waiting. On OK, presenter state is reset before the activity finishes with
        // RESULT_OK and the returned data.
        observeActivityResultForCodes(10222)
            .filter { bundle -> bundle.resultCode == Activity.RESULT_OK }
            .takeOnce()
            .subscribe(
                onResult@{
                    presenter.resetState()
                    baseActivity.setResult(Activity.RESULT_OK, it.data)
                    baseActivity.finish()
                },
                onResultError@{ manageGenericError(it) }
            )
            .addTo(disposables)

        // Forwards the result and resets presenter state, but leaves the activity open.
        observeActivityResultForCodes(26151, 1551, 57173, 16501)
            .takeOnce()
            .subscribe(
                onPayment@{
                    baseActivity.setResult(it.resultCode, it.data)
                    presenter.resetState()
                },
                onPaymentError@{ manageGenericError(it) }
            )
            .addTo(disposables)

        // Any result here only resets presenter state; nothing is forwarded to the activity.
        observeActivityResultForCodes(12120)
            .takeOnce()
            .subscribe(
                onSession@{ presenter.resetState() },
                onSessionError@{ manageGenericError(it) }
            )
            .addTo(disposables)

        // Only an OK result passes, and it is forwarded without its data; the activity stays open.
        observeActivityResultForCodes(47147, 9568)
            .filter { it.resultCode == Activity.RESULT_OK }
            .takeOnce()
            .subscribe(
                onCancel@{ baseActivity.setResult(it.resultCode) },
                ::manageGenericError
            )
            .addTo(disposables)
    }

    private fun setupBottomBarElevation() {
        // Restores the offset saved by showDarkTheme or setLightTheme; with zero, no scroll is
        // applied.
        if (scrollPosition != 0) {
            binding.scrollContainer.scrollTo(0, scrollPosition)
        }

        // Scrolling down translates the toolbar by the bottom_bar_elevation offset, and scrolling
        // up returns it to 0, both over animationDuration.
        binding.scrollContainer.addVerticalScrollListener(
            onScrollDown = {
                val elevation = resources.getDimensionPixelOffset(R.dimen.bottom_bar_elevation)
                ViewAnimations.animateTranslationY(
                    elevation,
                    binding.toolbar,
                    animationDuration
                )
            },
            onScrollUp = {
                ViewAnimations.animateTranslationY(
                    0,
                    binding.toolbar,
                    animationDuration
                )
            }
        )
    }

    override fun refreshBusinessSection() {
        //animate the layout changes smoothly
        binding.settingsContainer.layoutTransition = LayoutTransition()
    }

    override fun onResumeAction() {
        logoutManager.openAccountSettings(baseActivity)
    }

    override fun showDarkTheme() {
        // Unlike setLightTheme, this also preloads a WebView after saving the offset.
        ViewUtils.applyNightMode(baseActivity, true)
        scrollPosition = binding.scrollContainer.scrollY
        preloadWebView()
    }

    override fun setLightTheme() {
        ViewUtils.applyNightMode(baseActivity, false)
        scrollPosition = binding.scrollContainer.scrollY
    }

    private fun preloadWebView() {
        // The WebView is built with the activity context, then attached hidden and detached at
        // once, so it never stays in the layout; any exception is discarded.
        runCatching {
            val webView = WebView(baseActivity)
            webView.visibility = View.GONE
            binding.settingsContainer.addView(webView)
            binding.settingsContainer.removeView(webView)
        }
    }

    /**
     * The three verification callbacks keep the two rows exclusive. Incomplete shows only
     * profileVerification, verify-identity shows only transactionLimits, and complete hides both.
     * Both rows open the same openScreen destination.
     */
    override fun showVerificationIncomplete() {
        binding.profileVerification.setOnClickListenerSafe {
            logoutManager.openScreen(baseActivity)
        }
        showView(binding.profileVerification)
        hideView(binding.transactionLimits)
    }

    override fun showVerifyIdentity() {
        binding.transactionLimits.setOnClickListenerSafe {
            logoutManager.openScreen(baseActivity)
        }
        hideView(binding.profileVerification)
        showView(binding.transactionLimits)
    }

    override fun showVerificationComplete() {
        hideView(binding.profileVerification)
        hideView(binding.transactionLimits)
    }

    override fun showUsernameSection() {
        showView(binding.usernameContainer)
    }

    override fun hideUsername() {
        hideView(binding.usernameContainer)
    }

    override fun openQrCode() {
        logoutManager.openSecondaryQrCode(baseActivity)
    }

    override fun openMyAccountDetails() {
        logoutManager.openMyAccountDetails(baseActivity)
    }

    /**
     * Alias for take(1), so each activity-result observer completes after one emission.
     */
    private fun <T> Flowable<T>.takeOnce(): Flowable<T> = take(1)

    companion object
}
