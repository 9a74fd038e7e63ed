/*
 * Builds the enrollment call for a card from decrypted values, passing card id, holder name, PAN,
 * expiry month and year, and CVV in the order GooglePayEnrollmentAction expects.
 */
package com.melletix.presentation.galvoria.detail.redesign

import com.melletix.data.model.verse_card.MasterCardGalvoRia
import app.biometric.DecryptMapResult

internal class EnrollmentRequestCallback(
    private val decryptResult: DecryptMapResult,
    private val enrollCard: (cardId: String, holderName: String, pan: String, month: String, year: String, cvv: String) -> Unit,
) : (MasterCardGalvoRia, String, String) -> Unit {
    override fun invoke(card: MasterCardGalvoRia, month: String, year: String) {
        // First and last names are joined with a single space.
        val cardholderName = card.cardholderFirstName + " " + card.cardholderLastName
        // Uses the same "PAN" and "CVC" keys that EncryptedCardFieldsMapper writes.
        val pan = decryptResult.getDecryptedValue("PAN")
        val cvv = decryptResult.getDecryptedValue("CVC")
        enrollCard(card.id, cardholderName, pan, month, year, cvv)
    }
}
