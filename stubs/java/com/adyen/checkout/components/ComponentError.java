// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this carries the error a
// component reports.
package com.adyen.checkout.components;

import com.adyen.checkout.core.exception.CheckoutException;

public class ComponentError {

    private final CheckoutException exception;

    public ComponentError(CheckoutException exception) {
        this.exception = exception;
    }

    public CheckoutException getException() {
        return exception;
    }
}
