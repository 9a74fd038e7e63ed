/*
 * Runs the sharing-settings step of an event flow, reading and writing the event request held by
 * the activity host and passing the user's choices to the presenter. When the view is created it
 * takes the host, copies the host's state into the presenter, labels the finish button, makes the
 * terms link clickable, wires listeners and sets the switches from the request. Each switch tap
 * marks the screen as changed, copies the switch value into the host's request and reports it to
 * the presenter. The presenter replies through the view callbacks at the end, which reveal
 * switches, toggle loading, open the terms and navigate.
 */
package events.sharesettings

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import app.analytics.CrashReporter
import app.base.CachedViewFragment
import app.binding.EventShareSettingsBinding
import app.extensions.indexOfOrNull
import app.extensions.hide
import app.extensions.show
import app.extensions.viewBinding
import app.secureweb.SecureWebParams
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.FormatType
import com.melletix.data.model.TextFormat
import com.melletix.data.model.credit_cards.WebViewInfo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventType
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.FormatLinkSpan
import galtelor.GalteLorHost

/**
 * Every host-dependent step is skipped while host is null: before attach, when the context is not
 * an GalteLorHost, and after the view is destroyed.
 */
class EventShareSettingsFragment : CachedViewFragment<EventSharingPresenter>(R.layout.fragment_event_share_settings),
        EventSharingPresenter.EventSharingView {

    /**
     * Built once per fragment instance, with this fragment as the presenter's view.
     */
    override val presenter = EventSharingPresenter.create(this)

    /**
     * Set in onAttach, set again in onViewCreated and cleared in onDestroyView.
     */
    private var host: GalteLorHost? = null

    companion object {
        fun create() = EventShareSettingsFragment()
    }

    private val binding by viewBinding(EventShareSettingsBinding::bind)

    /**
     * Each toggle handler relabels the finish button, then writes the switch value into the host's
     * request, then tells the presenter, reading the switch at click time.
     */
    private fun bindClickListeners() = with(binding) {
        finishButton.setOnClickListenerSafe {
            saveSettings()
        }

        guestsCanInvite.setOnClickListenerSafe {
            updateFinishButton(true)
            updateGuestsCanInvite()
            presenter.onFriendsSharingToggled(status = isGuestsCanInvite)
        }

        shareInFriendsFeed.setOnClickListenerSafe {
            updateFinishButton(true)
            updateShareInFeed()
            presenter.trackPrivacySelection(isShareInFeed)
        }

        termsAndConditions.setOnClickListenerSafe { presenter.onTermsClicked() }

        // The request may be null here when there is no host.
        disclaimers.setOnClickListenerSafe { presenter.onDisclaimerCtaClick(host?.eventRequest) }
    }

    /**
     * Exhaustive over both states, so a new GalteLorState value would need a name here.
     */
    override val screenName: String
        get() = when (presenter.state) {
            GalteLorState.ADD -> "events_new_sharing_screen"
            GalteLorState.EDIT -> "events_new_edit_sharing_screen"
        }

    private val isGuestsCanInvite: Boolean
        get() = binding.guestsCanInvite.switchValue

    private val isShareInFeed: Boolean
        get() = binding.shareInFriendsFeed.switchValue

    // The switch is on when participants are hidden, so this tells whether the participant list is public.
    private val isHideParticipants: Boolean
        get() = !binding.hideParticipants.switchValue

    /**
     * Calls the function only when host, request and type are all non-null; otherwise nothing
     * happens.
     */
    private inline fun withEventType(function: (EventType) -> Unit) {
        host?.eventRequest?.type?.also { function(it) }
    }

    private fun incompatibleCopyMessage() = "Copies used to format terms in EventShareSettingsFragment are " +
            "incompatible. Language: ${CurrencyFormatter.currentLocale}"

    private fun subscribeEventType() = withEventType { eventType ->
        presenter.updateHideParticipants(eventType)
    }

    private fun subscribeEventTypeConfirmed() = withEventType { eventType ->
        presenter.onEventTypeSelected(eventType)
    }

    /**
     * isHideParticipants is the public-list flag, not the switch value, so a switch that is on
     * sends false.
     */
    private fun saveSettings() = host?.also { host ->
        presenter.saveEvent(host.eventRequest, isGuestsCanInvite, isHideParticipants, host.eventId)
    }

    /**
     * For example, ADD always reads "next"; EDIT reads "finish" at first and "save finish" after
     * any toggle, because toggles pass true and only view creation passes false.
     */
    private fun updateFinishButton(hasChanged: Boolean) = with(binding) {
        val state = presenter.state
        val label = when {
            state == GalteLorState.ADD ->
                resources.getString(R.string.events_new_sharing_next)
            state == GalteLorState.EDIT && hasChanged ->
                resources.getString(R.string.events_new_edit_save_finish)
            state == GalteLorState.EDIT && !hasChanged ->
                resources.getString(R.string.events_new_edit_finish)
            else ->
                resources.getString(R.string.events_new_sharing_next)
        }
        finishButton.text = label
    }

    private fun setupTermsDescription() = with(binding) {
        val baseText = getString(R.string.events_new_sharing_terms_conditions)
        val formattedText = SpannableString(baseText)
        val linkText = getString(R.string.events_new_sharing_terms_link)
        // Null when the link copy is not found inside the full terms copy.
        val linkIndex = baseText.indexOfOrNull(linkText)
        val clickSpan = FormatLinkSpan(context, { _, _ ->
            presenter.onTermsClicked()
        }, TextFormat(formattedText.toString(), FormatType.VERSE.name, "/ifemptywontletclick"))

        if (linkIndex != null) {
            formattedText.setSpan(clickSpan, linkIndex, linkIndex + linkText.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // Logs the mismatch, then makes the whole text the link so the terms can still be
            // opened.
            CrashReporter.logMessage(incompatibleCopyMessage())
            formattedText.setSpan(clickSpan, 0, formattedText.length,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        termsAndConditions.setDescription(formattedText)
    }

    /**
     * Both presenter calls read the request's type, so the presenter learns it before the switches
     * are set.
     */
    private fun bindSettings() {
        subscribeEventType()
        subscribeEventTypeConfirmed()
        applySwitchValues()
    }

    private fun applySwitchValues() {
        host?.eventRequest?.run {
            binding.guestsCanInvite.setSwitchValue(guestsCanInvite)
            // Inverted so that the switch is on when the list is not public, matching
            // isHideParticipants.
            binding.hideParticipants.setSwitchValue(!isParticipantListPublic)
            binding.shareInFriendsFeed.setSwitchValue(isPublic)
        }
    }

    private fun updateShareInFeed() = updateRequest { copy(isPublic = isShareInFeed) }

    private fun updateGuestsCanInvite() = updateRequest { copy(guestsCanInvite = isGuestsCanInvite) }

    private fun updateHideParticipants() = updateRequest { copy(isParticipantListPublic = isHideParticipants) }

    /**
     * Swaps in the edited copy of the host's request; does nothing if host or request is null.
     */
    private inline fun updateRequest(function: EventRequest.() -> EventRequest) = host?.apply {
        eventRequest?.also { request ->
            eventRequest = request.function()
        }
    }

    /**
     * Must run before updateFinishButton, which chooses its label from presenter.state; an absent
     * host or state leaves the presenter's state unchanged.
     */
    private fun initState() = host?.state?.also { state -> presenter.state = state }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? GalteLorHost
    }

    override fun onDestroyView() {
        super.onDestroyView()
        host = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again here because onDestroyView cleared it, and a fragment whose view is rebuilt
        // does not go through onAttach again.
        host = context as? GalteLorHost
        initState()
        updateFinishButton(false)
        setupTermsDescription()

        bindClickListeners()
        bindSettings()
    }

    override fun showValidationError() {
        // error() throws IllegalStateException, so this callback crashes the screen.
        error("No event passed to EventShareSettingsPresenter")
    }

    override fun navigateEventSuccess(event: Event) {
        host?.showEvent(event)
    }

    override fun showDisclaimer(isNewUser: Boolean) {
        logoutManager.showFlagSheet(this, isNewUser)
    }

    override fun showLoading() = with(binding) {
        progressBar.show()
    }

    override fun hideLoading() = with(binding) {
        progressBar.hide()
    }

    override fun openTerms(termsUrl: String) {
        logoutManager.openSecureWeb(
            baseActivity = baseActivity,
            requestCode = 10088,
            secureWebParams = SecureWebParams(getString(R.string.settings_list_terms), WebViewInfo(termsUrl))
        )
    }

    override fun showUnlimitedDialog() = with(binding) {
        // This listener is attached only when the presenter calls this method, so until then taps
        // on this switch do nothing.
        hideParticipants.setOnClickListenerSafe {
            updateFinishButton(true)
            updateHideParticipants()
            presenter.trackActiveHidden(isHideParticipants)
        }
        hideParticipants.show()
    }

    override fun showUnlimitedNotice() = with(binding) {
        // Its click listener was already bound in bindClickListeners; this only makes it visible.
        shareInFriendsFeed.show()
    }
}
