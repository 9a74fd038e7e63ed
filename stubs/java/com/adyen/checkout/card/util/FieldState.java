// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; a checked field value and its validation.
package com.adyen.checkout.card.util;

public class FieldState<T> {

    private final Validation validation;

    FieldState(T value, Validation validation) {
        this.validation = validation;
    }

    public Validation getValidation() {
        return validation;
    }
}
