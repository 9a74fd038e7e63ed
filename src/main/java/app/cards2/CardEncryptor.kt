/*
 * Encrypts card data on the device with the Adyen client-side encrypter and wraps the result in a
 * PspCardData. encryptCard checks the number and expiry first and encrypts all four fields only
 * when both checks pass. encryptCvc encrypts just the security code. Both methods use the same
 * public key held in the companion.
 */
package app.cards2

import com.adyen.checkout.card.api.model.Brand
import com.adyen.checkout.card.data.ExpiryDate
import com.adyen.checkout.card.util.CardNumberValidation
import com.adyen.checkout.card.util.CardValidationUtils
import com.adyen.checkout.cse.CardEncrypter
import com.adyen.checkout.cse.UnencryptedCard
import com.melletix.data.model.credit_cards.PspCardData

class CardEncryptor {

    fun encryptCard(
        cardNumber: String,
        securityCode: String,
        cardExpirationMonth: String,
        cardExpirationYear: String
    ): PspCardData? {
        // toInt throws NumberFormatException when the month or year text is not a whole number,
        // and this happens before any validation runs.
        val expiryDate = ExpiryDate(
            cardExpirationMonth.toInt(),
            cardExpirationYear.toInt(),
            true
        )

        // Both checks must pass; an invalid number or expiry returns null rather than throwing an
        // exception.
        return if (CardValidationUtils.validateCardNumber(
                cardNumber,
                true,
                true
            ) == CardNumberValidation.VALID && CardValidationUtils.validateExpiryDate(
                expiryDate,
                Brand.FieldPolicy.REQUIRED
            ).validation.isValid()
        ) {
            val unencryptedCard = UnencryptedCard.Builder()
                .setNumber(cardNumber)
                .setExpiryMonth(cardExpirationMonth)
                .setExpiryYear(cardExpirationYear)
                .setCvc(securityCode).build()
            val encryptedCard =
                CardEncrypter.encryptFields(unencryptedCard, ADYEN_CARD_PUBLIC_KEY)
            // encryptedExpiryMonth holds the month; the year goes separately in encryptedExpiryYear.
            PspCardData(
                encryptedCardNumber = encryptedCard.encryptedCardNumber,
                encryptedExpiryMonth = encryptedCard.encryptedExpiryMonth,
                encryptedExpiryYear = encryptedCard.encryptedExpiryYear,
                encryptedSecurityCode = encryptedCard.encryptedSecurityCode
            )
        } else {
            null
        }
    }

    /**
     * Builds a card with only the CVC set, so the result holds just the encrypted security code.
     * No validation runs on the input.
     */
    fun encryptCvc(cvv: String): PspCardData {
        val unencryptedCard = UnencryptedCard.Builder().setCvc(cvv).build()

        val encryptedCard =
            CardEncrypter.encryptFields(unencryptedCard, ADYEN_CARD_PUBLIC_KEY)
        return PspCardData(
            encryptedSecurityCode = encryptedCard.encryptedSecurityCode
        )
    }

    companion object {
        // Public key for Adyen client-side card encryption
        private const val ADYEN_CARD_PUBLIC_KEY = "YOUR_ADYEN_PUBLIC_KEY"

        fun create(): CardEncryptor {
            return CardEncryptor()
        }
    }

}
