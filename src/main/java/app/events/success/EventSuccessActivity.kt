/*
 * Screen that reports a finished event action and offers the next steps, driven by
 * EventSuccessPresenter, which is created with this activity as its view. onCreate hands the
 * presenter the event and use case from the intent and wires the three buttons to it. The view
 * methods then pick the title, show or hide the invite button, open the invite or event screens,
 * return the event to the caller, or share a link. createIntent writes both extras under the keys
 * onCreate reads, so it is the way to start this screen.
 */
package app.events.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.base.BaseActivity
import app.extensions.hide
import app.extensions.show
import app.navigation.AppNavigator
import app.ui.util.setOnClickListenerSafe
import com.melletix.R
import com.melletix.data.model.event.Event
import com.melletix.presentation.events_v2.add_edit.success.EventSuccessUseCase

/**
 * Shown after an event is created or edited, or tickets are bought: the next step, inviting guests
 * and sharing the event's magic link.
 */
class EventSuccessActivity : BaseActivity(), EventSuccessPresenter.EventSuccessView {

    private val presenter = EventSuccessPresenter.create(this)
    private val navigator = AppNavigator.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_success)
        // The cast throws if the event extra is missing, so the intent must carry an event, as
        // createIntent's does.
        presenter.setEvent(intent.getParcelableExtra<Event>(ARG_EVENT) as Event)
        findViewById<Button>(R.id.next).setOnClickListenerSafe { presenter.onNextClicked() }
        findViewById<Button>(R.id.invite).setOnClickListenerSafe { presenter.onInviteClicked() }
        findViewById<Button>(R.id.share).setOnClickListenerSafe { presenter.onShareClicked() }
        // Falls back to UNKNOWN when the extra is missing or is not an EventSuccessUseCase; it is
        // set after setEvent.
        presenter.useCase = intent.getSerializableExtra(ARG_USE_CASE) as? EventSuccessUseCase ?: EventSuccessUseCase.UNKNOWN
    }

    /**
     * The four show methods differ only in these two arguments: the title resource and whether
     * inviting is offered.
     */
    private fun showTitle(title: Int, canInvite: Boolean) {
        findViewById<TextView>(R.id.title).setText(title)
        if (canInvite) findViewById<Button>(R.id.invite).show() else findViewById<Button>(R.id.invite).hide()
    }

    override fun showEventEdited() = showTitle(R.string.events_success_edited_title, true)

    override fun showEventCreated() = showTitle(R.string.events_success_created_title, true)

    override fun showTicketsBoughtCannotInvite() = showTitle(R.string.events_success_tickets_title, false)

    override fun showTicketsBoughtCanInvite() = showTitle(R.string.events_success_tickets_title, true)

    override fun openInvite(eventId: String) = navigator.openInviteGuests(this, eventId, arrayListOf())

    /**
     * Finishing after the navigation leaves this screen off the back stack.
     */
    override fun openEventById(eventId: String) {
        navigator.openEventDetail(this, eventId, null)
        finish()
    }

    override fun showEventDetails(details: Event) {
        // The event is returned under "arg.event", the same key the incoming extra uses.
        setResult(RESULT_OK, Intent().putExtra("arg.event", details))
        finish()
    }

    override fun shareMagicLink(link: String) = navigator.share(this, getString(R.string.event_share_subject), link)

    companion object {
        private const val ARG_EVENT = "arg.event"
        private const val ARG_USE_CASE = "arg.use_case"

        fun createIntent(context: Context, useCase: EventSuccessUseCase, event: Event): Intent =
            Intent(context, EventSuccessActivity::class.java)
                .putExtra(ARG_EVENT, event)
                .putExtra(ARG_USE_CASE, useCase)
    }
}
