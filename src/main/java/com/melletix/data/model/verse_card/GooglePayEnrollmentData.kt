/*
 * Holds a card's details for Google Pay enrollment and builds JSON from pan, an MM/yy expiry,
 * holder name and a fixed source tag.
 */
package com.melletix.data.model.verse_card

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Representa los datos de enrolamiento de una tarjeta en Google Pay Wallet.
 */
data class GooglePayEnrollmentData(
    val cardId: String,
    val pan: String,
    val maskedPan: String,
    val cardHolderName: String,
    val expirationMonth: Int,
    val expirationYear: Int,
    val resumeToken: String? = null
) {
    /**
     * Sets day 1 first so a current day such as 31 cannot roll into the next month; the month is
     * 1-based, so 3 and 2027 format as 03/27.
     */
    private fun formatExpiration(): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, expirationYear)
        calendar.set(Calendar.MONTH, expirationMonth - 1)
        val sdf = SimpleDateFormat("MM/yy", Locale.getDefault())
        return sdf.format(calendar.time)
    }

    fun toJson(): String =
            GooglePayEnrollmentJsonData(pan, formatExpiration(), cardHolderName, source)
                    .toJson()

    companion object {
        const val source = "CARD_ADDED_VIA_APPLICATION"
    }
}
