// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only holds the
// settings a component is built with.
package com.adyen.checkout.googlepay;

import android.content.Context;

import com.adyen.checkout.core.api.Environment;

public class GooglePayConfiguration {

    private final String clientKey;
    private final Environment environment;
    private final String merchantAccount;
    private final int googlePayEnvironment;

    private GooglePayConfiguration(Builder builder) {
        clientKey = builder.clientKey;
        environment = builder.environment;
        merchantAccount = builder.merchantAccount;
        googlePayEnvironment = builder.googlePayEnvironment;
    }

    public static class Builder {
        private final String clientKey;
        private Environment environment = Environment.EUROPE;
        private String merchantAccount;
        private int googlePayEnvironment;

        public Builder(Context context, String clientKey) {
            this.clientKey = clientKey;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setMerchantAccount(String merchantAccount) {
            this.merchantAccount = merchantAccount;
            return this;
        }

        public Builder setGooglePayEnvironment(int googlePayEnvironment) {
            this.googlePayEnvironment = googlePayEnvironment;
            return this;
        }

        public GooglePayConfiguration build() {
            return new GooglePayConfiguration(this);
        }
    }
}
