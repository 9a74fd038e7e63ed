// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; the error of a card encryption that cannot be done
// (for example with a key that is not an RSA public key).
package com.adyen.checkout.cse;

import com.adyen.checkout.core.exception.CheckoutException;

public class EncryptionException extends CheckoutException {

    public EncryptionException(String message, Throwable cause) {
        super(message, cause);
    }
}
