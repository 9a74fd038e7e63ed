/*
 * Converts a name string or a transaction confirmation type into a `PinConfirmType`, falling back
 * to `UNDEFINED` when nothing matches.
 */
package app.pin

import com.melletix.presentation.pin.dialog.PinConfirmType
import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType

internal fun String.parsePinConfirmType(): PinConfirmType {
    // The name match ignores case, so "send" and "SEND" give the same constant, while empty or
    // unknown strings give `UNDEFINED`.
    val confirmType = PinConfirmType.values().firstOrNull { equals(it.name, true) }
    return confirmType ?: PinConfirmType.UNDEFINED
}


internal fun TransactionConfirmationType.toPinConfirmType(): PinConfirmType {
    return when (this) {
        TransactionConfirmationType.SEND -> {
            PinConfirmType.SEND
        }
        // Mass and single refunds both map to `REFUND`.
        TransactionConfirmationType.MASS_REFUND,
        TransactionConfirmationType.SINGLE_REFUND -> {
            PinConfirmType.REFUND
        }
        TransactionConfirmationType.WITHDRAW -> {
            PinConfirmType.WITHDRAW
        }
        else -> {
           PinConfirmType.UNDEFINED
        }
    }
}
