/*
 * Models each mode of a transaction screen as a singleton object under one sealed type, so code
 * compares modes by identity and a when over TxMode can check each case. TxModeOne to TxModeFour,
 * declared in their own files in this package, also extend TxMode, so an exhaustive when must
 * cover them too.
 */
package app.payment.cardflow

sealed class TxMode {
    // Labels of the confirm button (TxConfirmationFragment.setConfirmButton)
    object Custom : TxMode()
    /**
     * Several modes come in pairs, such as Send and SendAmount or Withdraw and WithdrawAmount, and
     * each is a separate object, so a check has to name the exact one it means.
     */
    object Send : TxMode()
    object SendAmount : TxMode()
    object Request : TxMode()
    object RequestAmount : TxMode()
    object Deposit : TxMode()
    object DepositAmount : TxMode()
    object Add : TxMode()
    object AddMoneyAmount : TxMode()
    object Move : TxMode()
    object MoveMoneyAmount : TxMode()
    object RefundPayment : TxMode()
    object RefundRequest : TxMode()
    object RemoveGuest : TxMode()
    object Verify : TxMode()
    object AddCard : TxMode()
    object AddBankAccount : TxMode()
    object Next : TxMode()
    object Join : TxMode()
    object PayEvent : TxMode()
    object PayRequest : TxMode()
    object Withdraw : TxMode()
    object WithdrawAmount : TxMode()
    object SplitConfirm : TxMode()
    object SplitConfirmEdit : TxMode()
    object Save : TxMode()
    object Empty : TxMode()
    object NextStep : TxMode()
    object ScheduledDetails : TxMode()
}
