/*
 * Drives a form that creates or edits an event, turning view callbacks into repository calls and
 * view updates. initialize must run first: it keeps a copy of the incoming event for
 * hasEventChanged, starts loading the currency and maximum ticket price, and fills the form
 * according to the mode. createEvent and editEvent read the event back from the view, send it to
 * the provider, and track analytics on success. Every Rx subscription is added to disposables.
 * Date and time picks are passed straight to the DateTimePicker delegate.
 */
package app.datetime

import app.analytics.AnalyticsTracker
import app.balance3.BalanceRepository
import app.base.BasePresenter
import app.contacts.model.UriWrapper
import app.extensions.subscribeNewThreadObserveMain
import app.preferences.AppPreferences
import app.rx.addTo
import com.melletix.data.model.event.Event
import com.melletix.utils.CurrencyFormatter
import com.melletix.utils.formatDayMonthYear
import com.melletix.utils.formatHourMinute
import com.melletix.utils.photopicker.PhotoCropper
import com.melletix.utils.startOfCurrentHourCalendar
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import app.repository.SettingsRepository
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The last three parameters default to a DateTimePicker bound to the same view and to the shared
 * tracker and preference instances, so the companion create only supplies the view and the three
 * repositories.
 */
class EventFormPresenter(
        ui: EventView,
        val provider: EventPresenter,
        private val balanceProvider: BalanceRepository,
        private val settingsProvider: SettingsRepository,
        private val eventDateTimeDelegate: DateTimePicker = DateTimePicker(ui),
        private val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance(),
        private val appPrefs: AppPreferences = AppPreferences.getInstance()
) : BasePresenter<EventView>(ui) {
    /**
     * Exposed as function values so the view can hand them to pickers. Each one forwards its
     * arguments unchanged: start date to firstTimeLauncher, deadline date to secondTimeLauncher,
     * start time to firstDateLauncher and deadline time to secondDateLauncher.
     */
    val startDateListener: (year: Int, month: Int, day: Long) -> Unit =
            { year, month, day -> eventDateTimeDelegate.firstTimeLauncher(year, month, day) }
    val deadlineDateListener: (year: Int, month: Int, day: Long) -> Unit =
            { year, month, day -> eventDateTimeDelegate.secondTimeLauncher(year, month, day) }
    val startTimeListener: (hour: Int, time: Int, ispM: Int, timeInMillis: Long) -> Unit =
            { hour, time, ispM, timeInMillis -> eventDateTimeDelegate.firstDateLauncher(hour, time, ispM, timeInMillis) }
    val deadlineTimeListener: (hour: Int, time: Int, ispM: Int, timeInMillis: Long) -> Unit =
            { hour, time, ispM, timeInMillis -> eventDateTimeDelegate.secondDateLauncher(hour, time, ispM, timeInMillis) }
    /**
     * Set from the cropped destination in onCoverCropped; it stays null until a cover is cropped.
     */
    var coverUrl: String? = null
    /**
     * Holds the value emitted by a successful cover upload and stays null until one succeeds.
     */
    var currencyCode: String? = null
    fun toCents(amount: String): Int = provider.parseCents(amount)
    fun isTicketPriceValid(amount: String, isEmpty: Boolean, maxTicketPrice: Double): Boolean =
            provider.isValidPrice(amount, isEmpty, maxTicketPrice)

    /**
     * Snapshot taken in initialize; hasEventChanged compares against it.
     */
    private var originalEvent: Event? = null
    fun onCoverCropped(type: PhotoCropper.CropType, destination: UriWrapper) {
        // Any other crop type is ignored.
        if (type == PhotoCropper.CropType.TYPE_EVENT_COVER) {
            ui.setEditable(false)
            ui.showSuccess()
            coverUrl = destination.uri.toString()
            ui.showCoverPhoto(destination)
            if (destination.uri != null) {
                // The cover is shown locally before the upload starts. navigateBack runs as soon
                // as the upload is subscribed to. A failure calls onCoverLoaded(true) before the
                // error is shown.
                provider.uploadCoverPhoto(destination).subscribeNewThreadObserveMain()
                        .doOnSubscribe { ui.navigateBack() }
                        .subscribe(
                                { currency ->
                                    currencyCode = currency
                                    ui.onCoverLoaded()
                                },
                                {
                                    ui.onCoverLoaded(true)
                                    ui.showError(it)
                                }).addTo(disposables)
            }
        }
    }

    /**
     * Compares 14 fields one by one with null-safe access, so two null events count as unchanged.
     * A null event against a stored one with a name is changed, because null == "x" is false.
     * Fields not listed, such as id and imageUrl, never make it report a change.
     */
    fun hasEventChanged(event: Event?): Boolean {
        return !(event?.name == originalEvent?.name &&
                event?.description == originalEvent?.description &&
                event?.ticketPrice == originalEvent?.ticketPrice &&
                event?.isPublicEvent == originalEvent?.isPublicEvent &&
                event?.eventTime == originalEvent?.eventTime &&
                event?.eventDeadLineTime == originalEvent?.eventDeadLineTime &&
                event?.location == originalEvent?.location &&
                event?.latitude == originalEvent?.latitude &&
                event?.longitude == originalEvent?.longitude &&
                event?.isGuestsCanInvite == originalEvent?.isGuestsCanInvite &&
                event?.isLimited == originalEvent?.isLimited &&
                event?.ticketLimit == originalEvent?.ticketLimit &&
                event?.imageId == originalEvent?.imageId &&
                event?.contactInfo == originalEvent?.contactInfo)
    }

    /**
     * True only when start equals deadline, there is no location and no contact info, guests may
     * invite, and there is no limit. Name and description are not checked.
     */
    private fun isEventEmpty(event: Event): Boolean {
        return with(event) {
            eventTime == eventDeadLineTime &&
                    location.isNullOrEmpty() &&
                    isGuestsCanInvite &&
                    contactInfo.isNullOrEmpty() &&
                    isLimited.not()
        }
    }
    fun reload() {
        ui.showDatePicker()
    }
    fun createEvent() {
        // The event is read from the view only when the chain is subscribed. If the provider's
        // Maybe completes empty, neither callback runs, so no result or error is shown.
        Single.fromCallable { ui.getEvent() }
                .flatMapMaybe { provider.createEvent(it) }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.dismiss() }
                .doOnError { ui.hideLoading() }
                .doOnSuccess {
                    appPrefs.setLastCreateEventTime(System.currentTimeMillis())
                    trackCreateSuccessEvent(it)
                }
                .subscribe({
                    ui.showEventUpdated(it)
                }, { ui.showError(it) }).addTo(disposables)
    }

    private fun trackCreateSuccessEvent(event: Event) {
        analyticsTracker.trackCompleted(
                "Event: Completed", mapOf("event_id" to (event.id ?: "")))
        val eventAttributes = buildAnalyticsParams(event)
        analyticsTracker.trackEventAttributes("create_event_success", eventAttributes)
    }

    private fun buildAnalyticsParams(event: Event): Map<String, Any?> {
        // eventTime is in seconds; for example 3600 becomes 3 600 000 ms before formatting.
        val eventDate = formatDayMonthYear(TimeUnit.SECONDS.toMillis(event.eventTime))
        val startTime = formatHourMinute(TimeUnit.SECONDS.toMillis(event.eventTime))
        return mapOf(
                "title" to event.name,
                "description" to event.description,
                "privacy" to if (event.isPublicEvent) "public" else "private",
                "price" to event.ticketPrice,
                "date" to eventDate,
                "time" to startTime,
                "location" to event.location.orEmpty(),
                "maxpeople" to event.ticketLimit,
                "allowinvitation" to event.canInvite)
    }

    fun initialize(formMode: Int,  event: Event?) {
        originalEvent = event?.copy()
        // zip emits only when both sources emit. A failed settings load falls back to a maximum
        // price of 1000.0, while a balance failure reaches reportError and nothing is shown.
        // eventMaxPrice is divided by 100, so 50000 gives 500.0.
        Maybe.zip(
                        balanceProvider.getBalance().map { CurrencyFormatter.getCurrencyCode2(it.asset) }.subscribeNewThreadObserveMain(),
                        settingsProvider.getCachedConstants()
                                .map { (it.eventMaxPrice / 100).toDouble() }
                                .onErrorReturn { 1000.0 },
                        BiFunction<String, Double, CurrencyPrice> { currency, maxTicketPrice -> CurrencyPrice(currency, maxTicketPrice) })
                        .subscribeNewThreadObserveMain()
                        .subscribe(
                                { currencyPrice ->
                                    val currencySymbol = CurrencyFormatter.getCurrencySymbol(currencyPrice.currency)
                                    ui.showTitle(currencySymbol)
                                    ui.showTicketPrice(currencyPrice.maxTicketPrice, currencyPrice.currency, currencySymbol)
                                },
                                { reportError(it) }).addTo(disposables)
        // Runs at once, without waiting for the currency result above.
        dispatchFormMode(formMode, event)
    }

    /**
     * Pairs the two zipped values for the subscriber.
     */
    inner class CurrencyPrice(val currency: String, val maxTicketPrice: Double)

    /**
     * One flag drives both the invite control and the loading state.
     */
    private fun applyPublicVisibility(isPublicEvent: Boolean) {
        ui.setInviteEnabled(isPublicEvent)
        ui.setLoading(isPublicEvent)
    }

    private fun bindEventToForm(event: Event) {
        ui.setCoverVisible(event.isPublicEvent)
        val eventTime = event.eventTimeInMillis
        val eventDeadLine = event.eventDeadlineInMillis
        // A zero start time means unset, so the time and time zone views are skipped.
        if (eventTime != 0L) {
            ui.showStartTime(eventTime)
            ui.showTimeZone(eventTime)
        }
        // Falls back to the start time when the deadline is zero; for example, deadline 0 and
        // start 5000 gives 5000.
        ui.showCapacity(if (eventDeadLine != 0L) eventDeadLine else eventTime)
        ui.showParticipantCount(if (eventDeadLine != 0L) eventDeadLine else eventTime)
    }

    // Mode 0 prepares a new event, mode 1 fills the form for editing.
    private fun dispatchFormMode(formMode: Int, event: Event?) {
        // Any other mode value leaves the form untouched.
        when (formMode) {
            0 -> prepareCreateForm(event)
            1 -> populateEditForm(event)
        }
    }

    private fun prepareCreateForm(event: Event?) {
        ui.showEmptyState()
        // Defaults are set one month after the start of the current hour. They are written before
        // bindEventToForm, so a passed event then overwrites the time fields.
        val currentTime = startOfCurrentHourCalendar()
        currentTime.add(Calendar.MONTH, 1)
        ui.showDeadline(currentTime.timeInMillis)
        ui.showEndTime(currentTime.timeInMillis)
        ui.showCapacity(currentTime.timeInMillis)
        ui.showParticipantCount(currentTime.timeInMillis)
        ui.setDefaultCoverImage()
        ui.setCoverVisible(shown = true)
        ui.showRetry()
        event?.let {
            bindEventToForm(it)
        }
        ui.hideProgress()
    }

    private fun populateEditForm(event: Event?) {
        applyPublicVisibility(isPublicEvent = false)
        ui.showNoInternet()
        event?.run {
            bindEventToForm(this)
            val eventId = this.id
            val eventImageUrl = imageUrl
            // The stored image is shown only when both the id and the image URL are present;
            // otherwise the default cover is used with the id, which may be null, as its path.
            if (eventId != null && !eventImageUrl.isNullOrEmpty()) {
                ui.showLocation(eventImageUrl, eventId)
            } else {
                ui.setDefaultCoverImage(coverPath = eventId)
            }
            ui.showEventDetails(this)
            // An event that matches isEventEmpty also opens the close dialog.
            if (isEventEmpty(this)) {
                ui.showCloseDialog()
            }
        }
        ui.showSaving()
        ui.hideProgress()
    }

    /**
     * Only prints the stack trace; the view is not told.
     */
    private fun reportError(e: Throwable?) {
        e?.printStackTrace()
    }

    fun editEvent() {
        // Mirrors createEvent, but success calls showEventCreated, tracks "edit_event", and does
        // not update the last create time.
        Single.fromCallable { ui.getEvent() }
                .flatMapMaybe { provider.updateEvent(it) }
                .subscribeNewThreadObserveMain()
                .doOnSubscribe { ui.dismiss() }
                .doOnError { ui.hideLoading() }
                .doOnSuccess { trackEditEvent(it) }
                .subscribe({
                    ui.showEventCreated(it)
                }, { ui.showError(it) }).addTo(disposables)
    }

    private fun trackEditEvent(event: Event) {
        val eventAttributes = buildAnalyticsParams(event)
        analyticsTracker.trackEventAttributes("edit_event", eventAttributes)
    }

    companion object {
        /**
         * Builds the presenter with fresh repositories and the default delegate, tracker and
         * preferences.
         */
        fun create(ui: EventView) : EventFormPresenter {
            return EventFormPresenter(
                    ui = ui,
                    provider = EventPresenter.create(),
                    balanceProvider = BalanceRepository.create(),
                    settingsProvider = SettingsRepository.create())
        }
    }

}
