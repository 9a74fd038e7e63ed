/*
 * Stateless singleton ViewState subtype; it carries no data, and a single instance is shared.
 */
package app.payment.cardflow

object LoadingState : ViewState()
