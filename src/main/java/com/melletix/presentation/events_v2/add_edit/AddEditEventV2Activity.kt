/*
 * Runs the event wizard as the view of GalteLorPresenter. onCreate sets the presenter's state from
 * whether an event came in, loads that event, shows the step label and asks the presenter to move
 * forward, and the presenter then calls one of the navigateTo methods to swap the step fragment.
 * Step fragments reach the shared request, settings and currency through the GalteLorHost
 * properties, most of which read or write the presenter. Settings and balance load together and
 * land in onSettingsLoaded, while back presses and step advances are handed to the presenter.
 */
package com.melletix.presentation.events_v2.add_edit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.eventtype.EventTypeFragment
import app.events.addtickets.EventAddTicketsFragment
import app.events.logic.EventRepository
import app.events.success.EventSuccessActivity
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import balance.BalanceRepository
import com.melletix.R
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSettings
import com.melletix.navigation.Direction
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.presentation.events_v2.add_edit.success.EventSuccessUseCase
import eventedit.EventDetailsStepFragment
import events.sharesettings.EventShareSettingsFragment
import galtelor.GalteLorHost
import galtelor.GalteLorPresenter

/**
 * Hosts the v2 event wizard (event type, tickets and fees, sharing) for a new event, or for the
 * event passed in to edit. The steps read and write the shared request through [GalteLorHost].
 */
class AddEditEventV2Activity : BaseActivity(), GalteLorHost, GalteLorPresenter.GalteLorView {

    /**
     * Built at construction with this activity as its view, so it exists before onCreate gives it
     * a state.
     */
    private val presenter = GalteLorPresenter.create(this)
    private val eventDataStore = EventRepository.create()
    private val balanceDataStore = BalanceRepository.create()

    override val state: GalteLorState
        get() = presenter.state
    override var settings: EventSettings? = null
    /**
     * Reads come from the presenter; a null write is dropped by the let, so a step cannot clear
     * the request through this property.
     */
    override var eventRequest: EventRequest?
        get() = presenter.eventRequest
        set(value) { value?.let(presenter::updateEventRequest) }
    override var imageUri: Uri? = null
    override val eventId: String?
        get() = presenter.eventId
    override var currency: String? = null
    override val title: String?
        get() = presenter.pendingTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_event_v2)
        val event = intent.getParcelableExtra<Event>(ARG_EVENT)
        // The state is fixed first, before the event is loaded and before navigateForward picks
        // the first step.
        presenter.state = if (event == null) GalteLorState.ADD else GalteLorState.EDIT
        event?.let(presenter::loadEvent)
        presenter.pendingTitle = event?.name
        // The label starts at step 1; the total shown with it comes from
        // presenter.getTotalSteps().
        showStepIndex(1)
        loadSettings()
        presenter.navigateForward()
    }

    private fun loadSettings() {
        // zipWith emits one pair only once both sources have emitted, so an error from either goes
        // to manageGenericError instead of onSettingsLoaded; the subscription is kept in
        // disposables.
        eventDataStore.getEventSettings()
            .zipWith(balanceDataStore.getBalanceOrRefresh()) { settings: EventSettings, balance: Balance -> Pair(settings, balance) }
            .subscribeNewThreadObserveMain()
            .subscribe(::onSettingsLoaded, ::manageGenericError)
            .addTo(disposables)
    }

    private fun show(fragment: Fragment) {
        // No back stack entry is added, so moving back between steps is left to the presenter
        // through onBackPressed.
        supportFragmentManager.beginTransaction().replace(R.id.add_edit_event_container, fragment).commit()
    }

    override fun onBackPressed() = presenter.goBack()

    // GalteLorHost

    override fun advanceStep() = presenter.advanceStep()

    override fun refreshStep() = presenter.refreshStep()

    /**
     * Showing an event counts as an advance that carries the saved event to the presenter.
     */
    override fun showEvent(event: Event) = presenter.advanceStep(event)

    override fun onSettingsLoaded(settingsAndBalance: Pair<EventSettings, Balance>) {
        settings = settingsAndBalance.first
        // The currency comes from the balance's asset, not from the event settings.
        currency = settingsAndBalance.second.asset
        presenter.settings = settingsAndBalance.first
    }

    // GalteLorView: "photos" is the details step (cover, title, dates) that opens the wizard, "basics" the type, "details" the tickets and fees

    override fun navigateToPhotos(direction: Direction) = show(EventDetailsStepFragment.create())

    override fun navigateToBasics(direction: Direction) = show(EventTypeFragment.newInstance())

    override fun navigateToDetails(direction: Direction) = show(EventAddTicketsFragment.create())

    override fun navigateToSettings(direction: Direction) = show(EventShareSettingsFragment.create())

    override fun showEditStep(event: Event?) = openEventSummary(event)

    override fun showStepIndex(index: Int) {
        // With index 2 and a total of 4 from the presenter, events_wizard_step is filled with 2
        // and 4.
        findViewById<TextView>(R.id.add_edit_event_step).text = getString(R.string.events_wizard_step, index, presenter.getTotalSteps())
    }

    override fun showStepCount(count: Int) = Unit // the step label names the count with the index

    /**
     * The success screen opens only for a non-null event, as EVENT_CREATED in ADD state and
     * EVENT_EDITED otherwise; the wizard finishes in both cases, so a null event just closes it.
     */
    override fun openEventSummary(event: Event?) {
        if (event != null) {
            val useCase = if (state == GalteLorState.ADD) EventSuccessUseCase.EVENT_CREATED else EventSuccessUseCase.EVENT_EDITED
            startActivity(EventSuccessActivity.createIntent(this, useCase, event))
        }
        finish()
    }

    override fun closeScreen() = finish()

    companion object {
        // Key of the Parcelable event read in onCreate; when it is absent the wizard runs in ADD
        // state.
        private const val ARG_EVENT = "arg.event"

        /**
         * A null event opens the wizard to add one; an event opens it to edit that event.
         */
        fun createIntent(context: Context, event: Event?): Intent =
            Intent(context, AddEditEventV2Activity::class.java).putExtra(ARG_EVENT, event)
    }
}
