/*
 * Drives the step-by-step add/edit event flow. An integer step counter starting at 1 picks which
 * screen the view moves to, forward or backward, and each move reports the new index to the view.
 * ADD walks four steps and EDIT three. state is lateinit, so it must be set before any navigation
 * or step-count call. loadEvent seeds the request from an existing event, and updateEventRequest
 * replaces the working request after letting it react to a type change.
 */
package galtelor

import android.net.Uri
import app.base.BasePresenter
import app.base.GenericErrorListener
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventSettings
import com.melletix.data.model.event.toEventRequest
import com.melletix.navigation.Direction
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.presentation.events_v2.GalteLorState.ADD
import com.melletix.presentation.events_v2.GalteLorState.EDIT

class GalteLorPresenter(ui: GalteLorView) : BasePresenter<GalteLorPresenter.GalteLorView>(ui) {

    interface GalteLorView : GenericErrorListener {
        fun navigateToPhotos(direction: Direction)
        fun navigateToBasics(direction: Direction)
        fun navigateToDetails(direction: Direction)
        fun navigateToSettings(direction: Direction)
        fun showEditStep(event: Event?)
        fun showStepIndex(index: Int)
        fun showStepCount(count: Int)
        fun openEventSummary(event: Event?)
        fun closeScreen()
    }

    /**
     * One-based. Forward navigation is chosen from the value before it is incremented, so step 1
     * in ADD opens basics.
     */
    private var step = 1

    var eventRequest: EventRequest? = null
        private set

    lateinit var settings: EventSettings

    lateinit var state: GalteLorState

    var eventId: String? = null
        private set

    var imageUri: Uri? = null
    var pendingTitle: String? = null

    /**
     * Moves back from the current step; at step 1 the screen closes instead.
     */
    private fun navigateBackAdd() = when (step) {
        1 -> ui.closeScreen()
        2 -> ui.navigateToPhotos(Direction.BACKWARD)
        3 -> ui.navigateToBasics(Direction.BACKWARD)
        4 -> ui.navigateToDetails(Direction.BACKWARD)
        else -> throw IllegalStateException()
    }

    fun goBack() {
        when (state) {
            ADD -> navigateBackAdd()
            EDIT -> navigateBackEdit()
            else -> {}
        }
        val previousStep = step - 1
        ui.showStepIndex(previousStep)
        ui.showStepCount(previousStep)
        step = previousStep
    }

    /**
     * EDIT has no basics screen, so step 3 goes back to details and skips basics.
     */
    private fun navigateBackEdit() = when (step) {
        1 -> ui.closeScreen()
        2 -> ui.navigateToPhotos(Direction.BACKWARD)
        3 -> ui.navigateToDetails(Direction.BACKWARD)
        else -> throw IllegalStateException()
    }

    fun getTotalSteps() = when (state) {
        ADD -> 4
        EDIT -> 3
    }

    /**
     * One less than getTotalSteps() in both states.
     */
    fun getFinalStep() = when (state) {
        ADD -> 3
        EDIT -> 2
    }

    fun loadEvent(eventToEdit: Event) {
        eventId = eventToEdit.id
        eventRequest = eventToEdit.toEventRequest()
    }

    fun advanceStep(event: Event? = null) {
        when (state) {
            ADD -> navigateForwardAdd(event)
            EDIT -> navigateForwardEdit(event)
            else -> {}
        }

        val newStep = step + 1
        // At the last step (4 in ADD, 3 in EDIT) the final navigation still fires, but step stays
        // put, so the counter never passes getTotalSteps().
        if (step == getTotalSteps()) return

        ui.showStepIndex(newStep)
        ui.showStepCount(newStep)
        step = newStep
    }

    private fun navigateForwardEdit(event: Event?) = when (step) {
        1 -> ui.navigateToDetails(Direction.FORWARD)
        2 -> ui.navigateToSettings(Direction.FORWARD)
        3 -> ui.showEditStep(event)
        else -> throw IllegalStateException()
    }

    private fun navigateForwardAdd(event: Event?) = when (step) {
        1 -> ui.navigateToBasics(Direction.FORWARD)
        2 -> ui.navigateToDetails(Direction.FORWARD)
        3 -> ui.navigateToSettings(Direction.FORWARD)
        4 -> ui.openEventSummary(event)
        else -> throw IllegalStateException()
    }

    /**
     * Unlike advanceStep, this leaves step and the shown index unchanged.
     */
    fun navigateForward() = ui.navigateToPhotos(Direction.FORWARD)

    fun refreshStep() = ui.showStepIndex(step)

    fun updateEventRequest(newEvent: EventRequest) {
        // Compares the previous request's type, which is null before any request is stored, with
        // the new type before the new request replaces it.
        newEvent.afterEventTypeUpdate(eventRequest?.type, newEvent.type)

        eventRequest = newEvent
    }

    companion object {
        fun create(ui: GalteLorView) =
            GalteLorPresenter(ui)
    }
}
