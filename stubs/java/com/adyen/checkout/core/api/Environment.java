// Stand-in for Adyen Checkout (com.adyen.checkout:*, not served by Maven Central). Written from
// this app's calls; payment services are not rebuilt here, so this only names the region a
// configuration is for.
package com.adyen.checkout.core.api;

public final class Environment {

    public static final Environment EUROPE = new Environment("EUROPE");

    private final String name;

    private Environment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
