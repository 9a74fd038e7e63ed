/*
 * Turns QR codes from the camera into ticket check-ins for one event, then lets the user refund or
 * charge the guest. Scans are filtered and throttled, then parsed as deep links for an event id
 * and a ticket id. Those ids are checked through the repository, and each outcome is posted as a
 * status that shows for DEBOUNCE_MILLIS before the scanner restarts. A successful check stores the
 * ticket id and contact in shared fields, which the refund and bottom-sheet results read later.
 * initEvent must run before any path that reads event.
 */
package ticket.scan

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import app.base.GenericErrorListener
import app.events.logic.EventRepository

import app.extensions.doOnErrorOrSuccessAction
import app.extensions.filterDataIntents
import app.extensions.hasApiError as hasErrorType
import app.extensions.subscribeNewThreadObserveMain
import app.invite.item.EventRefundParams
import app.invite.item.EventTransactionV2
import app.navigation.ActivityResultBundle
import com.melletix.data.model.error.APIError
import com.melletix.data.model.error.APIErrorType
import com.melletix.data.model.event.Event
import com.melletix.data.model.event.EventContact
import com.melletix.presentation.events_v2.tickets_qr_scanning.TicketsQrScanningStatus
import com.melletix.utils.DeepLinkUtils
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.rx.addTo
import com.google.zxing.Result
import java.util.concurrent.TimeUnit

class TicketsQrScanningPresenter(
    ui: TicketsQrScanningView,
    private val eventDataStore: EventRepository,
    private val tracker: AnalyticsTracker
) : BasePresenter<TicketsQrScanningPresenter.TicketsQrScanningView>(ui) {

    /**
     * Ticket id from the last successful validation; it stays empty until the first one succeeds,
     * which turns notifyContactChanged into a no-op.
     */
    private var guestToken: String = ""
    /**
     * Contact from the last successful validation; markSelectedRefunded changes it in place.
     */
    private var selectedContact: EventContact? = null

    lateinit var event: Event

    fun initEvent(newEvent: Event?) {
        // A null event fails here right away rather than later, when a lateinit read would throw.
        event = newEvent ?: throw IllegalStateException("Missing necessary data in TicketsQrScanningFragment")
    }

    // -------------------------------------------------------------------------
    //  SCAN HANDLING
    // -------------------------------------------------------------------------

    fun subscribeToQrScans(scanResult: Flowable<Result>) {
        // throttleFirst keeps the first scan and drops the others for DEBOUNCE_MILLIS: scans at 0,
        // 500 and 2100 ms pass only at 0 and 2100. The overlay shows before handling, and only for
        // deep-link text.
        scanResult.toObservable()
            .filter { it.text.isNotEmpty() }
            .map { it.text }
            .throttleFirst(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
            .doOnNext { result ->
                if (isValidQr(result)) ui.showScanOverlay()
            }
            .subscribe({ handleScannedUrl(it) }, ui::manageGenericError)
            .addTo(disposables)
    }

    private fun isValidQr(result: String) = DeepLinkUtils.isDeepLink(result)

    private fun handleScannedUrl(result: String) {
        if (isValidQr(result)) {
            // The route is normalized before it is parsed, so the query parameters are read from
            // the normalized form.
            val uri = DeepLinkUtils.toUri(DeepLinkUtils.normalizeRoute(result))
            val eventIdOfScannedItem = uri.getQueryParameter("event_id")
            val ticketIdOfScannedItem = uri.getQueryParameter("ticket_id")

            // Both ids are needed. A deep link that lacks either one counts as a failed scan, the
            // same as text that is not a deep link.
            if (eventIdOfScannedItem != null && ticketIdOfScannedItem != null) {
                validateTicket(eventIdOfScannedItem, ticketIdOfScannedItem)
            } else {
                postStatus(TicketsQrScanningStatus.SCAN_FAILED)
            }
        } else {
            postStatus(TicketsQrScanningStatus.SCAN_FAILED)
        }
    }

    // -------------------------------------------------------------------------
    //  TICKET VALIDATION
    // -------------------------------------------------------------------------

    private fun validateTicket(eventId: String, ticketId: String) {
        // The progress shown on subscribe is hidden on both success and error. On success the
        // status is posted first and its onStart runs at once, so the validated state shows before
        // the refund confirmation.
        eventDataStore.fetchTicketContact(eventId, ticketId)
            .subscribeNewThreadObserveMain()
            .doOnSubscribe { ui.showValidationStart() }
            .doOnErrorOrSuccessAction { ui.hideValidationProgress() }
            .subscribe({ contact ->
                postStatus(TicketsQrScanningStatus.TICKET_SUCCESS_VALIDATED)
                selectContact(contact, ticketId)
            }, ::handleError)
            .addTo(disposables)
    }

    /**
     * Does nothing when the contact has no guestId. Otherwise it builds refund parameters from the
     * contact's price and asset and from the current event.
     */
    private fun showGuestPayment(contact: EventContact) {
        contact.guestId?.let { guestId ->
            val eventParams = EventRefundParams(
                amount = contact.priceAmount.toLong(),
                currency = contact.priceAsset,
                guestId = guestId,
                eventTransactionV2 = EventTransactionV2(
                    eventId = event.id,
                    eventName = event.name,
                    isPublic = event.isPublicEvent
                )
            )
            ui.showPaymentDialog(eventParams)
        }
    }

    private fun selectContact(contact: EventContact, ticketId: String) {
        // These two fields are set together, so selectedContact always matches the ticket id that
        // is passed on to the view.
        guestToken = ticketId
        selectedContact = contact
        ui.showRefundConfirmation(contact, event, guestToken)
    }


    // -------------------------------------------------------------------------
    //  REFUND FLOW
    // -------------------------------------------------------------------------

    private fun markSelectedRefunded() {
        // If no ticket has been validated yet, a refund result is ignored.
        val contact = selectedContact ?: return
        contact.isRefunded = true
        notifyContactChanged(contact)
    }

    /**
     * Shows the confirmation again with the changed contact. It returns Unit on both branches, so
     * the expression can stand in a when branch.
     */
    private fun notifyContactChanged(contact: EventContact) =
        if (guestToken.isNotEmpty()) {
            ui.showRefundConfirmation(contact, event, guestToken)
        } else Unit

    // -------------------------------------------------------------------------
    //  ERROR + STATUS HANDLING
    // -------------------------------------------------------------------------

    private fun handleError(e: Throwable) {
        // Already-checked-in and not-found errors get their own statuses. Other errors go to the
        // generic listener, and only an APIError also posts SCAN_FAILED, which restarts the
        // scanner after the delay. Any other throwable posts no status, so this path never calls
        // startScanning.
        if (e.hasErrorType(APIErrorType.ERR_ALREADY_CHECKED_IN)) {
            postStatus(TicketsQrScanningStatus.TICKET_ALREADY_VALIDATED)
        } else if (e.hasErrorType(APIErrorType.ERROR_EVENT_TICKET_NOT_FOUND)) {
            postStatus(TicketsQrScanningStatus.TICKET_NOT_FOUND)
        } else {
            ui.manageGenericError(e)
            if (e is APIError) postStatus(TicketsQrScanningStatus.SCAN_FAILED)
        }
    }

    /**
     * Each status shows at once, and ACTIVE_SCANNING follows after DEBOUNCE_MILLIS. This matches
     * the scan throttle window.
     */
    private fun postStatus(status: TicketsQrScanningStatus) =
        runWithRetry(
            onStart = { showStatus(status) },
            afterDelay = { showStatus(TicketsQrScanningStatus.ACTIVE_SCANNING) }
        )

    private fun showStatus(status: TicketsQrScanningStatus) {
        trackStatus(status)

        // Statuses with no branch of their own change no view here, but they are still tracked and
        // can still show error details.
        when (status) {
            TicketsQrScanningStatus.ACTIVE_SCANNING -> {
                ui.showScanner()
                ui.startScanning()
            }
            TicketsQrScanningStatus.TICKET_SUCCESS_VALIDATED -> ui.showValidatedTicket()
            TicketsQrScanningStatus.TICKET_ALREADY_VALIDATED -> ui.showAlreadyValidated()
            TicketsQrScanningStatus.TICKET_NOT_FOUND -> ui.showTicketNotFound()
            TicketsQrScanningStatus.SCAN_FAILED -> ui.showScanFailed()
            else -> Unit
        }

        // Error details are added on top of the view chosen above, for each status that counts
        // itself as an error.
        if (status.isErrorStatus()) {
            ui.showErrorDetails()
        }
    }

    private fun trackStatus(status: TicketsQrScanningStatus) {
        // Statuses with an empty tracking name send nothing to analytics.
        if (status.trackingEvent.isNotEmpty()) {
            tracker.trackRaw(status.trackingEvent)
        }
    }

    // Runs onStart on subscription, then afterDelay once DEBOUNCE_MILLIS have passed on the main thread.
    private fun runWithRetry(onStart: () -> Unit, afterDelay: () -> Unit) {
        // doOnSuccess runs on the caller's thread, and the delay moves afterDelay to the main
        // thread.
        Single.just(Unit)
            .doOnSuccess { onStart() }
            .delay(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe({ afterDelay() }, ui::manageGenericError)
            .addTo(disposables)
    }

    // -------------------------------------------------------------------------
    //  ACTIVITY RESULT HANDLING
    // -------------------------------------------------------------------------

    fun subscribeToTicketRefund(resultForCode: Flowable<ActivityResultBundle>) {
        // Only results that carry a data intent mark the selected contact as refunded.
        resultForCode
            .filterDataIntents()
            .subscribe({ markSelectedRefunded() }, ui::manageGenericError)
            .addTo(disposables)
    }

    fun setLoading(isLoading: Boolean) = setLoadingState(isLoading)

    /**
     * Loading shows both the progress and the content; not loading only hides the content.
     */
    private fun setLoadingState(isLoading: Boolean) =
        if (isLoading) {
            ui.showProgress()
            ui.showContent()
        } else {
            ui.hideContent()
        }

    fun subscribeToBottomSheet(resultForCode: Flowable<ActivityResultBundle>) {
        // If the result has no data, the contact falls back to an empty EventContact and the
        // option to -1. The filter then drops results that have neither a contact nor an option.
        resultForCode
            .map { bundle ->
                val contact = bundle.data?.getParcelableExtra<EventContact>("args.joined.contact") ?: EventContact()
                val index = bundle.data?.getIntExtra("args.joined.option", -1) ?: -1
                contact to index
            }
            .filter { (contact, index) -> contact.contact != null || index != -1 }
            .toObservable()
            .subscribe(
                { (contact, index) ->
                    handleBottomSheetOption(contact, index)
                },
                { error ->
                    ui.manageGenericError(error)
                }
            )
            .addTo(disposables)
    }

    private fun handleBottomSheetOption(contact: EventContact, index: Int) {
        // Option 1 shows the refund confirmation again and option 2 opens the payment dialog; any
        // other index, including -1, is ignored. For example, option 2 with a contact whose
        // guestId is null does nothing.
        when (index) {
            1 -> notifyContactChanged(contact)
            2 -> showGuestPayment(contact)
            else -> {}
        }
    }

    fun validateTicketIds(eventId: String?, ticketId: String?) {
        // Unlike the scan path, missing ids return silently here, and no SCAN_FAILED status is
        // posted.
        if (eventId == null || ticketId == null) return
        validateTicket(eventId, ticketId)
    }

    companion object {
        /**
         * The throttle window for scans and the time each status stays on screen.
         */
        private var DEBOUNCE_MILLIS: Long = 2000

        /**
         * The repository and tracker default to their shared factories, so callers only need to
         * pass the view.
         */
        fun create(
            ui: TicketsQrScanningView,
            eventDataStoreV2: EventRepository = EventRepository.create(),
            tracker: AnalyticsTracker = AnalyticsTracker.getInstance()
        ) = TicketsQrScanningPresenter(ui, eventDataStoreV2, tracker)
    }

    interface TicketsQrScanningView : GenericErrorListener {
        fun showScanOverlay()

        fun showPaymentDialog(eventParams: EventRefundParams)

        fun showValidationStart()

        fun hideValidationProgress()

        fun showRefundConfirmation(
            contact: EventContact,
            event: Event,
            contactId: String
        )

        fun showProgress()

        fun showContent()

        fun hideContent()

        fun startScanning()

        fun showValidatedTicket()

        fun showAlreadyValidated()

        fun showTicketNotFound()

        fun showErrorDetails()

        fun showScanFailed()

        fun showScanner()
    }

    /**
     * Every presenter call to the view goes through this property, which holds the view passed to
     * the constructor.
     */
    override val ui: TicketsQrScanningView = ui
}
