// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this is the base of the
// details a component hands back.
package com.adyen.checkout.components.model.payments.request;

public abstract class PaymentMethodDetails {
}
