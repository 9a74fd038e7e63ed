/*
 * Answers whether a Card has expired and whether its network is the GPAY type.
 */
package app.extensions

import com.melletix.constants.CardType
import com.melletix.data.model.credit_cards.Card
import com.melletix.utils.currentMonth
import com.melletix.utils.currentYearLastDigits

fun Card.isExpired(): Boolean {
    val currentMonth = currentMonth()
    val currentYear = currentYearLastDigits()
    val expMonth = expirationMonth
    val expYear = expirationYear

    // The expiry month itself counts as expired: with month 3 and year 25 current, an expiry of
    // 3/25 gives true and 4/25 gives false.
    return expYear < currentYear || expYear == currentYear && expMonth <= currentMonth
}

fun Card.isGooglePay(): Boolean {
    return cardNetwork == CardType.GPAY.givenName
}
