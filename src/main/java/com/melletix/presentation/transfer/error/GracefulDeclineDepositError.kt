/*
 * Defines the fixed set of deposit declines that get their own screen. Each case bundles four
 * string resources (title, body and two button labels), three event name strings and the
 * APIErrorType it stands for. DepositErrorScreenFragment.showDecline fills its screen from the
 * four string resources.
 */
package com.melletix.presentation.transfer.error

import androidx.annotation.StringRes
import com.melletix.R
import com.melletix.data.model.error.APIErrorType

enum class GracefulDeclineDepositError(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val firstAction: Int,
    @StringRes val secondaryAction: Int,
    val event: String,
    val firstActionEvent: String,
    val secondaryActionEvent: String,
    val apiError: APIErrorType
) {
    /**
     * Maps the card processor's insufficient-funds error.
     */
    INSUFFICIENT_FUNDS(
        title = R.string.graceful_decline_insuff_funds_title,
        description = R.string.graceful_decline_insuff_funds_body,
        firstAction = R.string.graceful_decline_insuff_funds_cta1,
        secondaryAction = R.string.graceful_decline_insuff_funds_cta2,
        event = "graceful_decline_insufficient_funds",
        firstActionEvent = "graceful_decline_insufficient_funds_cta1",
        secondaryActionEvent = "graceful_decline_insufficient_funds_cta2",
        apiError = APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_INSUFFICIENT_FUNDS
    ),
    /**
     * This is the only case whose apiError is a deposit error rather than an
     * ERR_CONNECTION_CARD_PROCESSOR variant.
     */
    MAX_AMOUNT_EXCEEDED(
        title = R.string.graceful_decline_max_amount_title,
        description = R.string.graceful_decline_max_amount_body,
        firstAction = R.string.graceful_decline_max_amount_cta1,
        secondaryAction = R.string.graceful_decline_max_amount_cta2,
        event = "graceful_decline_max_amount_exceeded",
        firstActionEvent = "graceful_decline_max_amount_cta1",
        secondaryActionEvent = "graceful_decline_max_amount_cta2",
        apiError = APIErrorType.ERR_DEPOSIT_MAX_AMOUNT_EXCEEDED
    ),
    ISSUER_DECLINED(
        title = R.string.graceful_decline_issuer_declined_title,
        description = R.string.graceful_decline_issuer_declined_body,
        firstAction = R.string.graceful_decline_issuer_declined_cta1,
        secondaryAction = R.string.graceful_decline_issuer_declined_cta2,
        event = "graceful_decline_issuer_declined",
        firstActionEvent = "graceful_decline_issuer_declined_cta1",
        secondaryActionEvent = "graceful_decline_issuer_declined_cta2",
        apiError = APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_ISSUER_DECLINED
    ),
    /**
     * The button event names leave out the "card_processor" part that event contains, unlike the
     * naming in the other cases.
     */
    PROCESSOR_FRAUD(
        title = R.string.graceful_decline_card_proces_fraud_title,
        description = R.string.graceful_decline_card_proces_fraud_body,
        firstAction = R.string.graceful_decline_card_proces_fraud_cta1,
        secondaryAction = R.string.graceful_decline_card_proces_fraud_cta2,
        event = "graceful_decline_card_processor_fraud",
        firstActionEvent = "graceful_decline_fraud_cta1",
        secondaryActionEvent = "graceful_decline_fraud_cta2",
        apiError = APIErrorType.ERR_CONNECTION_CARD_PROCESSOR_FRAUD
    ),
    /**
     * Maps the general ERR_CONNECTION_CARD_PROCESSOR, while three cases above map its more
     * specific variants.
     */
    CARD_PROCESSOR(
        title = R.string.graceful_decline_card_processor_title,
        description = R.string.graceful_decline_card_processor_body,
        firstAction = R.string.graceful_decline_card_processor_cta1,
        secondaryAction = R.string.graceful_decline_card_processor_cta2,
        event = "graceful_decline_card_processor",
        firstActionEvent = "graceful_decline_card_processor_cta1",
        secondaryActionEvent = "graceful_decline_card_processor_cta2",
        apiError = APIErrorType.ERR_CONNECTION_CARD_PROCESSOR
    );
}
