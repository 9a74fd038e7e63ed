// Stand-in for Google Pay push provisioning (play-services-tapandpay, handed only to card issuers,
// not served by Maven Central). Written from this app's calls; a cardholder address (the app sets no field).
package com.google.android.gms.tapandpay.issuer;

public class UserAddress {

    private UserAddress() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public UserAddress build() {
            return new UserAddress();
        }
    }
}
