/*
 * Stateless TxMode singleton; CardFlowRetryPresenter hands it to setConfirmButton during reset.
 */
package app.payment.cardflow

object HideEmptyCardsState : TxMode()
