/*
 * Presenter for the sharing step of adding or editing an event: it copies the sharing flags onto
 * an EventRequest, then creates or updates the event through the repository and reports loading,
 * success and errors to the view. `state` must be set before `saveEvent` is called, because it
 * picks between create and edit. Repository calls subscribe on a new thread, deliver results on
 * the main thread, and are added to the inherited `disposables`. The other methods mostly send
 * analytics events or show notices for the UNLIMITED event type.
 */
package events.sharesettings

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.events.logic.EventRepository
import app.extensions.doOnErrorOrSuccessAction
import app.extensions.subscribeNewThreadObserveMain
import app.preferences.AppPreferences
import app.profile3.ProfileRepository
import app.repository.SettingsRepository
import app.rx.addTo
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventRequest
import com.melletix.data.model.event.EventType
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.utils.whenFeatureEnabled

class EventSharingPresenter(
  ui: EventSharingView,
  private val dataStore: EventRepository,
  private val settingsDataStore: SettingsRepository,
  private val analyticsTracker: AnalyticsTracker,
  private val appPrefs: AppPreferences,
  private val profileDataStore: ProfileRepository
) :
  BasePresenter<EventSharingPresenter.EventSharingView>(ui) {

  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException, and both
   * `saveEvent` and `trackSaveClick` read it.
   */
  lateinit var state: GalteLorState

  private fun createEvent(eventRequest: EventRequest) {
    dataStore.createEvent(eventRequest)
      .subscribeNewThreadObserveMain()
      .doOnSubscribe {
        ui.showLoading()
      }
      .doOnErrorOrSuccessAction {
        ui.hideLoading()
      }
      .doOnSuccess {
        // The creation time is stored only after a successful create; `editEvent` never updates
        // it.
        appPrefs.setLastEventCreationTime(System.currentTimeMillis())
      }
      .subscribe(ui::navigateEventSuccess, ui::manageGenericError)
      .addTo(disposables)
  }

  private fun trackFriendsSharing(status: Boolean) {
    analyticsTracker.trackEventAttributes("events_new_sharing_friends_activation",
      mapOf("status" to status))
  }

  private fun trackSaveClick() {
    // ADD and EDIT each send their own analytics event, and any other state sends nothing.
    when (state) {
      GalteLorState.ADD -> analyticsTracker.trackRaw("events_new_sharing_finish")
      GalteLorState.EDIT -> analyticsTracker.trackRaw("event_new_edit_sharing_save")
      else -> {}
    }
  }

  private fun editEvent(eventId: String, eventRequest: EventRequest) {
    dataStore.updateEvent(eventId, eventRequest)
      .subscribeNewThreadObserveMain()
      .doOnSubscribe {
        ui.showLoading()
      }
      .doOnErrorOrSuccessAction {
        ui.hideLoading()
      }
      .subscribe(ui::navigateEventSuccess, ui::manageGenericError)
      .addTo(disposables)
  }

  fun saveEvent(
    eventRequest: EventRequest?,
    guestsCanInvite: Boolean,
    participantListPublic: Boolean,
    eventId: String?
  ) {
    // Tracking runs before the null check, so a save click with a null request is still counted.
    trackSaveClick()
    if (eventRequest == null) {
      ui.showValidationError()
      return
    }
    // The request object is changed in place, so the caller's instance also carries these flags
    // afterwards.
    eventRequest.guestsCanInvite = guestsCanInvite
    eventRequest.isParticipantListPublic = participantListPublic
    // If the state is EDIT with a null or empty `eventId`, or the state is neither ADD nor EDIT,
    // nothing is sent and the view gets no feedback.
    if (state == GalteLorState.ADD) createEvent(eventRequest)
    else if (state == GalteLorState.EDIT && !eventId.isNullOrEmpty()) editEvent(eventId,
      eventRequest)
  }

  fun updateHideParticipants(eventType: EventType) {
    // The block shows the dialog only for UNLIMITED events; it is handed to `whenFeatureEnabled`
    // along with the `events_hide_participants_android` key.
    profileDataStore.whenFeatureEnabled(disposables, {
      if (eventType == EventType.UNLIMITED) {
        ui.showUnlimitedDialog()
      }
    }, "events_hide_participants_android")
  }

  fun onFriendsSharingToggled(status: Boolean) = trackFriendsSharing(status)

  fun trackPrivacySelection(isPublic: Boolean) =
    analyticsTracker.trackEventAttributes("event_privacy_selection", mapOf("privacy" to isPublic))

  fun onTermsClicked() {
    analyticsTracker.trackRaw("events_new_sharing_terms_click")
    // Constants whose terms URL is null or blank are dropped by the filter, so the later `!!` only
    // sees non-blank values and no terms screen opens for a missing URL.
    settingsDataStore.getCachedConstants()
      .subscribeNewThreadObserveMain()
      .filter { !it.eventsTermsWebview.isNullOrBlank() }
      .map { it.eventsTermsWebview!! }
      .subscribe({ ui.openTerms(it) }, { ui.manageGenericError(it) })
      .addTo(disposables)
  }

  fun onEventTypeSelected(eventType: EventType) {
    if (eventType == EventType.UNLIMITED) ui.showUnlimitedNotice()
  }

  fun onDisclaimerCtaClick(eventRequest: EventRequest?) {
    analyticsTracker.trackRaw("events_new_sharing_disclaimers_cta_click")
    // A null request makes this comparison false, so the non-unlimited disclaimer is shown.
    val showUnlimitedDisclaimer = eventRequest?.type == EventType.UNLIMITED
    ui.showDisclaimer(showUnlimitedDisclaimer)
  }

  fun trackActiveHidden(isHidden: Boolean) {
    analyticsTracker.trackEventAttributes("events_new_sharing_hide_active",
      mapOf("hidden" to isHidden))
  }

  interface EventSharingView : GenericErrorListener {
    fun hideLoading()

    fun showLoading()

    fun navigateEventSuccess(event: Event)

    fun showUnlimitedNotice()

    fun showUnlimitedDialog()

    fun openTerms(eventsTermsUrl: String)

    fun showValidationError()

    fun showDisclaimer(showUnlimitedDisclaimer: Boolean)
  }

  companion object Factory {
    /**
     * Builds the presenter from the `create()` repositories and the `getInstance()` tracker and
     * preferences.
     */
    fun create(ui: EventSharingView): EventSharingPresenter {
      return EventSharingPresenter(
        ui,
        EventRepository.create(),
        SettingsRepository.create(),
        AnalyticsTracker.getInstance(),
        AppPreferences.getInstance(),
        ProfileRepository.create()
      )
    }
  }
}
