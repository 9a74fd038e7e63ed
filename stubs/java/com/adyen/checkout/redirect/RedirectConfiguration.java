// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only holds the
// settings a component is built with.
package com.adyen.checkout.redirect;

import android.content.Context;

import com.adyen.checkout.core.api.Environment;

public class RedirectConfiguration {

    private final String clientKey;
    private final Environment environment;

    private RedirectConfiguration(Builder builder) {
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

        public RedirectConfiguration build() {
            return new RedirectConfiguration(this);
        }
    }
}
