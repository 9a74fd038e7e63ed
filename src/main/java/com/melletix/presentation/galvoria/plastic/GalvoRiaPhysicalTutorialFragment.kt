/*
 * Shows the plastic card explanation screen and passes its clicks and returned activity results to
 * PlasticCardExplanationPresenter, which calls back into the show methods here to move on.
 * onActivityCreated runs setup, then click bindings, then result bindings, and every subscription
 * is added to disposables. The PIN reminder screen's choice comes back as an enum name string that
 * is handed to the presenter unchanged.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import app.base.CachedViewFragment
import app.extensions.debouncedClicks
import app.res.ViewIds
import app.rx.addTo
import app.galvoria.PlasticCardExplanationPresenter
import app.galvoria.PlasticCardExplanationPresenter.PlasticCardExplanationView
import com.melletix.R

class GalvoRiaPhysicalTutorialFragment : CachedViewFragment<PlasticCardExplanationPresenter>(), PlasticCardExplanationView {
    override val screenName: String = "explanatory_screen_plastic_order"

    override val presenter = PlasticCardExplanationPresenter.create(this)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_verse_card_physical_tutorial, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()
        bindViews()
        bindActivity()
    }

    private fun setupViews() {
        // Raises the close icon above its sibling views in the same parent so it is drawn on top
        // of them.
        requireView().findViewById<AppCompatImageView>(ViewIds.close).bringToFront()
        // The button label is set in code from a string resource, not left to the layout.
        requireView().findViewById<Button>(ViewIds.orderCardButton).text = getString(R.string.app_card_order_card)
    }

    private fun bindViews() {
        // Unlike the order button, the close icon is not wrapped in debouncedClicks; errors in
        // either stream go to showFatalError.
        clicks(requireView().findViewById<AppCompatImageView>(ViewIds.close))
            .subscribe({ presenter.onCloseClicked() }, ::showFatalError)
            .addTo(disposables)

        requireView().findViewById<Button>(ViewIds.orderCardButton)
            .debouncedClicks()
            .subscribe({ presenter.onExplanationConfirmed() }, ::showFatalError)
            .addTo(disposables)
    }

    private fun bindActivity() {
        // The result carries the action chosen on the PIN reminder screen
        onOkActivityResultForCode(5139)
            .subscribe({
                // The value is the enum name written by GalvoRiaRememberPinFragment. A result
                // with no data or no extra still calls onActionSelected, with null.
                it.data?.getStringExtra(GalvoRiaRememberPinActions.ARG_ACTION)
                    .also(presenter::onActionSelected)
            }, ::showFatalError)
            .addTo(disposables)

        // Only results whose resultCode is exactly 25139 reach onContinueClicked; any other result
        // for request 16121, RESULT_OK included, is dropped.
        onActivityResultForRequestCode(16121)
            .filter { it.resultCode == 25139 }
            .subscribe({ presenter.onContinueClicked() }, ::showFatalError)
            .addTo(disposables)

        // Only an OK result for this request code leads to onCancelClicked.
        onOkActivityResultForCode(40139)
            .subscribe({ presenter.onCancelClicked() }, ::showFatalError)
            .addTo(disposables)
    }

    override fun showClose() {
        // Closing is left to the host activity's back handling, not a direct finish.
        baseActivity.onBackPressed()
    }

    override fun showCancelConfirmation() {
        // RESULT_OK is set before finish so the launching screen receives it.
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    override fun showChangePin() {
        // The activity is not finished here, so this screen stays beneath the change PIN screen.
        logoutManager.openChangePin(baseActivity, "CREATE_FROM_PLASTIC_ORDER", false)
    }

    override fun showNextStep() {
        // The activity is not finished here either, unlike showContinueOrder.
        logoutManager.openRememberPin(baseActivity)
    }

    override fun showContinueOrder() {
        logoutManager.openContinueOrder(baseActivity)
        // Finishing after opening the next screen removes this screen from the back stack.
        baseActivity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
