// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only carries a Google
// Pay token.
package com.adyen.checkout.components.model.payments.request;

public class GooglePayPaymentMethod extends PaymentMethodDetails {

    private String googlePayToken;

    public String getGooglePayToken() {
        return googlePayToken;
    }
}
