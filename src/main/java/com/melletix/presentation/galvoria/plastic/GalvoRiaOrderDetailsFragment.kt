/*
 * Shows the delivery details of an ordered plastic card and starts its activation, acting as the
 * view for PlasticCardOrderPresenter. Once the activity exists, it sets the toolbar, passes the
 * card from the intent extras to presenter.loadPlasticOrder, binds activate taps, and listens for
 * an OK result on request code 2129 to finish with RESULT_OK. The presenter's callbacks hide the
 * button, fill in the address, open activation through logoutManager, or throw when the card id is
 * missing. Views are read through synthetic accessors on the layout inflated in onCreateView.
 */
package com.melletix.presentation.galvoria.plastic

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.verse_card.MasterCardGalvoRia
import com.melletix.view.SettingsView
import kotlinx.android.synthetic.main.fragment_verse_card_order_details.*
import app.galvoria.PlasticCardOrderPresenter
import app.rx.addTo
import app.extensions.debouncedClicks
import app.viewutil.hide

class GalvoRiaOrderDetailsFragment :
    CachedViewFragment<PlasticCardOrderPresenter>(),
    PlasticCardOrderPresenter.PlasticCardOrderView {
    override val presenter: PlasticCardOrderPresenter = PlasticCardOrderPresenter.create(this)

    override val screenName = "plastic_ordered_delivery_screen"

    /**
     * onCreateView has already run by now, so the synthetic accessors used by these steps resolve
     * to the inflated views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbarAndArgs()
        bindViews()
        bindActivityResults()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_verse_card_order_details, container, false)
    }

    private fun bindViews() {
        // Tap stream errors go to showFatalError, and the subscription is released with
        // disposables.
        btnAction
            .debouncedClicks()
            .subscribe(
                { presenter.onActivateClicked() },
                { showFatalError(it) }
            ).addTo(disposables)
    }

    private fun bindActivityResults() {
        // Only OK results for code 2129 close this screen, and the OK is passed on to this
        // activity's caller.
        onOkActivityResultForCode(2129)
            .subscribe(
                { finishWithOkResult() },
                { showFatalError(it) }
            )
            .addTo(disposables)
    }

    private fun finishWithOkResult() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    private fun setupToolbarAndArgs() {
        initToolbarWithTitleId(toolbar, R.string.verse_card_physical_ordered_delivery_info_delivery, true)

        // With no extras at all, loadPlasticOrder is never called. That differs from a missing
        // key, which passes null.
        baseActivity.intent.extras?.apply {
            // A missing parcelable, or one that is not a MasterCardGalvoRia, reaches the
            // presenter as null through the safe cast instead of throwing.
            presenter.loadPlasticOrder(getParcelable<Parcelable>("arg.galvoria") as? MasterCardGalvoRia)
        }
    }

    override fun showNotReadyMessage() {
        // Hides only the action button and leaves the rest of the details visible.
        btnAction.hide()
    }

    override fun showDeliveryAddress(address: String) {
        (shippingAddress as SettingsView).setSubtitle(address, R.style.GalvoRia_ShippingAddress_Subtitle)
    }

    override fun startActivation(cardId: String?) {
        logoutManager.openCardActivation(baseActivity, cardId)
    }

    override fun showCardMissing() {
        // Throws on the calling thread, so the screen ends with an exception instead of showing a
        // message.
        throw IllegalStateException("This class has to be initialized with a cardId")
    }
}
