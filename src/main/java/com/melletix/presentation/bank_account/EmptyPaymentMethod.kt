/*
 * Declares a PaymentMethod subclass that adds nothing to its base.
 */
package com.melletix.presentation.bank_account

import com.adyen.checkout.components.model.paymentmethods.PaymentMethod

class EmptyPaymentMethod : PaymentMethod()
