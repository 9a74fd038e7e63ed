// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only holds the
// settings a component is built with.
package com.adyen.checkout.adyen3ds2;

import android.content.Context;

import com.adyen.checkout.core.api.Environment;

public class Adyen3DS2Configuration {

    private final String clientKey;
    private final Environment environment;

    private Adyen3DS2Configuration(Builder builder) {
        clientKey = builder.clientKey;
        environment = builder.environment;
    }

    public static class Builder {
        private final String clientKey;
        private Environment environment = Environment.EUROPE;

        public Builder(Context context, String clientKey) {
            this.clientKey = clientKey;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Adyen3DS2Configuration build() {
            return new Adyen3DS2Configuration(this);
        }
    }
}
