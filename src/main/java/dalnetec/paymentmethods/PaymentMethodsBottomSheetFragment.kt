/*
 * Shows a bottom sheet where the user picks a saved card or Google Pay, then returns the choice to
 * the host activity as a result and finishes it. The presenter drives the screen: onViewCreated
 * hands it the host intent's parameters, and it answers through the view callbacks, such as
 * showCards, showPaymentMethod and showCardSelected. For Google Pay, showPaymentMethod reveals the
 * button only after an availability check, and proceedWithPaymentMethod launches the Google Pay
 * screen with request code 11211. onActivityResult passes that answer to the shared
 * googlePayComponent, whose observer sends the token to the presenter. Results from the card
 * screen (9488) are forwarded unchanged.
 */
package dalnetec.paymentmethods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import app.bankaccount.GooglePayRepository
import app.base.BasePresenterBottomSheet
import app.bank.sections.MoneyBundleUiMapper
import app.cards3.AddCardNavigator
import app.extensions.observeOnMainThread
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.money.adapters.CardListAdapter
import app.rx.addTo
import app.ui.util.setOnClickListenerSafe
import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.melletix.R
import com.melletix.data.model.credit_cards.Card
import com.melletix.databinding.FragmentPaymentMethodsBottomSheetBinding
import com.melletix.presentation.money.credit_card.AddCardActivity
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.utils.BottomSheetConfigurer
import com.melletix.utils.CardFactory
import com.melletix.utils.DialogManager
import com.melletix.utils.PackageAllowlist

class PaymentMethodsBottomSheetFragment :
    BasePresenterBottomSheet<PaymentMethodsPresenter>(),
    PaymentMethodsPresenter.PaymentMethodsView {
    private val binding by viewBinding(FragmentPaymentMethodsBottomSheetBinding::bind)

    /**
     * Built when the fragment is constructed, with this fragment as the view the presenter reports
     * back to.
     */
    override val presenter = PaymentMethodsPresenter.create(this)

    /**
     * Both buttons only forward to the presenter; this runs from onViewCreated, once the binding
     * has a view.
     */
    private fun bindClickListeners() =
        binding.apply {
            addGooglePay.setOnClickListenerSafe { presenter.onPaymentMethodClicked() }
            doneBtn.setOnClickListenerSafe { presenter.onContinueClicked() }
        }
    /**
     * Created at most once by initGooglePayComponent, which checks isInitialized first; it stays
     * unset when the presenter has no selected payment method.
     */
    private lateinit var googlePayComponent: GooglePayComponent

    private fun initGooglePayComponent() {
        if (::googlePayComponent.isInitialized) return
        val paymentMethod = presenter.getSelectedPaymentMethod() ?: return
        googlePayComponent =
            GooglePayRepository
                .createGooglePayComponent(requireActivity(), paymentMethod)
        // The observer is tied to the activity's lifecycle. A valid state sends the component's
        // payment method data to the presenter, and an invalid one shows the unavailable error.
        googlePayComponent.observe(requireActivity(), { state ->
            if (state.isValid) {
                presenter.onGooglePayTokenReceived(state.data.paymentMethod)
            } else {
                showGooglePayUnavailable()
            }
        })
    }

    private fun checkGooglePayAvailability(
        paymentMethod: PaymentMethod,
        componentCallback: ComponentAvailableCallback<GooglePayConfiguration>,
    ) {
        // Without an attached activity the callback never fires, so the Google Pay button stays
        // hidden.
        activity?.let {
            GooglePayRepository
                .checkGooglePayAvailability(it, paymentMethod, componentCallback)
        }
    }

    private fun showGooglePayUnavailable() {
        // The localized message is wrapped in a Throwable so it takes the same generic error path
        // as showError.
        showError(Throwable(requireContext().getString(R.string.error_google_pay_unavailable)))
    }

    private fun setupPaymentMethodsList() {
        // The parameters come from the host activity's intent under "payment_methods_params" and
        // are passed on as null when missing.
        presenter.onParamsLoaded(activity?.intent?.extras?.getParcelable("payment_methods_params"))
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
        }
    }

    override fun showGooglePayLoading() = show(binding.loading)

    override fun hideGooglePayLoading() = hide(binding.loading)

    /**
     * Only the POSITIVE option reaches the presenter; any other choice is dropped.
     * takeUntil(destroyedFlow) ends the subscription when the fragment is destroyed.
     */
    override fun openRedsysCard(panMasked: String) {
        DialogManager
            .showCancelableDialog(
                requireContext(),
                getString(R.string.auto_add_money_redsys_title, panMasked),
                getString(R.string.auto_add_money_redsys_body),
                getString(R.string.auto_add_money_redsys_add_details),
                getString(R.string.auto_add_money_redsys_cancel),
                true,
            ).observeOnMainThread()
            .takeUntil(destroyedFlow)
            .subscribe(
                { option ->
                    if (option == DialogManager.Option.POSITIVE) presenter.onRedsysCardSelected()
                },
                {
                    manageGenericError(it)
                },
            ).addTo(disposables)
    }

    override fun showStandardFlow() {
        hide(binding.toolbarPaymentMethods)
        hide(binding.doneBtn)
    }

    override fun trackEvent(eventName: String) = trackScreen(eventName)

    override fun showDalneTecOptions() {
        // Done stays disabled until showDalneTecCardSelected enables it.
        binding.doneBtn.isEnabled = false
    }

    override fun showDalneTecCardSelected() {
        binding.doneBtn.isEnabled = true
    }

    /**
     * With no payment method, a Google Pay card built from resources is selected as if the user
     * had tapped it.
     */
    override fun showWithoutPaymentMethod() {
        presenter.onCardSelected(CardFactory.createGooglePayCard(resources))
    }

    override fun showDalneTecInfo() {
        show(binding.toolbarPaymentMethods)
        // Back finishes the whole host activity, not just the sheet.
        binding.toolbarPaymentMethods.addLeftBackButton(backListener = { activity?.finish() })
    }

    override fun openCardFlow(
        card: Card,
        flow: AddCardFlow,
    ) {
        // The card screen answers with request code 9488, whose result goes back to the caller.
        startActivityForResult(AddCardActivity.newCvvIntent(requireActivity(), card, flow), 9488)
    }

    override fun showCards(
        cards: List<Card>,
        selectedCard: Card?,
    ) {
        // When the fragment is detached, nothing is shown. Each call builds a new adapter that
        // replaces the previous list.
        if (context != null) {
            val cardSelection = MoneyBundleUiMapper(cards, selectedCard).buildCardSelectionItems()

            val adapter =
                CardListAdapter(
                    dataset = cardSelection,
                    cardOnClick = { item, _ -> presenter.onCardSelected(item.card) },
                    onAddCardClick = { presenter.onAddNewCard() },
                )
            binding.recycler.adapter = adapter
        }
    }

    override fun showGooglePayToken(token: String) {
        activity?.let {
            // The host's own launching intent is reused as the result data, with the token under
            // "args.google_pay_token".
            val data = it.intent
            data.putExtra("args.google_pay_token", token)
            it.setResult(Activity.RESULT_OK, data)
            it.finish()
        }
    }

    override fun showError(error: Throwable) = manageGenericError(error)

    override fun dismiss() {
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws once state is
        // saved; the host activity is then finished as well.
        super.dismissAllowingStateLoss()
        activity?.finish()
    }

    override fun showCardFields() {
        dialog?.let {
            // The sheet is configured collapsed, and cancelling it finishes the host activity.
            BottomSheetConfigurer.configureBottomSheet(it, expanded = false)
        }
        dialog?.setOnCancelListener {
            activity?.finish()
        }
    }

    override fun openAddNewCard(
        onNavigateToReadCard: () -> Unit,
        onNavigateToAddCardManual: () -> Unit,
        addCardFlow: AddCardFlow,
    ) {
        AddCardNavigator
            .create()
            .navigateToAddCard(this, onNavigateToReadCard, onNavigateToAddCardManual, addCardFlow)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Validate requested with allowed packages
        val callingPackage = activity?.callingActivity?.packageName ?: ""
        // This check runs before either request code is handled, so a rejected caller makes the
        // method throw instead of forwarding any result.
        if (!PackageAllowlist.isAllowedPackage(callingPackage)) {
            throw IllegalArgumentException("Unsecure invalid callingPackage: $callingPackage")
        }

        when (requestCode) {
            9488 -> {
                activity?.let {
                    it.setResult(resultCode, data)
                    it.finish()
                }
            }

            // After recreation the fragment's lateinit component is unset, so it is rebuilt to
            // register its observer before the result is handled.
            11211 -> {
                if (!::googlePayComponent.isInitialized) {
                    initGooglePayComponent()
                }
                googlePayComponent.handleActivityResult(resultCode, data)
            }
        }
    }

    override fun showCardSelected(card: Card) {
        activity?.let {
            val data = it.intent
            // Same result pattern as showGooglePayToken, with the card under "arg.card".
            data.putExtra("arg.card", card)
            it.setResult(Activity.RESULT_OK, data)
            it.finish()
        }
    }

    /**
     * An update recommendation closes the sheet and its host through dismiss.
     */
    override fun onUpdateRecommended() = dismiss()

    override fun showNoPaymentMethod() = hide(binding.addGooglePay)

    /**
     * A null method is ignored, and an unavailable one leaves the button's visibility as it was.
     */
    override fun showPaymentMethod(paymentMethod: PaymentMethod?) {
        paymentMethod ?: return
        activity?.let {
            checkGooglePayAvailability(paymentMethod) { isAvailable, _, _ ->
                if (isAvailable) {
                    show(binding.addGooglePay)
                }
            }
        }
    }

    override fun proceedWithPaymentMethod(paymentMethod: PaymentMethod) {
        initGooglePayComponent()
        // The request code 11211 matches the branch in onActivityResult that passes the result to
        // this component.
        googlePayComponent.startGooglePayScreen(requireActivity(), 11211)
    }

    /**
     * The inflater is cloned with an AppTheme wrapper so these views use AppTheme whatever theme
     * the host has.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentPaymentMethodsBottomSheetBinding.inflate(inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme))).root

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The list setup hands the parameters to the presenter before the click listeners are
        // bound.
        setupPaymentMethodsList()
        bindClickListeners()
    }
}
