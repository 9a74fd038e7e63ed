/*
 * Stateless singleton ViewState subtype with no fields, so it is matched by identity alone.
 */
package app.payment.cardflow

object ErrorState : ViewState()
