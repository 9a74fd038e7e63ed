/*
 * Names the kinds of action a PIN confirmation can be tied to, plus UNDEFINED.
 */
package com.melletix.presentation.pin.dialog

enum class PinConfirmType {
    UNDEFINED,
    SEND,
    REFUND,
    WITHDRAW,
    DELETE_ACCOUNT,
    CARD_INFO_PIN,
    CARD_INFO_FINGERPRINT,
    CARD_DELETE,
    CREATE_PASSCODE,
    GOOGLE_PAY;

    companion object
}
