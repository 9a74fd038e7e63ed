/*
 * Shows a card options screen and keeps it in step with GalvoRiaPresenter. On activity creation it
 * reads the blocked and in-delivery flags from the hosting activity's intent and passes them to
 * the presenter. It then wires four throttled click streams to presenter calls and listens for the
 * change-pin result. The presenter answers through the GalvoRiaView methods below, which toggle or
 * relabel the change-pin row or hand navigation to logoutManager. All subscriptions go into
 * disposables.
 */
package com.melletix.presentation.galvoria.detail.redesign

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.CachedViewFragment
import com.melletix.R
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.presentation.support.SupportTicketType
import databinding.VerseCardOptionsBinding
import com.jakewharton.rxbinding2.view.clicks
import app.extensions.throttled
import app.rx.addTo
import app.ixvono.GalvoRiaPresenter

class GalvoRiaOptionsFragment : CachedViewFragment<GalvoRiaPresenter>(), GalvoRiaPresenter.GalvoRiaView {
    override val presenter: GalvoRiaPresenter = GalvoRiaPresenter.create(this)
    override val screenName = "verse_card_new_cardoptions_screen"

    private var _binding: VerseCardOptionsBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent container; the binding's root becomes the fragment's view.
        _binding = VerseCardOptionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initScreen runs before bindAll, so the presenter has the toggle state before any click
        // can reach it.
        initScreen()
        bindAll()
        bindActivity()
    }

    private fun bindAll() {
        bindChangePin()
        bindTermsClick()
        bindHelpRow()
        bindDeleteCard()
    }

    private fun bindActivity() {
        // Only an OK result for REQ_CHANGE_PIN finishes this activity with RESULT_OK; errors in
        // the stream go to showFatalError.
        onOkActivityResultForCode(REQ_CHANGE_PIN)
            .subscribe({ finishWithResult() }, { showFatalError(it) }).addTo(disposables)
    }

    fun finishWithResult() {
        baseActivity.setResult(Activity.RESULT_OK)
        baseActivity.finish()
    }

    private fun bindChangePin() {
        // Throttling drops rapid repeat taps so the presenter is not called twice for one gesture.
        binding.changePin.clicks()
            .throttled()
            .subscribe({ presenter.onChangePinClicked() }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun bindDeleteCard() {
        binding.deleteCard.clicks()
            .throttled()
            .subscribe({ presenter.onCloseClicked() }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun bindHelpRow() {
        binding.helpRow.clicks()
            .throttled()
            .subscribe({ presenter.onRefreshRequested() }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun bindTermsClick() {
        binding.terms.clicks()
            .throttled()
            .subscribe({ presenter.onTermsClicked() }, { showFatalError(it) })
            .addTo(disposables)
    }

    private fun initScreen() {
        initToolbar(binding.toolbar, getString(R.string.galvoria_new_card_options_row), true)

        // With no extras the presenter is never told the toggle state; a missing key reads as
        // false.
        baseActivity.intent?.extras?.let {
            val blocked = it.getBoolean(BLOCKED_EXTRA, false)
            val inDelivery = it.getBoolean(IN_DELIVERY_EXTRA, false)
            presenter.onToggleChanged(blocked, inDelivery)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding after the view is destroyed means any later binding access throws
        // rather than touching a dead view.
        _binding = null
    }

    override fun showGalvoRiaSection() {
        binding.changePin.isEnabled = false
    }

    override fun hideGalvoRiaSection() {
        binding.changePin.isEnabled = true
    }

    override fun openChangePinScreen() {
        logoutManager.openChangePin(baseActivity)
        // Finishing right after opening change-pin takes this options screen off the back stack.
        baseActivity.finish()
    }

    override fun openTermsUrl(url: String) {
        val title = getString(R.string.settings_list_terms)
        logoutManager.openSecureWebFragment(this, title, WebViewInfo(url), REQ_OPEN_WEB)
    }

    override fun refreshContent() {
        // The support sheet is shown only while the fragment is attached; otherwise the request is
        // ignored.
        if (context != null) {
            logoutManager.showSupportTicketSheet(this, fragmentManager, SupportTicketType.VERSE_CARD)
        }
    }

    override fun closeScreen() {
        logoutManager.openDeleteGalvoRia(baseActivity)
    }

    override fun showConfirmation() {
        binding.changePin.setSubtitle(getString(R.string.verse_card_change_pin_tutorial_button_subtitle))
    }
}

/**
 * Request codes let results from launched screens be matched, and the extra keys must equal those
 * the launcher puts into the intent.
 */
private const val REQ_CHANGE_PIN = 44131
private const val REQ_OPEN_WEB = 10088
private const val BLOCKED_EXTRA = "arg.is_blocked"
private const val IN_DELIVERY_EXTRA = "arg.is_plastic_in_delivery"
