// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; a card's expiry month and year (two- or four-digit),
// and whether the user finished entering it.
package com.adyen.checkout.card.data;

public class ExpiryDate {

    private final int expiryMonth;
    private final int expiryYear;
    private final boolean complete;

    public ExpiryDate(int expiryMonth, int expiryYear, boolean complete) {
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.complete = complete;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public boolean isComplete() {
        return complete;
    }
}
