/*
 * Renders the money tab (balance header, navbar icons, action rows and several announcement cards)
 * as the MoneyTabView driven by MoneyTabPresenter. Taps and pull-to-refresh go to the presenter,
 * which calls back into the show, hide and open methods here; open methods hand off to navigator,
 * and the deposit and withdrawal entries first pass through LanvaVoGate.verifyAction. In the
 * welcome area, each of showState, showWelcomeBox and showMgmStep shows one of idvStatusCard,
 * mgmCard and organicWelcomeBox and hides the other two, and showGamificationEmpty hides all
 * three. Rx subscriptions are added to disposables, and presenter.onStart runs on first
 * visibility, not on view creation.
 */
package announcement

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import amount.presentation.DalneTecStatus
import app.base.CachedViewMvpFragment
import app.lanvavo.LanvaVoGate
import app.preferences.AppPreferences
import app.extensions.hide
import app.extensions.observeOnMain
import app.extensions.show
import app.extensions.viewBinding
import onboarding4.OnboardingTooltipState
import onboarding4.OnboardingTooltips
import app.rx.addTo
import app.secureweb.SecureWebParams
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe
import com.braze.Braze
import com.github.clans.fab.FloatingActionButton
import com.melletix.R
import com.melletix.bluerocket.view.contentcards.AccountInfoAnnouncementCell
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.bank_accounts.BankAccount
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.feed.BrazeFeedElem
import com.melletix.data.model.gamification.GamificationResponse
import com.melletix.data.model.tier_limits.blockedactions.LanvaVoType
import com.melletix.databinding.FragmentMoneyTabBinding
import com.melletix.presentation.invite.invite_friends.ShareContext
import com.melletix.utils.ViewUtils
import com.melletix.view.materialmenu.AccessibleFloatingActionMenu
import invite.sheet.InviteShareIntentData

class MoneyTabFragment : CachedViewMvpFragment<MoneyTabPresenter>(R.layout.fragment_money_tab),
    MoneyTabPresenter.MoneyTabView {

    /**
     * Created at construction with this fragment as its view, so the presenter exists before any
     * view or binding does.
     */
    override val presenter: MoneyTabPresenter = MoneyTabPresenter.create(this@MoneyTabFragment)

    private val binding by viewBinding(FragmentMoneyTabBinding::bind)

    /**
     * Lazy, so hostActivity is read only on the first tooltip attempt, which happens during
     * onViewCreated while the fragment is attached.
     */
    private val walletHelper by lazy { OnboardingTooltips.create(hostActivity) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRefresh()
        // Must run before anything looks up navbar icons by R.id.settings, R.id.promotions or
        // R.id.balance_visibility_button, because those views exist only after addRightIcon has
        // added them.
        setupNavBarActions()
        bindActivityStreams()
        // Called on every view creation, so whatever the presenter decides here is applied again
        // to each freshly created view.
        presenter.onClosureRedesignClick()
    }

    /**
     * Called by swipeRefresh because setupRefresh registers the fragment itself as the listener;
     * the spinner stays on until setRefreshing(false) is called.
     */
    override fun onRefresh() {
        presenter.onPullToRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupRefresh() = with(binding) {
        swipeRefresh.setOnRefreshListener(this@MoneyTabFragment)
        ViewUtils.styleSwipeRefresh(swipeRefresh)
    }

    // Reloads the tab or the settings whenever one of the listed app events is emitted
    private fun bindActivityStreams() {
        // An activity result with any code in this list triggers the same reload as a
        // pull-to-refresh, so a new flow that should refresh the tab needs its code added here;
        // stream errors go to manageGenericError.
        observeActivityResultForCodes(9558, 9598, 9478, 9548, 10008, 10028, 48235, 48910, 23171, 48237)
            .observeOnMain()
            .subscribe(
                { presenter.onPullToRefresh() },
                ::manageGenericError
            ).addTo(disposables)

        // Results with these codes only re-run observeSettingsFlow and do not reload the tab.
        observeActivityResultForCodes(261413, 47147, 9568)
            .observeOnMain()
            .subscribe(
                { presenter.observeSettingsFlow() },
                ::manageGenericError
            ).addTo(disposables)
    }

    private fun setupNavBarActions() = with(binding) {
        // The id given here is what setBalanceVisibility uses later to swap this icon's drawable,
        // so the two must stay the same.
        navbar.addRightIcon(
            iconRes = R.drawable.ic_visibility_off_br,
            id = R.id.balance_visibility_button
        ).setOnClickListenerSafe { presenter.toggleBalanceVisibility() }
        // Arguments are positional; R.id.promotions is the id that showPromotions and
        // showFeatureHighlight use to find this icon again.
        navbar.addRightIcon(
            R.drawable.ic_category,
            null,
            R.id.promotions
        ).setOnClickListenerSafe { presenter.onPromotionsClick() }
        // R.id.settings is also the target for the avatar in showProfilePicture and for the
        // profile tooltip.
        navbar.addRightIcon(
            R.drawable.ic_user_br,
            null,
            R.id.settings
        ).setOnClickListenerSafe { presenter.onAccountClick() }
        walletEntryPoint.setOnClickListenerSafe { presenter.onWalletsClick() }
        addMoney.setOnClickListenerSafe { presenter.onMoneyDepositClick() }
        moneyOut.setOnClickListenerSafe { presenter.onMoneyOutClick() }
        setupFriendActions()

        // Runs last so that the settings and promotions icons it looks up in the navbar have
        // already been added.
        showFeatureHighlight()
    }

    private fun setupFriendActions() = with(binding) {
        inviteFriends.setOnClickListenerSafe { presenter.onAddMoneyInviteClick() }
        bankTransfer.setOnClickListenerSafe { presenter.onBankTransferClick() }
        requestFriend.setOnClickListenerSafe { presenter.onRequestMoneyClick() }
    }

    private fun showFeatureHighlight() {
        // The host layout may have no R.id.fabCashifyFam, and then the lookup yields null and no
        // tooltips are shown.
        val fab = hostActivity.findViewById<AccessibleFloatingActionMenu?>(R.id.fabCashifyFam)

        // The menu's main button is the only FloatingActionButton child without an id
        val fabIcon: View? = fab?.children?.filterIsInstance<FloatingActionButton>()
            ?.find { it.id == View.NO_ID }

        // Targets and tooltip states are paired by position: the FAB button with FabTooltipState,
        // settings with ProfileTooltipState and promotions with PromotionsTooltipState, so both
        // lists must change together. The callback stores the tour completion time as epoch
        // milliseconds.
        fabIcon?.let {
            walletHelper.showTooltips(
                listOf(
                    it,
                    binding.navbar.findViewById<View>(R.id.settings),
                    binding.navbar.findViewById<View>(R.id.promotions)
                ),
                listOf(
                    OnboardingTooltipState.FabTooltipState,
                    OnboardingTooltipState.ProfileTooltipState,
                    OnboardingTooltipState.PromotionsTooltipState
                )
            ) { AppPreferences.getInstance().setTourCompleted(System.currentTimeMillis()) }
        }
    }

    /**
     * Binds the gamification card, with its deeplink, step, GalvoRia, claim and share clicks sent
     * to the matching presenter methods, and hides the other two welcome cards.
     */
    override fun showWelcomeBox(state: MgmState) = with(binding) {
        mgmCard.show()
        mgmCard.bindGamification(
            element = state.response,
            daysToJoin = state.daysLeft,
            onGamificationDeeplink = presenter::onShowWelcomeSteps,
            onGamificationStepDeeplink = presenter::onWelcomeStepClick,
            onGalvoRiaClick = presenter::onGalvoRiaClick,
            onClaimReward = presenter::onClaimReward,
            onShareInSocialMedia = presenter::onShareInSocialMedia
        )
        idvStatusCard.hide()
        organicWelcomeBox.hide()
    }

    /**
     * Shows the organic welcome step and hides the gamification and status cards; step clicks go
     * to onOrganicStepClick.
     */
    override fun showMgmStep(state: OrganicBoxState) = with(binding) {
        organicWelcomeBox.show()
        organicWelcomeBox.bindStep(state.step, presenter::onOrganicStepClick)
        mgmCard.hide()
        idvStatusCard.hide()
    }

    override fun showGamificationEmpty() = with(binding) {
        idvStatusCard.hide()
        mgmCard.hide()
        organicWelcomeBox.hide()
    }

    /**
     * Only the status card shows this spinner; the claim spinner is on mgmCard, through
     * setClaimLoading.
     */
    override fun setLoading(loading: Boolean) {
        binding.idvStatusCard.setLoading(loading)
    }

    override fun setClaimLoading(loading: Boolean) {
        binding.mgmCard.setLoading(loading)
    }

    override fun openGalvoRia() {
        navigator.openFaq(this)
    }

    /**
     * The string picks the contact selector mode: "SEND" here, "SPLIT_REQUEST" in
     * openRequestMoney.
     */
    override fun openTransfer() {
        navigator.openContactSelector(hostActivity, "SEND")
    }

    override fun openRequestMoney() {
        navigator.openContactSelector(hostActivity, "SPLIT_REQUEST")
    }

    override fun openGroups() {
        navigator.dispatchDeeplinkToCreateGroup(hostActivity, ArrayList(emptyList()), true)
    }

    override fun openPromotions() {
        navigator.openPromotions(hostActivity)
    }

    override fun openWallets() {
        navigator.openWalletList(hostActivity)
    }

    override fun openInvite() {
        navigator.navigateToInvite(hostActivity)
    }

    /**
     * The same sheet is opened by showDefaultState with a null message instead of text.
     */
    override fun showPendingActionMessage(message: String) {
        navigator.showOsSheet(this, message)
    }

    override fun showDefaultState() {
        navigator.showOsSheet(this, null)
    }

    override fun onTabSelected() {
        super.onTabSelected()
        // The screen title is reported again on every tab selection, not only on the first one.
        showAmountScreenTitle("money_tab")
    }

    /**
     * Tying onStart to first visibility means the presenter's start work waits until the tab is
     * actually shown.
     */
    override fun onFirstVisible() = presenter.onStart()

    override fun showReferralReward(available: Boolean, corporateName: String?, rewardAmount: String?) {
        // The description is set even when the row is hidden, so a row that becomes visible later
        // already has the latest text.
        binding.inviteFriends.isVisible = available
        binding.inviteFriends.setDescription(getString(R.string.money_tab_add_money_invite_description, corporateName, rewardAmount))
    }

    override fun showBalance(balance: Balance) {
        binding.balance.setBalance(balance)
        // The balance is passed to the view as a whole and also copied into currentAmount as a
        // separate property.
        binding.balance.currentAmount = balance.balance
    }

    /**
     * All three wallet entry states leave the row enabled; they differ only in visibility and
     * texts.
     */
    override fun showWalletLabel(formattedValue: String) = with(binding.walletEntryPoint) {
        show()
        setTitle(getString(R.string.wallets_metab_balance_title))
        setDescription(formattedValue)
        isEnabled = true
    }

    fun showWalletSetup() = with(binding.walletEntryPoint) {
        show()
        setTitle(getString(R.string.wallets_metab_title))
        setDescription(getString(R.string.wallets_metab_sub_title))
        isEnabled = true
    }

    /**
     * Hides the entry point but leaves it enabled.
     */
    override fun showWalletCreation() = with(binding.walletEntryPoint) {
        hide()
        isEnabled = true
    }

    /**
     * Clickability is switched with visibility, so a hidden button cannot take clicks.
     */
    override fun hideMoneyOutButton() = with(binding.moneyOut) {
        hide()
        isClickable = false
    }

    override fun showMoneyOutButton() = with(binding.moneyOut) {
        show()
        isClickable = true
    }

    /**
     * Puts the closure card in its delete-account form. The primary action requests the closure
     * screen and then the confirmation screen, in that order; the secondary action re-runs the
     * settings flow. showEmptyBalanceClosureAlert reuses this method.
     */
    override fun showNoBalanceMessage() = with(binding) {
        closureAnnouncement.configureIconButton(
            iconRes = R.drawable.ic_user_delete_br,
            foregroundTint = R.color.pumpkin_main,
            backgroundTint = R.color.pumpkin_light
        )
        closureAnnouncement.setDescription(getString(R.string.money_tab_closure_card_delete_account_text))
        closureAnnouncement.setActionTexts(
            getString(R.string.money_tab_closure_card_delete_account_cta),
            getString(R.string.money_tab_closure_card_delete_account_faq)
        )
        closureAnnouncement.setPrimaryButtonBackground(ContextCompat.getColor(requireContext(), R.color.tomato_main))
        closureAnnouncement.setPrimaryAction(AccountInfoAnnouncementCell.CTA.ALL_VISIBLE) {
            navigator.openAccountClosure(hostActivity)
            navigator.openAccountClosureConfirm(hostActivity, needsDowngradeOfLimit = true)
        }
        closureAnnouncement.setSecondaryAction(AccountInfoAnnouncementCell.CTA.ALL_VISIBLE) { presenter.observeSettingsFlow() }
        closureAnnouncement.show()
    }

    /**
     * Withdraw form of the same closure card; its primary action takes the same presenter path as
     * the money-out button.
     */
    override fun showWithdrawOption() = with(binding) {
        closureAnnouncement.configureIconButton(
            iconRes = R.drawable.ic_amount_br,
            foregroundTint = R.color.pumpkin_main,
            backgroundTint = R.color.pumpkin_light
        )
        closureAnnouncement.setDescription(getString(R.string.money_tab_closure_card_remove_money_text))
        closureAnnouncement.setActionTexts(
            getString(R.string.money_tab_closure_card_remove_money_cta),
            getString(R.string.money_tab_closure_card_remove_money_faq)
        )
        closureAnnouncement.setPrimaryAction(AccountInfoAnnouncementCell.CTA.ALL_VISIBLE) { presenter.onMoneyOutClick() }
        closureAnnouncement.setSecondaryAction(AccountInfoAnnouncementCell.CTA.ALL_VISIBLE) { presenter.observeSettingsFlow() }
        closureAnnouncement.show()
    }

    override fun openDepositScreen() {
        navigator.openDeposit(hostActivity)
    }

    /**
     * Navigation runs only inside the success lambda, after the TX_DEPOSIT check passes; check
     * errors go to manageGenericError. openDepositScreen opens the same screen without this check.
     */
    override fun openAddMoney() {
        LanvaVoGate.verifyAction(
            hostActivity,
            disposables,
            LanvaVoType.TX_DEPOSIT,
            ::manageGenericError
        ) {
            navigator.openDeposit(hostActivity)
        }
    }

    override fun openBankTransfer() {
        navigator.openBankTransfer(hostActivity)
    }

    /**
     * DalneTec settings are gated by the same TX_DEPOSIT check as adding money.
     */
    override fun openDalneTec() {
        LanvaVoGate.verifyAction(
            hostActivity,
            disposables,
            LanvaVoType.TX_DEPOSIT,
            ::manageGenericError
        ) {
            navigator.openDalneTecSettings(hostActivity)
        }
    }

    override fun navigateToKyc(flow: String?) {
        // Phone confirmation is not required here, and the flow is passed through as kycError,
        // even when null.
        navigator.openPrepareIdv(hostActivity, requirePhoneConfirmation = false, kycError = flow)
    }

    override fun showVerificationRequired() {
        navigator.openVerificationRequired(hostActivity)
    }

    fun openAccountUpgrade() {
        navigator.openAccountUpgrade(hostActivity)
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding.swipeRefresh.isRefreshing = refreshing
    }

    /**
     * Flushes pending Braze data and asks Braze to refresh content cards.
     */
    override fun openBrazeCardDetail(braze: BrazeFeedElem) {
        Braze.getInstance(hostActivity).requestImmediateDataFlush()
        Braze.getInstance(hostActivity).requestContentCardsRefresh(false)
    }

    override fun openMoneyOut(bankAccount: BankAccount) {
        navigator.openWithdrawFromAccount(hostActivity, bankAccount)
    }

    override fun showNoBankAccount() {
        // With no bank account, the withdrawal check must pass before the currency selector opens.
        LanvaVoGate.verifyAction(
            hostActivity,
            disposables,
            LanvaVoType.TX_WITHDRAWAL,
            ::manageGenericError
        ) {
            navigator.openCurrencySelector(hostActivity)
        }
    }

    override fun showPromptStatus(promptAccept: Boolean, showMessage: Boolean) {
        navigator.openBankTransferFlow(hostActivity, promptAccept, showMessage)
    }

    override fun shareReferral(url: String, referralCode: String, rewardAmount: String) {
        // Built with the MGM_REWARD_GRANTED share context and handed to the sharing sheet.
        val intentData = InviteShareIntentData(
            context = ShareContext.MGM_REWARD_GRANTED,
            url = url,
            referralCode = referralCode,
            rewardAmount = rewardAmount
        )
        navigator.showWrDataSheet(this, intentData)
    }

    override fun showFaqLink(url: String) {
        navigator.openSecureWeb(hostActivity, secureWebParams = SecureWebParams("", WebViewInfo(url)))
    }

    override fun openUrl(deeplink: String) {
        navigator.openDeeplink(hostActivity, deeplink)
    }

    override fun showClaimSuccess(rewardAmount: String) {
        navigator.openCashback(this, rewardAmount)
    }

    override fun showWelcomeSteps(gamification: GamificationResponse) {
        // parentFragmentManager throws when the fragment is not attached, so a callback that
        // arrives after detachment is ignored.
        if (isAdded) {
            navigator.showGamificationSheet(this, parentFragmentManager, gamification)
        }
    }

    override fun setFeatureVisible(featureVisible: Boolean) {
        navigator.openRevokedElreVik(hostActivity, featureVisible)
    }

    override fun showPromotions(count: Int) {
        // Any positive count shows the badge icon; for example, count 3 gives ic_category_badge,
        // while 0 or a negative count gives the plain icon.
        val icon = if (count > 0) R.drawable.ic_category_badge else R.drawable.ic_category
        binding.navbar.setIconResource(icon, R.id.promotions)
    }

    override fun setBalanceVisibility(visible: Boolean) {
        binding.balance.setAmountHidden(!visible)
        // The icon shows the action the tap will take: visible = true hides the amount's opposite,
        // showing ic_visibility_off_br, and visible = false hides the amount and shows
        // ic_visibility_br.
        val visibilityText = if (visible) R.drawable.ic_visibility_off_br else R.drawable.ic_visibility_br
        binding.navbar.setIconResource(visibilityText, R.id.balance_visibility_button)
    }

    override fun showProfilePicture(avatarUrl: String?) {
        val view = binding.navbar.findIconView(R.id.settings)
        // Loads the avatar into the settings icon, with ic_user_br passed as the fallback
        // drawable.
        ImageLoader.loadUrl(view!!, avatarUrl, R.drawable.ic_user_br)
    }

    override fun showDalneTec(config: DalneTecConfig) = with(binding) {
        // The feature flag gates the whole row. The label colours, text and click listener are set
        // again on every call.
        if (config.hasUserDalneTecFeatureFlag) {
            val state = config.state
            dalneTec.show()
            dalneTec.rightLabel.setColorResources(state.labelTextColor, state.background)
            dalneTec.rightLabel.setText(getString(state.labelText))
            dalneTec.setOnClickListenerSafe { presenter.onDalneTecClick() }
            dalneTec.setDescription(
                when (state) {
                    is DalneTecStatus.Enabled -> {
                        // Only the Enabled state fills its description with amountToAdd and
                        // minBalance; every other state uses its description string without
                        // arguments.
                        getString(state.description, state.amountToAdd, state.minBalance)
                    }
                    else -> getString(state.description)
                }
            )
        } else {
            dalneTec.hide()
        }
    }

    override fun showBrazeCard(visible: Boolean, contentCard: BrazeFeedElem?) = with(binding) {
        // The card shows only when it is marked visible and a card is present; otherwise it is
        // hidden.
        if (visible && contentCard != null) {
            brazeCard.show()
            brazeCard.setTitle(contentCard.title)
            brazeCard.setDescription(contentCard.description)
            brazeCard.setIconFromUrl(contentCard.iconUrl)
            // Listeners capture this contentCard, so each rebind replaces the actions for the
            // previous card.
            brazeCard.setOnClickListenerSafe {
                presenter.onBrazeCardClick(contentCard)
            }
            // The dismiss icon appears only for dismissible cards, and its click asks the
            // presenter to remove this card.
            if (contentCard.isDismissible) {
                brazeCard.setActionIconVisibility(true)
                brazeCard.setOnActionIconClick {
                    presenter.removeBrazeCard(contentCard)
                }
            } else {
                brazeCard.setActionIconVisibility(false)
            }
        } else {
            brazeCard.hide()
        }
    }

    override fun showClosureRedesign() {
        // Nothing in this class shows requestFriend again; inviteFriends shows again only if
        // showReferralReward sets it visible.
        binding.inviteFriends.hide()
        binding.requestFriend.hide()
    }

    override fun showAccountFeatures(featureFlags: List<String>) {
        navigator.openSettings(hostActivity, featureFlags)
    }

    override fun showState(state: AnnouncementContent) = with(binding) {
        idvStatusCard.show()

        // The card's description gets resolveTitle, and its title gets descriptionResId. Null
        // resource ids pass null to the setters.
        idvStatusCard.setDescription(state.resolveTitle(hostActivity))
        idvStatusCard.setTitle(state.descriptionResId?.let { getString(it) })
        idvStatusCard.setPrimaryActionButtonText(state.firstActionTextResId?.let { getString(it) })
        idvStatusCard.setSecondaryActionButtonText(state.secondActionTextResId?.let { getString(it) })
        // Both buttons use the same state.cta; the primary action goes to onStateAction and the
        // secondary to onStateUpdated.
        idvStatusCard.setPrimaryAction(state.cta) { presenter.onStateAction(state) }
        idvStatusCard.setSecondaryAction(state.cta) { presenter.onStateUpdated(state) }
        idvStatusCard.setCTAState(state.cta)

        // A text icon takes priority; the drawable icon, with pumpkin tints, is used only when
        // iconAsTextResId is null.
        if (state.iconAsTextResId != null) {
            idvStatusCard.configureTextButton(state.iconAsTextResId)
        } else {
            idvStatusCard.configureIconButton(state.iconResId, R.color.pumpkin_main, R.color.pumpkin_light)
        }
        mgmCard.hide()
        organicWelcomeBox.hide()
    }

    override fun setBalanceState(isEnabled: Boolean, isRevoked: Boolean) {
        navigator.openElreVik(hostActivity, isEnabled, isRevoked)
    }

    override fun showEmptyBalanceClosureAlert() = showNoBalanceMessage()

    override fun showElreVikLink(link: String) {
        // The link is formatted into the localized share message before it is handed to the share
        // action.
        val shareMessage = getString(R.string.minor_odd_share_message, link)
        navigator.shareText(hostActivity, url = "", message = shareMessage)
    }

    override fun setUserId(userId: String) {
        // Braze data recorded after this call is linked to the given user id.
        Braze.getInstance(hostActivity).changeUser(userId)
    }
}
