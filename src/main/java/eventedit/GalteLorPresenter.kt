/*
 * Drives the event details form: field validation, default dates, cover photo upload, analytics,
 * and loading event settings with the balance to decide on the limit banner. Date and time picker
 * callbacks are forwarded unchanged to an EventDateTimePicker that writes into the same view. The
 * cover flow stores the uploaded path in coverPath, which onNextClicked hands to the view before
 * finishing the save. The state field must be assigned before onNextClicked runs or settings
 * arrive, because both read it. Asynchronous work is added to the base presenter's disposables.
 */
package eventedit

import app.analytics.AnalyticsTracker
import android.net.Uri
import balance.BalanceRepository
import app.base.GenericErrorListener
import app.base.Presenter
import com.melletix.data.model.balance.Balance
import com.melletix.data.model.event.EventSettings
import com.melletix.presentation.events_v2.GalteLorState
import com.melletix.utils.photopicker.PhotoCropper
import com.melletix.utils.startOfCurrentHourCalendar
import galtelor.EventCreationGate
import galtelor.resolveCreationGate
import app.events.logic.EventRepository
import app.extensions.subscribeNewThreadObserveMain
import java.util.Calendar
import app.contacts.model.UriWrapper
import app.datetime.EventPresenter
import app.rx.addTo

class GalteLorPresenter(
    ui: GalteLorPresenter.GalteLorView,
    private val provider: EventPresenter,
    private val eventDateTimeDelegate: EventDateTimePicker,
    private val analyticsTracker: AnalyticsTracker,
    private val eventDataStoreV2: EventRepository,
    private val balanceDataStore: BalanceRepository
) : Presenter<GalteLorPresenter.GalteLorView>(ui) {

    /**
     * These four lambdas only forward to the delegate, so the view binds its picker callbacks to
     * the presenter while the date logic stays in EventDateTimePicker.
     */
    val startTimeListener: (Int, Int, Long) -> Unit = { hour, minute, millis ->
        eventDateTimeDelegate.startTimeListener(hour, minute, millis)
    }
    val endTimeListener: (Int, Int, Long) -> Unit = { hour, minute, millis ->
        eventDateTimeDelegate.endTimeListener(hour, minute, millis)
    }
    val startDateListener: (Int, Int, Int, Long) -> Unit = { year, month, day, millis ->
        eventDateTimeDelegate.startDateListener(year, month, day, millis)
    }
    val endDateListener: (Int, Int, Int, Long) -> Unit = { year, month, day, millis ->
        eventDateTimeDelegate.endDateListener(year, month, day, millis)
    }

    // State
    lateinit var state: GalteLorState

    /**
     * Stays null until a cover upload succeeds or setCoverPath is called, and each later accepted
     * upload replaces it.
     */
    private var coverPath: String? = null

    /**
     * Counts upload starts; a result is applied only if it carries the latest count.
     */
    private var coverUploadId = 0

    fun onCancel() {
        ui.navigateBack()
    }

    fun setCoverPath(path: String?) {
        coverPath = path
    }

    /**
     * The cover path is pushed to the view before finishSave, so a path from an upload that has
     * not yet succeeded is not included.
     */
    fun onNextClicked() {
        trackNextOrSave()
        ui.setCoverUrl(coverPath)
        ui.finishSave()
    }

    private fun trackNextOrSave() {
        // ADD and EDIT log different event names, and any other state logs nothing.
        when(state) {
            GalteLorState.ADD -> analyticsTracker.trackEvent("events_new_details_next")
            GalteLorState.EDIT -> analyticsTracker.trackEvent("event_new_edit_details_save")
            else -> Unit
        }
    }

    /**
     * Equal times pass: eventTime 1000 with deadline 1000 clears the error, while 999 shows it.
     */
    fun validateEventTime(eventTime: Long, deadlineTime: Long) {
        ui.run {
            if (isEventTimeValid(eventTime, deadlineTime)) {
                clearTimeError()
            } else {
                showTimeError()
            }
        }
    }

    fun onPhotoCropped(type: PhotoCropper.CropType, destination: UriWrapper) {
        val uri = destination.uri
        if (type == PhotoCropper.CropType.TYPE_EVENT_COVER && uri != null) {
            ui.setCroppedImage(destination)

            // display photo
            ui.showCoverImage(uri)

            // Example: two quick crops get ids 1 and 2. If upload 1 finishes after the second
            // crop, 1 != coverUploadId 2, so its path or error is dropped and the progress stays
            // visible until upload 2 reports.
            val uploadId = ++coverUploadId
            provider
                .uploadCoverPhoto(destination)
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.showCoverProgress() }.subscribe(
                    { if (uploadId == coverUploadId) acceptUploadedCover(it) },
                    { if (uploadId == coverUploadId) acceptUploadFailure(it) }
                )
                .addTo(disposables)
        }
    }

    private fun acceptUploadedCover(p: String) {
        setCoverPath(p)
        ui.hideCoverProgress()
    }

    private fun acceptUploadFailure(p: Throwable) {
        ui.hideCoverProgress()
        ui.manageGenericError(p)
    }

    /**
     * Null counts as length 0 and is valid; 500 characters pass and 501 fail.
     */
    fun isDescriptionValid(descriptionText: String?): Boolean {
        return (descriptionText?.length ?: 0) <= 500
    }

    fun isEventTimeValid(eventTime: Long, deadlineTime: Long): Boolean {
        return eventTime >= deadlineTime
    }

    /**
     * Null is invalid. Emptiness is judged on the trimmed text but the 140 limit on the raw
     * length, so "   " fails, and 141 characters fail even when trimming would shorten them.
     */
    fun isTitleValid(titleText: String?): Boolean {
        titleText?.let {
            val nonEmpty = it.trim().isNotEmpty()
            return when {
                nonEmpty && it.length <= 140 -> true
                else -> false
            }
        }
        return false
    }

    /**
     * All four defaults get the same millis, the startOfCurrentHourCalendar() value moved forward
     * one month; if that day does not exist in the next month, Calendar.add pins it to the month's
     * last day.
     */
    fun setDefaultDates() {
        val nextHour = startOfCurrentHourCalendar()
        nextHour.add(Calendar.MONTH, 1)
        ui.setDefaultStartDate(nextHour.timeInMillis)
        ui.setDefaultEndDate(nextHour.timeInMillis)
        ui.setDefaultDeadline(nextHour.timeInMillis)
        ui.setDefaultRsvpDate(nextHour.timeInMillis)
    }

    fun onAddPhotoClicked() {
        analyticsTracker.trackEvent("events_new_details_add_photo")
    }

    /**
     * Both texts must be non-empty, and whitespace counts as content.
     */
    fun hasDateAndTime(dateText: String, timeText: String): Boolean {
        return (dateText.isNotEmpty()
                && timeText.isNotEmpty())
    }

    /**
     * The zip emits only when both singles succeed; an error from either goes to
     * manageGenericError, and acceptSettings is then not called.
     */
    fun fetchSettings() {

        val settingsSingle = eventDataStoreV2.getEventSettings()

        val balanceSingle = balanceDataStore
            .getLocalBalance()

        settingsSingle
            .zipWith<Balance, Pair<EventSettings, Balance>>(balanceSingle) { settings: EventSettings, balance: Balance ->
                Pair(settings, balance)
            }
            .subscribeNewThreadObserveMain()
            .subscribe(::acceptSettings, ui::manageGenericError)
            .addTo(disposables)
    }

    /**
     * The banner and its analytics event appear together only for LimitExceeded; every other gate
     * result hides the banner.
     */
    private fun applyEventLimit(settings: EventSettings) {
        fun showLimitBanner(count: Int) {
            ui.showEventLimit(count)
            analyticsTracker.trackEvent("events_limit_basic_banner_display")
        }
        // Reads the lateinit state, so an unset state throws here when settings arrive.
        resolveCreationGate(settings, state).let {
            when(it) {
                is EventCreationGate.LimitExceeded -> {
                    showLimitBanner(it.count)
                }
                else -> ui.hideEventLimitBanner()
            }
        }
    }

    /**
     * Contract shared by this presenter and EventDateTimePicker: the picker's handlers call the
     * date, time and dialog methods, and the presenter calls the rest.
     */
    interface GalteLorView : Presenter.ViewHost, GenericErrorListener {

        fun showDatePickerDialog()
        fun setStartDateMillis(start: Long)

        fun isEndTimeSet(): Boolean
        fun setEndDateMillis(start: Long)
        fun hasEndTime(): Boolean
        fun setStartTimeMillis(start: Long)
        fun setEndTimeMillis(start: Long)
        fun showTimePickerDialog()
        fun setDefaultStartDate(millis: Long)
        fun setDefaultEndDate(millis: Long)
        fun setDefaultDeadline(millis: Long)
        fun setDefaultRsvpDate(millis: Long)
        fun setCoverUrl(coverPath: String?)
        fun finishSave()
        fun clearTimeError()
        fun showTimeError()
        fun showCoverImage(uri: Uri)
        fun showCoverProgress()
        fun hideCoverProgress()
        // Croppings
        fun setCroppedImage(uri: UriWrapper)
        fun navigateBack()
        fun showEventLimit(limit: Int)
        fun hideEventLimitBanner()
        fun showSettings(settings: Pair<EventSettings, Balance>)
    }

    /**
     * The view receives the full pair before the limit check, which uses only the settings.
     */
    private fun acceptSettings(settingsAndBalance: Pair<EventSettings, Balance>) {
        ui.showSettings(settingsAndBalance)
        applyEventLimit(
            settingsAndBalance.first
        )
    }

    /**
     * The picker is built with the same ui, so both its handler calls and this presenter's calls
     * land on one view.
     */
    companion object Factory {
        fun create(ui: GalteLorView) = GalteLorPresenter(
            ui,
            EventPresenter.create(),
            EventDateTimePicker(ui),
            AnalyticsTracker.getInstance(),
            EventRepository.create(),
            BalanceRepository.create()
        )
    }
}
