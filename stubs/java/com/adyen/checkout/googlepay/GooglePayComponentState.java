// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so a state only says whether
// a Google Pay payment went through (never, here) and carries its details.
package com.adyen.checkout.googlepay;

import com.adyen.checkout.components.model.payments.request.GooglePayPaymentMethod;
import com.adyen.checkout.components.model.payments.request.PaymentComponentData;

public class GooglePayComponentState {

    private final PaymentComponentData<GooglePayPaymentMethod> data;
    private final boolean valid;

    GooglePayComponentState(PaymentComponentData<GooglePayPaymentMethod> data, boolean valid) {
        this.data = data;
        this.valid = valid;
    }

    public PaymentComponentData<GooglePayPaymentMethod> getData() {
        return data;
    }

    public boolean isValid() {
        return valid;
    }
}
