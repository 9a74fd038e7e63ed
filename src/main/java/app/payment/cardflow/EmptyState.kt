/*
 * Stateless singleton ViewState subtype; it holds no data, so one instance serves every use.
 */
package app.payment.cardflow

object EmptyState : ViewState()
