/*
 * Shows a confirmation screen for a plastic order and relays user actions and activity results to
 * a `PlasticOrderPresenter`, which calls back into the view methods here. On view creation, the
 * toolbar is set up, the intent's name and address are passed to the presenter, and then the click
 * listeners and the activity-result stream are wired. Dialog and result subscriptions are kept in
 * the shared `disposables` container. Several callbacks end the host activity with a specific
 * result code, while others open screens through `logoutManager` or show dialogs whose positive
 * option calls back into the presenter.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderAddress
import com.melletix.data.model.verse_card_mc.GalvoRiaOrderName
import com.melletix.databinding.FragmentGalvoRiaShippingDetailsBinding
import com.melletix.utils.DialogManager
import com.melletix.utils.ViewUtils
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.navigation.ActivityResultBundle
import app.rx.addTo
import success.SuccessOperationConfig
import app.ui.util.setOnClickListenerSafe
import app.galvoria.PlasticOrderPresenter

class GalvoRiaShippingDetailsFragment :
    CachedViewFragment<PlasticOrderPresenter>(R.layout.fragment_verse_card_shipping_details),
    PlasticOrderPresenter.PlasticOrderView {

    /**
     * Created while the fragment instance is constructed, before any view exists, with this
     * fragment passed in as its view.
     */
    override val presenter: PlasticOrderPresenter = PlasticOrderPresenter.create(this)

    private val binding by viewBinding(FragmentGalvoRiaShippingDetailsBinding::bind)

    /**
     * `setupToolbar` runs first because it also hands the order details to the presenter, whose
     * `showName` and `showAddress` callbacks need the binding that is only usable once the view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindClickListeners()
        bindActivityStreams()
    }

    /**
     * Each control is wired to a presenter call, and the button's handler goes through
     * `setOnClickListenerSafe` rather than a plain listener.
     */
    private fun bindClickListeners() {
        binding.btnAction.setOnClickListenerSafe {
            presenter.onSupportClick()
        }
        binding.name.setActionClickListener {
            presenter.onRetryClick()
        }
        binding.address.setActionClickListener {
            presenter.onPlasticOrderCancel()
        }
    }

    // Results for request 16121 are handled one second later, and only those with result code 25139
    private fun bindActivityStreams() {
        // The delayed item is emitted on a new background thread, so `observeOn` moves it back to
        // the main thread before the presenter call can touch views. Results with other codes are
        // dropped without any callback.
        onActivityResultForRequestCode(16121)
            .delay(1, TimeUnit.SECONDS, Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .filter(OrdersStatusPredicate)
            .subscribe({ presenter.onConfirmClick() }, ::showFatalError)
            .addTo(disposables)
    }

    /**
     * A named function object, so the result-code check can be passed to `filter` directly.
     */
    private object OrdersStatusPredicate : (ActivityResultBundle) -> Boolean {
        override fun invoke(result: ActivityResultBundle): Boolean {
            return result.resultCode == 25139
        }
    }

    private fun setupToolbar() {
        val bindToolbar = binding.toolbar

        initToolbarWithTitleId(bindToolbar,
            titleRes = R.string.verse_card_physical_order_confirmation_title,
            hasBackButton = true)

        // retrieve intent data
        val bundle = baseActivity.intent.extras
        // If the activity was started without extras, the presenter is never told the details. A
        // missing key or a value of another type becomes null through `as?` rather than throwing.
        bundle?.let { b ->
            val address = b.getSerializable("arg.address") as? GalvoRiaOrderAddress
            val name = b.getSerializable("arg.name") as? GalvoRiaOrderName
            presenter.onOrderDetailsReady(name, address)
        }
    }

    override fun showCountryNotSupported() {
        logoutManager.openUnsupportedScreen(baseActivity, "COUNTRY_NOT_SUPPORTED")
    }

    override fun showNeedsPinError() {
        logoutManager.openPinSetup(baseActivity,
            "CREATE_FROM_PLASTIC_ORDER", false)
    }

    /**
     * Any presenter error is routed to the same fatal-error handling used by the stream
     * subscriptions.
     */
    override fun showError(error: Throwable) {
        showFatalError(error)
    }

    override fun showAddress(address: String) {
        binding.address.setDescription(address)
    }

    override fun showName(nameString: String) {
        binding.name.setDescription(nameString)
    }

    /**
     * Showing a price also reveals the price row and relabels the action button with the order
     * wording.
     */
    override fun showBalance(formattedAmount: String) {
        binding.price.setDescription(formattedAmount)
        binding.price.show()
        binding.btnAction.setText(getString(R.string.verse_card_physical_order_confirmation_payments_button_order))
    }

    /**
     * No dialog is shown here; the activity finishes at once with result code 43139 for its
     * caller.
     */
    override fun showCancelDialog() {
        baseActivity.setResult(43139)
        baseActivity.finish()
    }

    /**
     * Throws instead of updating the UI, so the exception propagates back into whichever presenter
     * call reached this method.
     */
    override fun showMissingDetails() {
        throw IllegalStateException("This class requires a cardId and an address to be " +
                "initialized")
    }

    /**
     * The result is set before `finish` so that the caller receives `RESULT_OK` after the success
     * screen has been opened.
     */
    override fun showScreen(config: SuccessOperationConfig) {
        logoutManager.openSuccessScreen(baseActivity, config)
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showSupport() {
        // Only a POSITIVE choice reaches `onOrderNowClick`; any other option is filtered out and
        // nothing happens.
        DialogManager
            .showTitledConfirmDialog(context, getString(R.string.galvoria_physical_popup_title),
                getString(R.string.galvoria_physical_popup_subtitle),
                getString(R.string.action_ok),
                false, ViewUtils.getThemeColor(baseActivity, R.attr.colorAccent))
            .filter(ConfirmPopupOptionPredicate)
            .subscribe({ presenter.onOrderNowClick() }, ::showFatalError)
            .addTo(disposables)
    }

    private object ConfirmPopupOptionPredicate : (DialogManager.Option) -> Boolean {
        override fun invoke(option: DialogManager.Option): Boolean {
            return option == DialogManager.Option.POSITIVE
        }
    }

    override fun showSettings() {
        logoutManager.openTerms(baseActivity)
    }

    override fun showNotEnoughFunds() {
        // The first button label is the call to action; choosing it, the POSITIVE option, calls
        // `onCardSettingsClick`, while cancel is filtered out.
        DialogManager
            .showTitledOkCancelDialog(context, null,
                getString(R.string.verse_card_physical_order_not_funds_popup),
                getString(R.string.verse_card_physical_order_not_funds_CTA),
                getString(R.string.action_cancel))
            .filter(NotFundsPopupOptionPredicate)
            .subscribe({
                presenter.onCardSettingsClick()
            }, ::showFatalError)
            .addTo(disposables)
    }

    private object NotFundsPopupOptionPredicate : (DialogManager.Option) -> Boolean {
        override fun invoke(option: DialogManager.Option): Boolean {
            return option == DialogManager.Option.POSITIVE
        }
    }

    override fun showNotAllowedError() {
        // Choosing the retry label, the POSITIVE option, calls `onPayClick`; cancel emits an
        // option that the filter drops.
        DialogManager
            .showTitledOkCancelDialog(context, null,
                getString(R.string.verse_card_physical_order_failed),
                getString(R.string.graceful_decline_try_again),
                getString(R.string.action_cancel))
            .filter(OrderErrorPopupOptionPredicate)
            .subscribe({
                presenter.onPayClick()
            }, ::showFatalError)
            .addTo(disposables)
    }

    private object OrderErrorPopupOptionPredicate : (DialogManager.Option) -> Boolean {
        override fun invoke(option: DialogManager.Option): Boolean {
            return option == DialogManager.Option.POSITIVE
        }
    }

    override fun hideLoading() {
        binding.loading.hide()
    }

    override fun showLoading() {
        binding.loading.show()
    }

    /**
     * Progress only disables the action button, which blocks repeated taps; the separate `loading`
     * view is controlled by `showLoading` and `hideLoading`.
     */
    override fun showProgress() {
        binding.btnAction.isEnabled = false
    }

    override fun hideProgress() {
        binding.btnAction.isEnabled = true
    }

    override fun showReplacementOptions() {
        // Finishes the activity with result code 42139 instead of showing anything on this screen.
        baseActivity.setResult(42139)
        baseActivity.finish()
    }

}
