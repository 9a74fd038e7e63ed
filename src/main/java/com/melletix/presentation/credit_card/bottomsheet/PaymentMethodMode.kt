/*
 * Two payment method modes, default and without payment; no behavior is attached here.
 */
package com.melletix.presentation.credit_card.bottomsheet

enum class PaymentMethodMode {
  DEFAULT,
  WITHOUT_PAYMENT
}
