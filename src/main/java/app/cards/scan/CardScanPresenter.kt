/*
 * Turns BlinkCard recognizer results and button clicks into CardInfo values and analytics events
 * for a card-scan screen. Valid and uncertain results become a filled card, while every other
 * state, a manual-entry click or a repeated scan click passes null to showScannedCard. A single
 * scanStarted flag lets the first scan click request camera permission and makes each later click
 * count as denied permission.
 */
package app.cards.scan

import app.analytics.AnalyticsTracker
import app.base.BasePresenter
import com.microblink.blinkcard.entities.recognizers.Recognizer
import com.microblink.blinkcard.entities.recognizers.blinkcard.BlinkCardRecognizer
import com.melletix.data.model.credit_cards.CardInfo
import com.melletix.utils.Logger

class CardScanPresenter internal constructor(
    ui: CardScanView,
    private val tracker: AnalyticsTracker
) : BasePresenter<CardScanPresenter.CardScanView>(ui) {

    private var scanStarted = false

    private fun handleScanResult(result: BlinkCardRecognizer.Result) {
        // Month and year come from the optional expiry date: month 3 becomes "03" via
        // padTwoDigits, and year 2027 becomes "27" by dropping its first two characters, while a
        // missing date gives "" and null.
        val expiryDate = result.expiryDate?.date
        val expiryMonth = expiryDate?.month
        val expiryYear = expiryDate?.year

        val card = CardInfo(
            pan = result.cardNumber,
            cardholderName = result.owner,
            expirationMonth = expiryMonth.padTwoDigits(),
            expirationYear = expiryYear?.toString()?.substring(2),
            cvv = result.cvv,
            provider = "microbink",
            technology = "scan"
        )
        tracker.trackRaw("scan_card_success")
        ui.showScannedCard(card)
    }

    fun onAddManuallyClick() {
        tracker.trackRaw("add_card_manually_click")
        ui.showScannedCard(null)
    }

    fun onScanResult(result: BlinkCardRecognizer.Result) {
        when (result.resultState) {
            // Uncertain results are accepted as success, the same as Valid ones.
            Recognizer.Result.State.Valid, Recognizer.Result.State.Uncertain -> handleScanResult(
                result
            )
            else -> {
                Logger.d("BlinkCardRecognizer", result.resultState.toString())
                tracker.trackRaw("scan_card_failure")
                ui.showScanError()
                ui.showScannedCard(null)
            }
        }
    }

    fun onScanClick() {
        if (!scanStarted) {
            ui.requestCameraPermission()
            // Nothing in this class resets the flag, so every later click takes the else branch.
            scanStarted = true
        } else {
            tracker.trackRaw("scan_card_denied_permissions")
            ui.showScannedCard(null)
        }
    }

    interface CardScanView : BasePresenter.BaseView {
        fun showScannedCard(card: CardInfo?)
        fun requestCameraPermission()
        fun showScanError()
    }

    companion object Factory {
        fun create(ui: CardScanView) = CardScanPresenter(ui, AnalyticsTracker.getInstance())

        private fun Int?.padTwoDigits(): String {
            return when {
                this == null -> ""
                this.toInt() < 10 -> "0${this.toInt()}"
                else -> this.toString()
            }
        }
    }
}
