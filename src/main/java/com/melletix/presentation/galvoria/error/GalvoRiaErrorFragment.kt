/*
 * Fills a card error screen from the error code in the hosting activity's intent. initScreen
 * passes the code to GalvoRiaErrorPresenter, which calls back one of the show methods. Those set
 * the texts through synthetic view accessors and wire the buttons. Action clicks end in close,
 * which finishes the activity, and contact clicks end in openSupport. Subscriptions are not
 * throttled and go into disposables.
 */
package com.melletix.presentation.galvoria.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.presentation.support.SupportTicketType
import com.jakewharton.rxbinding2.view.clicks
import app.extensions.show
import kotlinx.android.synthetic.main.fragment_verse_card_error_screen.*
import app.rx.addTo

class GalvoRiaErrorFragment : CachedViewFragment<GalvoRiaErrorPresenter>(), GalvoRiaErrorPresenter.View {
    /**
     * Created when the fragment is constructed, with this fragment as the presenter's view.
     */
    override var presenter: GalvoRiaErrorPresenter = GalvoRiaErrorPresenter.create(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verse_card_error_screen, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initScreen()
    }

    private fun initScreen() {
        // If the intent has no extras, the presenter is never called and the screen stays
        // unfilled. If the extras lack the code, getString returns null and the presenter reports
        // a missing code.
        val extras = baseActivity.intent?.extras
        extras?.let {
            val errorCode = it.getString("arg.error_code.name")
            presenter.handleErrorCode(errorCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showCountryNotSupported() {
        errorTitle.text = getString(R.string.verse_card_physical_order_error_country_title)
        errorSubtitle.text = getString(R.string.verse_card_physical_order_error_country_subtitle1)
        errorSubtitleSecondary.text = getString(R.string.verse_card_physical_order_error_country_subtitle2)
        // The secondary subtitle and the contact button are made visible only in the country case.
        errorSubtitleSecondary.show()
        actionButton.text = getText(R.string.action_got_it)
        actionButton.clicks()
                .subscribe({ presenter.closeScreen() }, { showFatalError(it) })
                .addTo(disposables)

        contactButton.setTitle(getString(R.string.action_contact_us))
        contactButton.show()
        contactButton.clicks()
                .subscribe({ presenter.contactSupport() }, { showFatalError(it) })
                .addTo(disposables)
    }

    override fun openSupport() {
        logoutManager.showSupportTicketSheet(this, fragmentManager, SupportTicketType.OTHER)
    }

    override fun close() {
        baseActivity.finish()
    }

    override fun showTxConfirmationError() {
        errorTitle.text = getString(R.string.tx_error_core)
        errorSubtitle.text = getString(R.string.tx_error_desc)

        actionButton.text = getText(R.string.action_got_it)
        actionButton.clicks()
                .subscribe({ presenter.closeScreen() }, { showFatalError(it) })
                .addTo(disposables)
    }

    override fun showMissingErrorCode() {
        // error throws IllegalStateException, so a missing code ends the screen with a crash.
        error("This class requires an error code to be initialized")
    }

}
