// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; the outcome of a card number check.
package com.adyen.checkout.card.util;

public enum CardNumberValidation {
    VALID,
    INVALID_ILLEGAL_CHARACTERS,
    INVALID_LENGTH,
    INVALID_LUHN_CHECK,
    INVALID_UNSUPPORTED_BRAND
}
