// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; whether a field's value passed its check.
package com.adyen.checkout.card.util;

public class Validation {

    private final boolean valid;

    Validation(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
