/*
 * Lists the outcomes a scan can reach, each paired with the tracking event name to send.
 * ACTIVE_SCANNING has an empty name, and isErrorStatus is true only for the three failure
 * outcomes.
 */
package com.melletix.presentation.events_v2.tickets_qr_scanning

/**
 * @property trackingEvent name of the tracking event for this status
 */
enum class TicketsQrScanningStatus(val trackingEvent: String) {

    ACTIVE_SCANNING(""),
    TICKET_SUCCESS_VALIDATED("events_details_scan_success"),
    TICKET_ALREADY_VALIDATED("events_details_scan_invalid"),
    TICKET_NOT_FOUND("events_details_scan_invalid"),
    SCAN_FAILED("events_details_scan_fail");

    fun isErrorStatus(): Boolean {
        return this in listOf(TICKET_ALREADY_VALIDATED, TICKET_NOT_FOUND, SCAN_FAILED)
    }
}
