// Stand-in for Google Pay push provisioning (play-services-tapandpay, handed only to card issuers,
// not served by Maven Central). Written from this app's calls; the card data a push provisioning request
// carries.
package com.google.android.gms.tapandpay.issuer;

public class PushTokenizeRequest {

    private final String displayName;
    private final String lastDigits;
    private final int network;
    private final int tokenServiceProvider;
    private final byte[] opaquePaymentCard;

    private PushTokenizeRequest(Builder builder) {
        displayName = builder.displayName;
        lastDigits = builder.lastDigits;
        network = builder.network;
        tokenServiceProvider = builder.tokenServiceProvider;
        opaquePaymentCard = builder.opaquePaymentCard;
    }

    public static class Builder {
        private String displayName;
        private String lastDigits;
        private int network;
        private int tokenServiceProvider;
        private byte[] opaquePaymentCard;

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setLastDigits(String lastDigits) {
            this.lastDigits = lastDigits;
            return this;
        }

        public Builder setNetwork(int network) {
            this.network = network;
            return this;
        }

        public Builder setTokenServiceProvider(int tokenServiceProvider) {
            this.tokenServiceProvider = tokenServiceProvider;
            return this;
        }

        public Builder setOpaquePaymentCard(byte[] opaquePaymentCard) {
            this.opaquePaymentCard = opaquePaymentCard;
            return this;
        }

        public PushTokenizeRequest build() {
            return new PushTokenizeRequest(this);
        }
    }
}
