// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; only the field policy of a card brand is used.
package com.adyen.checkout.card.api.model;

public class Brand {

    public enum FieldPolicy {
        REQUIRED, OPTIONAL
    }
}
