/*
 * Holds a failed API call's error identifier, message, HTTP status code and extra key-value
 * details, and classifies the failure. Most predicates go through hasAnyError, which compares the
 * error string case-insensitively with APIErrorType names, so a null error matches none of them.
 * isAppUnavailable looks at the status code instead. The error, message and endpoint fields are
 * var and can be reassigned after construction.
 */
package com.melletix.data.model.generic

import android.os.Parcelable
import com.melletix.data.model.error.APIErrorType
import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorResponse(
    var error: String? = null,
    var message: String? = null,
    val code: Int = -1,
    val networkError: Boolean = false,
    val extra: MutableMap<String, String> = mutableMapOf(),
    var endpoint: String = ENDPOINT_NOT_DEFINED
) : Parcelable {

    companion object {
        /**
         * Status code that isAppUnavailable reads as the app being unavailable; the default code
         * of -1 never equals it.
         */
        const val HTTP_APP_UNAVAILABLE = 418
        const val ENDPOINT_NOT_DEFINED = "ENDPOINT_NOT_DEFINED"

        /**
         * Key names for entries in the extra map.
         */
        const val EXTRA_BANK_PHONE = "bank_phone"
        const val EXTRA_BANK_NAME = "bank_name"
    }

    /**
     * Compared with the raw error text, not with an APIErrorType name; a null error gives false.
     */
    fun isGenericError() = "Unhandled Error".equals(error, true)
    fun isRewardsNotElegible() = hasError(APIErrorType.ERR_CARDINAL_NOT_REWARDS_ELIGIBLE)

    /**
     * True for any of the six deposit or withdrawal amount limit errors, per day, month or year,
     * in their unverified forms.
     */
    fun isMaxAmountTimePeriodUnverified() =
        hasAnyError(
            APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT_DAY,
            APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT_MONTH,
            APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT_YEAR,
            APIErrorType.ERR_LIMIT_AMOUNT_WITHDRAWAL_DAY,
            APIErrorType.ERR_LIMIT_AMOUNT_WITHDRAWAL_MONTH,
            APIErrorType.ERR_LIMIT_AMOUNT_WITHDRAWAL_YEAR
        )

    fun isOverTxLimitsUnverified() = hasAnyError(
        APIErrorType.ERR_LIMIT_NUM_TRANSFER_DAY,
        APIErrorType.ERR_LIMIT_NUM_TRANSFER_MONTH,
        APIErrorType.ERR_LIMIT_NUM_TRANSFER_YEAR
    )

    fun isMaxAmountTimePeriodVerified() =
        hasAnyError(
            APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT_DAY_VERIFIED,
            APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT_MONTH_VERIFIED,
            APIErrorType.ERR_LIMIT_AMOUNT_DEPOSIT_YEAR_VERIFIED,
            APIErrorType.ERR_LIMIT_AMOUNT_WITHDRAWAL_DAY_VERIFIED,
            APIErrorType.ERR_LIMIT_AMOUNT_WITHDRAWAL_MONTH_VERIFIED,
            APIErrorType.ERR_LIMIT_AMOUNT_WITHDRAWAL_YEAR_VERIFIED
        )

    fun shouldNavigateToWelcome() = hasAnyError(APIErrorType.ERR_NO_TOKEN, APIErrorType.ERR_INVALID_TOKEN)

    /**
     * Returns true if the given error matches the error code returned by the server, ignoring case
     */
    fun hasError(error: APIErrorType) = error.name.equals(this.error, true)
    /**
     * Maps each constant to its name and stops at the first case-insensitive match; with no
     * arguments, or with a null error, the result is false.
     */
    fun hasAnyError(vararg errors: APIErrorType) = errors.map { it.name }.any { it.equals(this.error, ignoreCase = true) }

    fun isDepositError(): Boolean {
        return hasAnyError(
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_ISSUER_DECLINED,
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_STOLEN,
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_AUTH_ERROR,
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_FRAUD,
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_3DS_NOT_SUPPORTED,
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR,
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_INSUFFICIENT_FUNDS,
            APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_TRANSACTION_NOT_PERMITTED,
            APIErrorType.ERR_DEPOSIT_MAX_AMOUNT_EXCEEDED
        )
    }

    /**
     * Uses only the HTTP status, so it can be true even when error is null.
     */
    fun isAppUnavailable() = code == HTTP_APP_UNAVAILABLE

}
