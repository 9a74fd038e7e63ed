/*
 * Bottom sheet where the user picks between adding a card and paying with Google Pay, working with
 * PaymentMethodPresenter through its View callbacks. onCreateView hands the amount from the host
 * activity's intent to the presenter. onActivityCreated then wires the two rows' clicks and asks
 * the presenter to load. showSelectedMethod checks Google Pay availability through
 * GooglePayRepository, then either reveals the Google Pay container or falls back to the add-card
 * options. navigateNext launches the Google Pay screen. Its result goes back to the component in
 * onActivityResult, and the component's observer hands valid details to the presenter. Every exit
 * path finishes the host activity, with RESULT_OK and a token or with RESULT_CANCELED.
 */
package app.bankaccount

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import app.base.BasePresenterBottomSheet
import app.cards3.AddCardNavigator
import app.extensions.hide
import app.extensions.show
import app.navigation.AppNavigator
import app.rx.addTo
import app.res.ViewIds
import com.adyen.checkout.components.ComponentAvailableCallback
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod
import com.adyen.checkout.googlepay.GooglePayComponent
import com.adyen.checkout.googlepay.GooglePayComponentState
import com.adyen.checkout.googlepay.GooglePayConfiguration
import com.melletix.R
import com.melletix.presentation.money.credit_card.AddCardFlow
import com.melletix.utils.PackageAllowlist
import com.melletix.view.SettingsView

class GooglePayPickerFragment :
    BasePresenterBottomSheet<PaymentMethodPresenter>(), PaymentMethodPresenter.View {

    /**
     * Id-to-view cache filled by findCachedView and emptied in onDestroyView, so views from a
     * destroyed hierarchy are never returned.
     */
    val cachedViews: MutableMap<Int, View?> = mutableMapOf()
    private val dependencyProvider = AppNavigator.getInstance()
    /**
     * Built on demand by ensureGooglePayComponent, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googlePayComponent: GooglePayComponent

    override var presenter: PaymentMethodPresenter =
        PaymentMethodPresenter.create(this)


    /**
     * Runs at most once per fragment instance. If the presenter has no selected method, it returns
     * without creating anything, so callers need a selected method first.
     */
    private fun ensureGooglePayComponent() {
        if (this::googlePayComponent.isInitialized) {
            return
        }

        val selectedMethod = presenter.getSelectedPaymentMethod() ?: return
        googlePayComponent = GooglePayRepository
            .createGooglePayComponent(requireActivity(), selectedMethod)
        // Binds state updates to the activity's lifecycle and routes them to
        // onGooglePayStateChanged.
        googlePayComponent.observe(requireActivity(), ::onGooglePayStateChanged)
    }

    private fun checkAvailability(
        selectedMethod: PaymentMethod,
        callback: ComponentAvailableCallback<GooglePayConfiguration>,
    ) {
        // When the fragment is detached, nothing is checked and the callback never fires.
        activity?.also { activity ->
            GooglePayRepository.checkGooglePayAvailability(activity, selectedMethod, callback)
        }
    }

    private fun showGooglePayUnavailable() {
        showError(Throwable(getString(R.string.error_google_pay_unavailable)))
    }

    override fun showOptions(onNavigateToReadCard: () -> Unit, onNavigateToAddCardManual: () -> Unit) {
        AddCardNavigator.create().navigateToAddCard(
            this,
            onNavigateToReadCard = onNavigateToReadCard,
            onNavigateToAddCardManual = onNavigateToAddCardManual,
            flow = AddCardFlow.ADD_NEW_CARD
        )
    }

    private fun onAvailabilityResult(
        isAvailable: Boolean,
        selectedMethod: PaymentMethod,
        googlePayConfiguration: GooglePayConfiguration?,
    ) {
        // Only the availability flag decides the outcome: true shows the Google Pay container, and
        // false sends the user to the add-card options.
        if (isAvailable) {
            val googlePayContainer = findCachedView(ViewIds.google_pay_container) as LinearLayout?

            show(googlePayContainer)
        } else {
            presenter.showAddCardOptions()
        }
    }

    override fun showError(throwable: Throwable) {
        manageGenericError(throwable)
    }

    /**
     * Dismissing allowing state loss avoids an IllegalStateException once state is saved, and the
     * host is then finished as cancelled.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
        onUpdateRecommended()
    }

    // Back or a touch outside cancels the sheet without dismiss(); it finishes the host all the same.
    override fun onSheetCancelled() {
        onUpdateRecommended()
    }

    override fun clearViews() {
        cachedViews.clear()
    }

    /**
     * Returns the host's own intent with RESULT_CANCELED and finishes it. When detached, it does
     * nothing.
     */
    override fun onUpdateRecommended() {
        activity?.let {
            it.setResult(Activity.RESULT_CANCELED, it.intent)
            it.finish()
        }
    }

    private fun onGooglePayStateChanged(state: GooglePayComponentState) {
        if (state.isValid) {
            // Details come from the component's current state, not from the passed state. A null
            // state or null data hands null to the presenter.
            presenter.handleGooglePayDetails(googlePayComponent.state?.data?.paymentMethod)
        } else {
            showGooglePayUnavailable()
        }
    }

    /**
     * Looks up a view by id and caches it for later lookups.
     */
    fun findCachedView(viewId: Int): View? {
        // A hit returns the cached view. A miss searches the fragment's view and caches only a
        // found view, so a null result is retried on the next call. Before onCreateView or after
        // the view is destroyed, uncached ids give null.
        return cachedViews[viewId] ?: view?.findViewById<View?>(viewId)?.also { view ->
            cachedViews[viewId] = view
        }
    }

    private fun initViews() {
        // The non-null cast throws if the layout lacks this id, so this must run after
        // onCreateView has produced the view.
        val fragmentAddCardGooglePayPickerCardSettingsAddCard = findCachedView(ViewIds.add_card) as SettingsView
        clicks(fragmentAddCardGooglePayPickerCardSettingsAddCard)
            .subscribe({ presenter.showAddCardOptions() }, ::logError)
            .addTo(disposables)

        val fragmentAddCardGooglePayPickerCardSettingsGooglePayAdd = findCachedView(ViewIds.add_google_pay) as SettingsView
        clicks(fragmentAddCardGooglePayPickerCardSettingsGooglePayAdd)
            .subscribe({
            presenter.confirm()
        }, { logError(it) })
            .addTo(disposables)
    }

    override fun hideLoading() {
        val fragmentAddCardGooglePayPickerWaitingWrap = findCachedView(ViewIds.waiting_wrap)
        hide(fragmentAddCardGooglePayPickerWaitingWrap)
    }

    override fun showLoading() {
        show(findCachedView(ViewIds.waiting_wrap))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        presenter.loadAmountOrFallback()
    }

    /**
     * The caller is checked before any request code is handled, so every result throws when the
     * host's calling package is not allowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callingPackage = activity?.callingActivity?.packageName ?: ""

        if (!PackageAllowlist.isAllowedPackage(callingPackage)) {
            throw IllegalArgumentException("Unsecure invalid callingPackage: $callingPackage")
        }

        when (requestCode) {
            // Passes the data to the host as RESULT_OK and finishes it, whatever resultCode was.
            GOOGLE_PAY_REQUEST_CODE -> {
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
            GOOGLE_PAY_RESPONSE_CODE -> {
                // A new fragment instance has no component yet, so one is rebuilt before it
                // receives the result.
                if (!this::googlePayComponent.isInitialized) {
                    ensureGooglePayComponent()
                }

                googlePayComponent.handleActivityResult(resultCode, data)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with AppTheme whatever theme the host uses.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.AppTheme)
        val modifiedInflater = inflater.cloneInContext(contextThemeWrapper)

        // The presenter receives whatever "arg.amount" holds, which is null when that extra is
        // absent.
        activity?.intent?.extras?.also { extras ->
            presenter.setAmount(extras.getParcelable("arg.amount"))
        }

        return modifiedInflater.inflate(
            R.layout.fragment_add_card_google_pay_picker,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun navigateNext() {
        activity?.let { activity ->
            ensureGooglePayComponent()
            // GOOGLE_PAY_RESPONSE_CODE routes the result into the branch of onActivityResult that
            // feeds the component.
            googlePayComponent.startGooglePayScreen(activity, GOOGLE_PAY_RESPONSE_CODE)
        }
    }

    override fun showGooglePayToken(token: String) {
        activity?.let {
            // The token travels back as an extra on the intent that started the host.
            it.intent.putExtra("args.google_pay_token", token)
            it.setResult(Activity.RESULT_OK, it.intent)
            it.finish()
        }
    }

    override fun showSelectedMethod(paymentMethod: PaymentMethod) {
        activity?.let {
            checkAvailability(paymentMethod, ComponentAvailableCallback { isAvailable, method, configuration ->
                onAvailabilityResult(isAvailable, method, configuration)
            })
        }
    }

    companion object {
        /**
         * These two values tell the onActivityResult branches apart.
         */
        private const val GOOGLE_PAY_REQUEST_CODE = 9488
        private const val GOOGLE_PAY_RESPONSE_CODE = 11211
    }
}
