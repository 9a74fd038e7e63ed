// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; the card fields to encrypt.
package com.adyen.checkout.cse;

public class UnencryptedCard {

    private final String number;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvc;

    private UnencryptedCard(Builder builder) {
        number = builder.number;
        expiryMonth = builder.expiryMonth;
        expiryYear = builder.expiryYear;
        cvc = builder.cvc;
    }

    String getNumber() {
        return number;
    }

    String getExpiryMonth() {
        return expiryMonth;
    }

    String getExpiryYear() {
        return expiryYear;
    }

    String getCvc() {
        return cvc;
    }

    public static class Builder {
        private String number;
        private String expiryMonth;
        private String expiryYear;
        private String cvc;

        public Builder setNumber(String number) {
            this.number = number;
            return this;
        }

        public Builder setExpiryMonth(String expiryMonth) {
            this.expiryMonth = expiryMonth;
            return this;
        }

        public Builder setExpiryYear(String expiryYear) {
            this.expiryYear = expiryYear;
            return this;
        }

        public Builder setCvc(String cvc) {
            this.cvc = cvc;
            return this;
        }

        public UnencryptedCard build() {
            return new UnencryptedCard(this);
        }
    }
}
