/*
 * Runs the validators screen of an event. loadValidators stores the event id and fetches the
 * validators together with the event settings, then builds the list items and sets the assign
 * button. eventId and validators are lateinit, so loadValidators must run, and a load must
 * succeed, before refreshes, clicks or removals. Removing a validator transfers the event's
 * tickets to the validator's destination and then reloads. Subscriptions are added to the
 * presenter's disposables, and errors go to the view's generic error handler.
 */
package app.validators

import adapter.delegate.ListItem
import app.analytics.AnalyticsTracker
import app.base.GenericErrorListener
import app.base.Presenter
import app.events.logic.EventRepository
import app.extensions.observeOnMain
import app.extensions.subscribeNewThreadObserveMain
import app.rx.addTo
import com.melletix.bluerocket.delegate.ContactCellDelegate.Model as ContactModel
import com.melletix.data.model.contacts.Contact
import com.melletix.data.model.event.EventSettings
import com.melletix.data.model.event.ValidatorsResponse
import io.reactivex.Maybe

/**
 * Shows the validators of an event, lets the organizer remove them
 * and assign new ones.
 */
class ValidatorsPresenter(
    ui: ValidatorsPresenter.ValidatorsView,
    private val eventDataStoreV2: EventRepository,
    private val tracker: AnalyticsTracker
) : Presenter<ValidatorsPresenter.ValidatorsView>(ui) {

    /**
     * ui is overridden to return this field, which is set from the constructor.
     */
    private var view: ValidatorsView = ui

    public override val ui: ValidatorsView
        get() = view

    interface ValidatorsView : GenericErrorListener {
        fun showAssignScreen(eventId: String)

        fun showLoading()

        fun showEmptyState()

        fun disableAssignButton()

        fun showRemoveDialog(model: ContactModel)

        fun showItems(items: List<ListItem>)

        fun enableAssignButton()
    }

    /**
     * Set by loadValidators; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var eventId: String
    /**
     * Last loaded validators; each successful refresh replaces them, and removal searches them.
     */
    lateinit var validators: List<Contact>

    fun refreshValidators() {
        // zip emits only when both sources emit, pairing the validator list with
        // settings.maxOrganizers. If either source completes empty, nothing is shown, and an error
        // from either goes to manageGenericError.
        Maybe.zip(
            eventDataStoreV2.getValidators(eventId),
            eventDataStoreV2.getEventSettings(),
            { validators: ValidatorsResponse, settings: EventSettings ->
                Pair(validators.validators, settings.maxOrganizers)
            })
            .subscribeNewThreadObserveMain()
            .subscribe({ result -> showValidators(result) }, ui::manageGenericError)
            .addTo(disposables)
    }

    /**
     * Returns the first loaded validator with a matching id, or null if there is none.
     */
    private fun findValidator(contactId: String): Contact? {
        return validators.firstOrNull { it.id == contactId }
    }

    fun removeValidator(model: ContactModel) {
        val contactId = model.contactId
        // Does nothing when the model has no contact id or when that id is not among the loaded
        // validators.
        if (contactId != null) {
            val validator = findValidator(contactId)
            if (validator != null) {
                // Refreshing after the transfer completes rebuilds the list and the button state
                // from the repository.
                eventDataStoreV2
                    .transferEventTickets(eventId, validator.destination)
                    .observeOnMain()
                    .subscribe({ refreshValidators() }, ui::manageGenericError)
                    .addTo(disposables)
            }
        }
    }

    fun onRemoveClick(model: ContactModel) {
        tracker.trackEvent("events_organizer_remove_click")
        ui.showRemoveDialog(model)
    }

    fun onAssignClick() {
        tracker.trackEvent("events_validation_assign_click")
        ui.showAssignScreen(eventId)
    }

    fun onAssignMoreClick() {
        tracker.trackEvent("events_validation_assign_more_click")
        ui.showAssignScreen(eventId)
    }

    /**
     * With validators present, the assign button is disabled once the limit is reached: 5 of 5
     * disables it and 4 of 5 enables it. With none, the empty state is shown instead.
     */
    private fun updateButtons(validatorCount: Int, maxNumber: Int) {

        if (validatorCount > 0) {
            ui.showLoading()

            if (validatorCount >= maxNumber) {
                ui.disableAssignButton()
            } else {
                ui.enableAssignButton()
            }
        } else {
            ui.showEmptyState()
        }
    }

    fun loadValidators(eventId: String) {
        this.eventId = eventId
        refreshValidators()
    }

    /**
     * Builds either the single empty-state item or the header followed by one row per validator,
     * so three validators give four items.
     */
    private fun showValidators(result: Pair<List<Contact>, Int>) {
        this.validators = result.first

        val maxOrganizers = result.second

        val items = mutableListOf<ListItem>()

        if (validators.isEmpty()) {
            items += ValidatorListItems.emptyState()
        } else {
            val title = ValidatorListItems.assignedHeader(validators.size, maxOrganizers)
            items += title

            validators.forEach {
                val model = ValidatorListItems.validatorCell(it)
                items += model
            }
        }

        // Uses the same maxOrganizers that the header count shows.
        updateButtons(validators.size, maxOrganizers)

        ui.showItems(items)
    }

    companion object {
        /**
         * Creates an instance of [ValidatorsPresenter], by default with the shared instances
         * of [EventRepository] and [AnalyticsTracker].
         *
         * @param ui The UI interface
         * @return [ValidatorsPresenter]
         */
        fun create(
            ui: ValidatorsView,
            eventDataStoreV2: EventRepository = EventRepository.create(),
            analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ): ValidatorsPresenter {
            return ValidatorsPresenter(ui, eventDataStoreV2, analyticsTracker)
        }
    }
}
