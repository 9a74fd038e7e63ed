/*
 * Packs enrollment values into GooglePayEnrollmentData and starts Google Pay enrollment through
 * the presenter's UI.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.GooglePayEnrollmentData

internal class GooglePayEnrollmentAction(
    private val presenter: NewGalvoRiaSettingsPresenter,
) : (String, String, String, String, String, String) -> Unit {
    override fun invoke(cardId: String, holderName: String, pan: String, month: String, year: String, cvv: String) {
        // The last four digits come from takeLast(4), e.g. "12345678" gives "5678". month.toInt()
        // and year.toInt() throw on non-numeric input. googlePayTokenId is read when this runs.
        presenter.ui.startGooglePayEnrollment(
            GooglePayEnrollmentData(
                cardId,
                pan,
                pan.takeLast(4),
                holderName,
                month.toInt(),
                year.toInt(),
                presenter.googlePayTokenId,
            ),
        )
    }
}
