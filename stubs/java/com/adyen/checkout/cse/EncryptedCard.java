// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; the encrypted card fields (null where no value was
// given).
package com.adyen.checkout.cse;

public class EncryptedCard {

    private final String encryptedCardNumber;
    private final String encryptedExpiryMonth;
    private final String encryptedExpiryYear;
    private final String encryptedSecurityCode;

    EncryptedCard(String encryptedCardNumber, String encryptedExpiryMonth, String encryptedExpiryYear,
                  String encryptedSecurityCode) {
        this.encryptedCardNumber = encryptedCardNumber;
        this.encryptedExpiryMonth = encryptedExpiryMonth;
        this.encryptedExpiryYear = encryptedExpiryYear;
        this.encryptedSecurityCode = encryptedSecurityCode;
    }

    public String getEncryptedCardNumber() {
        return encryptedCardNumber;
    }

    public String getEncryptedExpiryMonth() {
        return encryptedExpiryMonth;
    }

    public String getEncryptedExpiryYear() {
        return encryptedExpiryYear;
    }

    public String getEncryptedSecurityCode() {
        return encryptedSecurityCode;
    }
}
