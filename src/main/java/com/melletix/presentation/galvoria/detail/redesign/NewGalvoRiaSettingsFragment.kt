/*
 * Shows a payment card's settings as one RecyclerView list and sends every row tap, nav bar action
 * and returning activity result to the presenter. The presenter answers through the view methods
 * below, which rebuild rows, fill in card details and switch the loading, error and content
 * states. onViewCreated sets up the nav bar, subscribes to activity results and then attaches the
 * adapter and loads, and loading reads the host intent's extras before calling presenter.init. One
 * lazily built TapAndPayClient is shared by the presenter calls and getTapAndPayClient, and the
 * window is marked secure while card details are shown.
 */
package com.melletix.presentation.galvoria.detail.redesign

import adapter.delegate.DelegatingAdapter
import adapter.delegate.ListItem
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.CachedViewMvpFragment
import com.melletix.R
import com.melletix.bluerocket.view.navbar.NavBar2Level
import com.melletix.data.model.verse_card.GooglePayEnrollmentData
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.data.model.verse_card.GalvoRiaInfo
import com.melletix.databinding.FragmentNewGalvoRiaSettingsBinding
import com.melletix.utils.BiometricEncryptor
import com.google.android.gms.tapandpay.TapAndPayClient
import app.extensions.hide
import app.extensions.mapEmptyResult
import app.extensions.show
import app.extensions.viewBinding
import app.verse.googlepay.WalletClientProvider
import app.dradelin.BlockButtonCard
import app.dradelin.ButtonCard
import app.dradelin.CardListAdapter
import app.dradelin.FloatingButtonCard
import app.dradelin.GooglePayRowAdapter
import app.dradelin.InactiveRewardsAdapter
import app.dradelin.RewardsActiveAdapter
import app.dradelin.RewardsAdapter
import app.rx.addToDisposables
import success.SuccessOperationConfig
import app.title.TitleListAdapter
import app.ui.util.ImageLoader
import app.ui.util.setOnClickListenerSafe

/**
 * Redesigned Verse Card settings screen, showing the card details and the card actions
 * as rows of a single list.
 */
class NewGalvoRiaSettingsFragment : CachedViewMvpFragment<NewGalvoRiaSettingsPresenter>(
    layoutId = R.layout.fragment_new_galvo_ria_settings
), NewGalvoRiaSettingsPresenter.NewGalvoRiaSettingsView, BiometricEncryptor.BiometricView,
    WalletClientProvider {

    // region Properties
    override val presenter: NewGalvoRiaSettingsPresenter =
        NewGalvoRiaSettingsPresenter.create(this, BiometricEncryptor(this))

    /**
     * The same name is passed to showAmountScreenTitle when card details are hidden, while
     * showCardDetails switches to a separate name.
     */
    override val screenName = "verse_card_new_main_screen"

    // endregion

    // region Views and Bindings

    /**
     * Card details row adapter.
     * @see CardListAdapter
     */
    private val cardDetailsForm = CardListAdapter(
        onDetailClick = { presenter.onDecryptPanClick() },
        onStartShowDetails = { presenter.onCardDetailsClick() },
        onFinishHideDetails = { presenter.onCardInfoDismissed() }
    )

    /**
     * Adapter that holds the actions for the card.
     */
    private val cardActions = BlockButtonCard()

    /**
     * Tap and Pay client.
     */
    @get:JvmName("lazyTapAndPayClient")
    private val tapAndPayClient: TapAndPayClient by lazy { com.google.android.gms.tapandpay.TapAndPay.getClient(baseActivity) }

    private val binding: FragmentNewGalvoRiaSettingsBinding by viewBinding(FragmentNewGalvoRiaSettingsBinding::bind)

    /**
     * Rows sent through showItems are drawn by these delegates, and their taps go back to the
     * presenter, most of them chosen by a string listId.
     */
    private val settingsAdapter = DelegatingAdapter(
        /** Card details row */
        cardDetailsForm,
        /** Card actions row */
        cardActions,
        /** Galvoria options actions **/
        ButtonCard { handleRowSelection(it) },
        /** Plastic card options */
        FloatingButtonCard { item ->
            when (item.plasticOrderDelivered) {
                // A null flag opens the plastic card flow and false opens the in-delivery flow.
                // True falls to Unit, so a tap on a delivered card's row does nothing.
                null -> presenter.onPlasticCardClick()
                false -> presenter.onPlasticInDeliveryClick()
                else -> Unit
            }

        },
        /** Google Pay Row */
        GooglePayRowAdapter { presenter.onAddGooglePayClick() },
        /** Rewards row **/
        RewardsAdapter { presenter.onRewardsClick(it.hasRewards) },
        /** Rewards inactive **/
        InactiveRewardsAdapter { presenter.onRewardsClick(subscriptionFree = false) },
        /** Rewards active adapter **/
        RewardsActiveAdapter {
            // These ids must match the listId values on the models given to showItems; any other
            // id is ignored.
            when (it.listId) {
                "galvoria_rewards_id" -> presenter.onRewardsClick(true)
                "subscriptions_id" -> presenter.onSubscriptionsClick()
                else -> Unit
            }
        },

        /** Title List adapter **/
        TitleListAdapter()
    )

    //endregion

    // region RX Activity Events
    private fun bindActivityResults() {
        // Each subscription reports stream errors through manageGenericError and is added to
        // disposables. Request code 2129 leads to a full reload of the settings.
        onActivityResultForRequestCode(2129).mapEmptyResult()
            .subscribe({ loadCardSettings() }, ::manageGenericError)
            .addToDisposables(disposables)

        // Unlike 2129 and 9558, this result is not passed through mapEmptyResult before the
        // presenter's delete card flow starts.
        onActivityResultForRequestCode(33153)
            .subscribe({ presenter.onDeleteCardClick() }, ::manageGenericError)
            .addToDisposables(disposables)

        // Only the nav bar is refreshed here, not the card list.
        onActivityResultForRequestCode(9558).mapEmptyResult()
            .subscribe({ presenter.updateNavBar() }, ::manageGenericError)
            .addToDisposables(disposables)
        onActivityResultForRequestCode(requestCode = 57173)
            .subscribe({ loadCardSettings() }, ::manageGenericError)
            .addToDisposables(disposables)
        // Request codes 58172 and 20122 are handled separately and both reload the settings.
        onRoundUpActivationResult()
    }

    // endregion

    // region NavBar 2 set up
    /**
     * Setup up the NavBar2 swipe refresh and actions
     */
    private fun setupNavBar() {
        binding.swipeRefresh.setOnRefreshListener { refreshScreen() }
        binding.navbar.resetLayout()
        // The back button and the settings icon start hidden. initViews then calls
        // loadCardSettings, whose applyNavBarStyle makes the settings icon visible again.
        binding.navbar.setIconVisible(R.id.nav_bar_back_button, false)
        binding.navbar.addRightIcon(R.drawable.ic_info_br, id = R.id.more_info)
            .setOnClickListenerSafe(::onInfoClicked)
        // showProfilePicture looks up this icon by id and force-unwraps it, so the icon must be
        // added here before any picture is shown.
        binding.navbar.addRightIcon(
            R.drawable.ic_user_br,
            null,
            R.id.settings_galvoria_tab
        ).setOnClickListenerSafe(::onSettingsClicked)

        binding.navbar.setIconVisible(R.id.settings_galvoria_tab, false)
    }
    // endregion

    // region NavBar2 Actions
    private fun refreshScreen() {
        // The pull indicator is cleared before reloading, so during a load only loadingLayout,
        // switched by showLoading and hideLoading, shows progress.
        binding.swipeRefresh.isRefreshing = false
        loadCardSettings()
    }

    private fun onInfoClicked(view: View) {
        presenter.onInfoClick()
    }

    private fun onSettingsClicked(view: View) {
        navigator.openSettings(baseActivity)
    }
    // endregion

    // region Rx Disposable
    private fun onRoundUpActivationResult() {
        observeActivityResultForCodes(58172, 20122)
            .subscribe({ loadCardSettings() }, ::manageGenericError)
            .addToDisposables(disposables)
    }


    // endregion
    private fun loadCardSettings() {
        // Both values are null when the intent or its extras are missing. getBoolean gives false
        // when the extras exist but lack the key, so startGooglePay is null only when there are no
        // extras.
        val featureFlags = baseActivity.intent?.extras?.getStringArrayList("arg.feature_flags")
        val startGooglePay = baseActivity.intent?.extras?.getBoolean("arg.google_pay.start")

        // The nav bar is restyled on every load, including a pull-to-refresh and onRefresh.
        applyNavBarStyle()

        presenter.init(
            flags = featureFlags,
            startGooglePayEnrollmentData = startGooglePay,
            tapAndPayClient = tapAndPayClient
        )
    }

    private fun applyNavBarStyle() {
        binding.navbar.setStyleMode(NavBar2Level.NavBar2LevelMode.CASHIFY_STYLE)
        binding.navbar.setIconVisible(R.id.nav_bar_back_button, false)
        binding.navbar.setIconVisible(R.id.settings_galvoria_tab, true)
    }

    // region Initialization
    private fun initViews() {
        binding.galvoRiaList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // With no item animator, resubmitted rows are replaced without change animations.
            itemAnimator = null
            adapter = settingsAdapter
        }

        loadCardSettings()
    }

    private fun handleRowSelection(button: ButtonCard.Model) {
        // Like RewardsActiveAdapter, these ids must match the models built for showItems; unknown
        // ids do nothing.
        when (button.listId) {
            "galvoria_button_id_free_atm_row" -> presenter.onAtmClick()
            "galvoria_button_id_roundups_row" -> presenter.onRoundUpClick()
            "galvoria_button_id_card_options_row" -> presenter.onCardOptionsClick()
            else -> Unit
        }
    }
    // endregion

    // region Implemented BiometricEncryptor.BiometricView methods
    override val stopSignal
        get() = destroyed
    // endregion

    // region Implemented NewGalvoRiaSettingsPresenterView methods

    override fun reload() {
        // Unlike loadCardSettings, this passes null flags and a null Google Pay start value and
        // does not restyle the nav bar. A reload therefore never reuses the intent extras.
        presenter.init(
            flags = null,
            startGooglePayEnrollmentData = null,
            tapAndPayClient = tapAndPayClient
        )
    }

    // Blocks screenshots and recents previews while the card details are visible
    override fun setCardDetailsVisible(isVisible: Boolean) {
        if (isVisible) {
            // Passing FLAG_SECURE as both value and mask changes only that bit and leaves the
            // window's other flags as they are.
            baseActivity.window?.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            baseActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun hideCardDetails() = showAmountScreenTitle("verse_card_new_main_screen")


    override fun showCardInfo(info: GalvoRiaInfo) {
        // The four fields are passed in the order number, expiry month, expiry year, CVC.
        cardDetailsForm.submitCardDetails(
            info.cardNumber,
            info.cardExpirationMonth,
            info.cardExpirationYear,
            info.cardCVC
        )
    }

    override fun hideBlockLoading() {
        // The block loading pair toggles the actions row: showBlockLoading calls showAlternate and
        // this call returns it to the switch.
        cardActions.showSwitch()
    }

    override fun showDecryptLoading() {
        // The decrypt loading pair maps to the details form: show calls notifyPanCopied and
        // hideDecryptLoading calls notifyDetailsShown.
        cardDetailsForm.notifyPanCopied()
    }

    override fun hideCardInfo() {
        cardDetailsForm.notifyDetailsHidden()
    }

    override fun showSuccessSheet(config: SuccessOperationConfig) {
        navigator.openSuccessOperation(baseActivity, config)
        // After the success screen is opened, the card tab is opened with clear set.
        navigator.openGalvoRiaTab(baseActivity, clear = true)
    }

    override val fragment: Fragment get() = this

    override fun openInfo() {
        navigator.openGalvoRiaInfo(baseActivity)
    }

    override fun showErrorState(error: Throwable) {
        // The error argument is not read here; the method only hides the list container and shows
        // the error view.
        hide(binding.swipeRefresh)
        show(binding.errorView)
    }

    override fun hideErrorState() {
        // Leaving the error state also disables the card actions, and they stay disabled until
        // showContent enables them.
        cardActions.disable()
        hide(binding.errorView)
        show(binding.swipeRefresh)
    }

    override fun openPlasticDelivery(card: MasterCardGalvoRia?) {
        navigator.showShipping(
            this,
            card
        )
    }

    override fun openPlasticOrder() {
        navigator.openPhysicalTutorial(baseActivity)
    }

    /**
     * showError and showErrorDialog both go to manageGenericError, so this screen shows both kinds
     * of error the same way.
     */
    override fun showError(error: Throwable) = manageGenericError(error)

    override fun showErrorDialog(error: Throwable) = manageGenericError(error)

    override fun openRewards(details: Boolean) {
        navigator.openRewardsRouter(
            baseActivity,
            navigateFromDeeplink = false,
            hasRewardsCollected = details
        )
    }

    override fun showProfilePicture(url: String?) {
        // If url is null or fails to load, the default user icon is passed as the placeholder.
        ImageLoader.loadUrl(
            binding.navbar.findIconView(R.id.settings_galvoria_tab)!!,
            url,
            R.drawable.ic_user_br
        )
    }

    /**
     * The presenter and this WalletClientProvider accessor share the same lazy client, which is
     * created on first use from baseActivity.
     */
    override fun getTapAndPayClient(): TapAndPayClient = tapAndPayClient

    override fun openRoundUpSettings() {
        navigator.openRoundUpMain(baseActivity)
    }

    override fun hideLoading() {
        hide(binding.loadingLayout)
    }

    override fun showLoading() {
        show(binding.loadingLayout)
    }

    override fun showCardDetails() = showAmountScreenTitle("verse_card_new_main_card_details_screen")

    override fun showBlockLoading() {
        cardActions.showAlternate()
    }

    override fun showItems(items: List<ListItem>) = settingsAdapter.submitItems(items)

    override val hostActivity: Activity
        get() = baseActivity

    override fun openCardOptions(
        blocked: Boolean?,
        isInDelivery: Boolean?
    ) {
        // The nullable blocked and in-delivery values are passed on unchanged.
        navigator.openGalvoRiaOptions(
            baseActivity,
            blocked = blocked,
            isInDelivery = isInDelivery
        )
    }

    override fun openAtmInfo() {
        navigator.openAtmInfoScreen(baseActivity)
    }

    override fun requestAuthentication() {
        navigator.openPasscodeTutorial(baseActivity)
    }

    override fun openRoundUpOnboarding() {
        navigator.openRoundUpTutorial(baseActivity)
    }

    override fun showCardUnavailable() {
        showMessage(getString(R.string.verse_card_detaile_blocked))
    }

    override fun startGooglePayEnrollment(enrollmentData: GooglePayEnrollmentData) {
        // The presenter asks the view to start enrollment, and the view hands itself back to the
        // presenter so enrollment runs against this fragment.
        presenter.enrollGooglePay(this, enrollmentData)
    }

    override fun showContent() {
        cardActions.enable()
    }

    override fun hideDecryptLoading() { cardDetailsForm.notifyDetailsShown() }

    // endregion

    // region LifeCycle
    override fun onResume() {
        super.onResume()
        // The presenter is told about the resume only after the fragment's own super.onResume has
        // run.
        presenter.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the nav bar icons must exist before loadCardSettings restyles them, and
        // the result streams are subscribed before the first load starts.
        setupNavBar()
        bindActivityResults()
        initViews()
    }

    /**
     * This triggers the same load as a swipe on the list, including the intent extras and the nav
     * bar restyle.
     */
    override fun onRefresh() = loadCardSettings()

    override fun openSubscriptions() {
        navigator.openSubscriptions(baseActivity)
    }
    // endregion
}
