/*
 * Stateless TxKind singletons, one per confirmation action; the three nested in the sealed
 * TxConfirmationToolbarTitle form a closed set, so a when over that type is exhaustive with just
 * those three branches.
 */
package app.payment.cardflow

/**
 * Toolbar titles of the confirmation screen (TxConfirmationFragment.setCtaState).
 */
object HelpPaymentAction : TxKind()
object PledgePaymentAction : TxKind()
object PaymentRequestAction : TxKind()
object AddWalletCardAction : TxKind()
object GroupLeaveAction : TxKind()
object DepositConfirmationAction : TxKind()
object SplitAction : TxKind()
object CancelPaymentRequestAction : TxKind()

sealed class TxConfirmationToolbarTitle : TxKind() {
    object SplitActionText : TxConfirmationToolbarTitle()
    object TelegramEventJoin : TxConfirmationToolbarTitle()
    object RemoveWalletCardAction : TxConfirmationToolbarTitle()
}
