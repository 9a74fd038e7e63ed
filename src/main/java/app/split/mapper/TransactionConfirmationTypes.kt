/*
 * Classifies a nullable transaction confirmation type into groups by testing it against fixed sets
 * of enum constants. The group checks map a null receiver to false, while isUnclassified treats
 * null as unclassified.
 */
package app.split.mapper

import com.melletix.presentation.transfer.confirmation.model.TransactionConfirmationType
import com.melletix.utils.StringUtils

/**
 * Matches by enum name, case-sensitive; a null receiver gives a null name, which equals no
 * constant, so the result is false.
 */
fun TransactionConfirmationType?.matchesAny(
    vararg tx: TransactionConfirmationType,
): Boolean {
    for (tct in tx) {
        if (tct.name.equals(this?.name, ignoreCase = false)) {
            return true
        }
    }
    return false
}

/**
 * The let yields null for a null receiver, and comparing that with true gives false instead of a
 * nullable Boolean.
 */
fun TransactionConfirmationType?.isJoinOrRefund(): Boolean = this?.let {
    it.matchesAny(
        TransactionConfirmationType.JOIN_EVENT,
        TransactionConfirmationType.JOIN_EVENT_V2,
        TransactionConfirmationType.MASS_REFUND,
        TransactionConfirmationType.SINGLE_REFUND,
        TransactionConfirmationType.SINGLE_REFUND_V2,
        TransactionConfirmationType.MASS_REFUND_V2)
} == true

fun TransactionConfirmationType?.isWithdrawOrTransfer() = this?.let {
    it.matchesAny(
        TransactionConfirmationType.WITHDRAW,
        TransactionConfirmationType.TRANSFER_IBAN)
} == true

/**
 * True for null and for any constant outside these eight, since only these are excluded.
 */
fun TransactionConfirmationType?.isUnclassified() = !(TransactionConfirmationType.WITHDRAW == this
        || TransactionConfirmationType.TRANSFER_IBAN == this
        || TransactionConfirmationType.DEPOSIT == this
        || TransactionConfirmationType.JOIN_EVENT == this
        || TransactionConfirmationType.JOIN_EVENT_V2 == this
        || TransactionConfirmationType.MASS_REFUND == this
        || TransactionConfirmationType.ADD_EXPENSE == this
        || TransactionConfirmationType.EDIT_EXPENSE == this)
