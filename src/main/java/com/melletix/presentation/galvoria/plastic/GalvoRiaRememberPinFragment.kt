/*
 * Shows the PIN reminder screen and passes its two button clicks to PlasticCardActionsPresenter,
 * which calls back showOrderConfirmation or showChangePin. Both callbacks finish the activity with
 * RESULT_OK and put a GalvoRiaRememberPinActions name under ARG_ACTION. The explanation fragment
 * reads that extra and gives it to its own presenter. Click subscriptions are made in
 * onActivityCreated and kept in disposables.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.CachedViewFragment
import app.extensions.debouncedClicks
import app.res.ViewIds
import app.rx.addTo
import app.galvoria.PlasticCardActionsPresenter
import app.galvoria.PlasticCardActionsPresenter.PlasticCardActionsView
import com.melletix.R

class GalvoRiaRememberPinFragment : CachedViewFragment<PlasticCardActionsPresenter>(), PlasticCardActionsView {

    override val screenName = "plastic_order_PIN_reminder"

    override val presenter = PlasticCardActionsPresenter.create(this)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_verse_card_remember_pin, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        requireView().findViewById<Button>(ViewIds.changePinButton)
            .debouncedClicks()
            .subscribe({ presenter.onChangePinClick() }, this::showFatalError)
            .addTo(disposables)

        requireView().findViewById<Button>(ViewIds.orderNowButton)
            .debouncedClicks()
            .subscribe({ presenter.onOrderNowConfirm() }, this::showFatalError)
            .addTo(disposables)
    }

    override fun showOrderConfirmation() {
        // putExtra adds to the activity's own launching intent and returns it, so the result
        // carries any extras that intent was started with, plus the action.
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent.putExtra(GalvoRiaRememberPinActions.ARG_ACTION, GalvoRiaRememberPinActions.CONTINUE_ORDER.name))
        baseActivity.finish()
    }

    override fun showChangePin() {
        // Same result form as showOrderConfirmation; the caller tells the two apart only by this
        // name string.
        baseActivity.setResult(Activity.RESULT_OK, baseActivity.intent.putExtra(GalvoRiaRememberPinActions.ARG_ACTION, GalvoRiaRememberPinActions.CHANGE_PIN.name))
        baseActivity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
